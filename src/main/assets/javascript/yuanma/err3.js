function load() {
  try {
    print("打开");
    throw new Error("读取失败");
  } catch (e) {
    print(e.message);
  } finally {
    print("关闭");
  }
}
load();
