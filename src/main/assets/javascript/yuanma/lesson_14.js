function hello() {
  print("你好！");
}
hello();
hello();
