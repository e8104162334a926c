var nums = [10, 9, 1, 100];
nums.sort();
print(nums);
nums.sort(function (a, b) { return a - b; });
print(nums);
