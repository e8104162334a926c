/* 课程模拟器的预置代码：print 把文字输出到模拟器界面 */
function print(text) {
	Packages.com.learn.modpejs.main.NativeRunJavaScript.print(String(text));
}
