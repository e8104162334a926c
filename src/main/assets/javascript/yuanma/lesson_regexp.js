var re = /^\d{3}-\d{4}$/;
print(re.test("123-4567"));
print(re.test("12-345"));
var m = "x=12, y=34".match(/\d+/g);
print(m);
