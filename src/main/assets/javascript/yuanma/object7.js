function Mob(hp) {
  this.hp = hp;
}
Mob.prototype.hurt = function (n) {
  this.hp -= n;
};
function Creeper() {
  Mob.call(this, 20);
}
Creeper.prototype = Object.create(Mob.prototype);
var c = new Creeper();
c.hurt(5);
print(c.hp);
print(c instanceof Mob);
