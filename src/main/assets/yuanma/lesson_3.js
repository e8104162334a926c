var hp = 20;
var name = "僵尸";
print(name + "的血量是" + hp);
