function Zombie(hp) {
  this.hp = hp;
}
var z1 = new Zombie(20);
var z2 = new Zombie(35);
print(z1.hp + " " + z2.hp);
