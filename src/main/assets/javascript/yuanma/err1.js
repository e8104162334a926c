try {
  undefinedFunction();
} catch (e) {
  print("出错了：" + e.message);
}
print("程序继续运行");
