var i = 5;
print(i++);
print(i);
print(++i);
print(--i);
