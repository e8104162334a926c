var a = "全局";
function test() {
  var a = "局部";
  print(a);
}
test();
print(a);
