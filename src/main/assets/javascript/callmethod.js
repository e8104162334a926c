/* 调用函数：name 为函数名，args 为逗号隔开的参数（JS表达式） */
function _callMethod(name, args) {
	var fn = this[String(name).trim()];
	if (typeof fn != "function") {
		throw new Error("找不到函数：" + name);
	}
	return fn.apply(this, new Function("return [" + args + "];")());
}
