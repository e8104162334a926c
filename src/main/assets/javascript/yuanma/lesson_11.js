var sum = 0;
for (var i = 1; i <= 10; i++) {
  sum += i;
}
print(sum);
