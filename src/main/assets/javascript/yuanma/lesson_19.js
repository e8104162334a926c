var bag = [];
bag.push("苹果");
bag.push("面包");
print(bag.pop());
print(bag.length);
