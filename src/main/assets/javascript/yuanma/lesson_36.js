var list = ["木头", "石头", "铁"];
print(list.indexOf("石头"));
print(list.indexOf("钻石"));
