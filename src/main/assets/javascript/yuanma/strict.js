"use strict";
var block = Object.freeze({ id: 1 });
try {
  block.id = 2;
} catch (e) {
  print(e.name);
}
print(block.id);
