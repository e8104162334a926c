var name = "史蒂夫";
print(name);
