print(parseInt("42个") + 1);
print(parseFloat("3.5") * 2);
print(Number("abc"));
print(String(100) + 1);
