var items = ["钻石", "铁锭", "金锭"];
print(items[0]);
print(items.length);
