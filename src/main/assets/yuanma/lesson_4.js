var a = 7;
var b = 2;
print(a + b);
print(a % b);
