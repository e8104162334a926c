var i = 1;
while (i <= 3) {
  print("第" + i + "次");
  i++;
}
