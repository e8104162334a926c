var x = 5;
print(x == "5");
print(x === "5");
print(x > 1 && x < 10);
print(!(x > 1) || false);
