var name = "Steve";
clientMessage("你好，" + name);
