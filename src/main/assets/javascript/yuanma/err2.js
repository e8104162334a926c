function setHp(hp) {
  if (hp < 0) throw new Error("血量不能为负");
  return hp;
}
try {
  setHp(-1);
} catch (e) {
  print(e.message);
}
