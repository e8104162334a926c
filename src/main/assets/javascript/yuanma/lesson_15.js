function greet(name, times) {
  for (var i = 0; i < times; i++) {
    print("你好，" + name);
  }
}
greet("艾利克斯", 2);
