var day = 2;
switch (day) {
  case 1:
    print("星期一");
    break;
  case 2:
    print("星期二");
    break;
  default:
    print("其他");
}
