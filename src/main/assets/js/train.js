// 训练菜单：每一节是一组按钮，点开讲解、练习、网页或测验
var W = Packages.android.widget;
var anim = Packages.com.learn.modpejs.R.anim;

function section(activity, title, items) {
	var box = new W.LinearLayout(activity);
	box.setOrientation(W.LinearLayout.VERTICAL);
	var text = new W.TextView(activity);
	text.setText(title);
	text.setTextSize(18);
	box.addView(text);
	items.forEach(function(item) {
		var button = new W.Button(activity);
		button.setText(item[0]);
		button.setOnClickListener(new Packages.android.view.View.OnClickListener({
			onClick: function(v) {
				item[1]();
			}
		}));
		box.addView(button);
	});
	activity.addViewByAnim(box, anim.fm_down, anim.lf_down, null);
}

function quiz(activity, name, text) {
	return [text + (activity.readBoolean(name) ? "（已通过）" : ""), function() {
		var intent = new Packages.android.content.Intent(activity, Packages.com.learn.modpejs.Question);
		intent.setData(Packages.android.net.Uri.parse("question/" + name));
		activity.startActivity(intent);
	}];
}

function main(activity, layout) {
	section(activity, "第一节 认识JavaScript", [
		["讲解：变量与输出", function() { activity.onClick("basic"); }],
		["练习：打个招呼", function() { activity.goQuestion("hello"); }],
		["运行示例：聊天消息", function() { activity.goToRun("hello"); }],
		quiz(activity, "basic", "测验：基础知识")
	]);
	section(activity, "第二节 游戏接口", [
		["讲解：函数与钩子", function() { activity.onClick("hook"); }],
		["练习：循环输出", function() { activity.goQuestion("loop"); }],
		["网页：接口速查", function() { activity.goToWeb("api"); }],
		["谜题：找出错误", function() { activity.goToMiti("bug"); }],
		quiz(activity, "hook", "测验：函数与钩子")
	]);
}
