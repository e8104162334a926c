var add = function (a, b) {
  return a + b;
};
function apply(f, x, y) {
  return f(x, y);
}
print(apply(add, 2, 3));
