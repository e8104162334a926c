var d = new Date(2016, 0, 31);
print(d.getFullYear());
print(d.getMonth() + 1);
print(d.getDate());
