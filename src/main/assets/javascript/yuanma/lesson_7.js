var time = 20;
if (time < 18) {
  print("白天");
} else {
  print("晚上");
}
