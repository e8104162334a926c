var player = { name: "Steve", hp: 20 };
var text = JSON.stringify(player);
print(text);
var back = JSON.parse(text);
print(back.hp);
