// 讲解：函数与钩子
function main(activity, layout) {
	var text = new Packages.android.widget.TextView(activity);
	text.setTextSize(16);
	text.setText("用 function 定义函数：\nfunction add(a, b) {\n  return a + b;\n}\n\n游戏在发生事情时调用脚本里的钩子函数，例如玩家点击方块时调用：\nfunction useItem(x, y, z, itemId, blockId, side) {\n  clientMessage(\"点击了方块 \" + blockId);\n}\n\n名字写错，钩子就不会被调用。");
	var anim = Packages.com.learn.modpejs.R.anim;
	activity.addViewByAnim(text, anim.fm_down, anim.lf_down, null);
}
