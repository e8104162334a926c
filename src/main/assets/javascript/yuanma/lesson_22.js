print(Math.max(3, 9, 4));
print(Math.floor(3.7));
print(Math.round(2.5));
var r = Math.floor(Math.random() * 6) + 1;
print(r >= 1 && r <= 6);
