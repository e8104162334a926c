var sword = {
  name: "钻石剑",
  damage: 7
};
print(sword.name + " 伤害 " + sword.damage);
