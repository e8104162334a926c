for (var i = 1; i <= 3; i++) {
  var line = "";
  for (var j = 1; j <= i; j++) {
    line += i * j + " ";
  }
  print(line);
}
