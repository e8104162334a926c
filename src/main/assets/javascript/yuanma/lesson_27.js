var score = 10;
score += 5;
score *= 2;
score -= 4;
print(score);
