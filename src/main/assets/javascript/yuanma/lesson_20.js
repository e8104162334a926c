var ores = ["煤", "铁", "金"];
for (var i = 0; i < ores.length; i++) {
  print(i + "：" + ores[i]);
}
