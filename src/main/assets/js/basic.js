// 讲解：变量与输出
function main(activity, layout) {
	var W = Packages.android.widget;
	var anim = Packages.com.learn.modpejs.R.anim;
	var text = new W.TextView(activity);
	text.setTextSize(16);
	text.setText("用 var 定义变量，例如：\nvar name = \"Steve\";\n\n用 clientMessage 在聊天栏输出文字：\nclientMessage(\"你好，\" + name);\n\n字符串用引号括起来，用 + 连接。");
	activity.addViewByAnim(text, anim.fm_down, anim.lf_down, null);
	var button = new W.Button(activity);
	button.setText("去练习");
	button.setOnClickListener(new Packages.android.view.View.OnClickListener({
		onClick: function(v) {
			activity.goQuestion("hello");
		}
	}));
	activity.addViewByAnim(button, anim.fm_down, anim.lf_down, null);
}
