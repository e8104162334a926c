var hp = 3;
var state = hp > 0 ? "活着" : "死亡";
print(state);
