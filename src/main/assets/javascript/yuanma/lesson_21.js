var s = "Hello World";
print(s.length);
print(s.toUpperCase());
print(s.substring(0, 5));
print(s.indexOf("World"));
