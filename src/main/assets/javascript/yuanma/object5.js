function Pig(name) {
  this.name = name;
}
Pig.prototype.say = function () {
  return this.name + "：哼哼";
};
print(new Pig("粉粉").say());
