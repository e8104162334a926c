var msg = "我有一把铁剑，铁剑很锋利";
print(msg.replace("铁剑", "钻石剑"));
print(msg.replace(/铁剑/g, "钻石剑"));
