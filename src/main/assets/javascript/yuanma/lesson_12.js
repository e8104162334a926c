var n = 10;
do {
  print("n = " + n);
  n++;
} while (n < 5);
