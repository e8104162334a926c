var p = { name: "Alex" };
p.hp = 20;
p["level"] = 3;
delete p.name;
print(p.hp + " " + p.level + " " + p.name);
