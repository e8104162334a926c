var hp = 5;
if (hp < 10) {
  print("血量低，快回血！");
}
