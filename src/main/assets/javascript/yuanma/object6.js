var block = { id: 1, name: "石头", hard: true };
for (var key in block) {
  print(key + " = " + block[key]);
}
