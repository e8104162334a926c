print(typeof 1);
print(typeof "a");
print(typeof true);
print(typeof undefined);
print(typeof print);
