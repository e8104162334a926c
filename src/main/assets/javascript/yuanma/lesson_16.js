function square(n) {
  return n * n;
}
var r = square(4);
print(r);
