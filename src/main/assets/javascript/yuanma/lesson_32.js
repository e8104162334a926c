var words = "红石,钻石,绿宝石".split(",");
print(words.length);
print(words.join(" | "));
