// Java查询: shows a class's constructors, fields and methods through CallJava.
function main(ctx, className) {
	var info = com.learn.modpejs.main.CallJava.forName(className);
	new Packages.android.app.AlertDialog.Builder(ctx)
		.setTitle(className)
		.setMessage(info.getClassInfo() + "\n\n" + info.getConstructorsInfo() + "\n\n" + info.getFieldsInfo() + "\n\n" + info.getMethodsInfo())
		.setPositiveButton("确定", null)
		.show();
}
