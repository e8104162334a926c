/*
 * Runs a quiz screen loaded from an XML asset named by the launching intent's data string. readXml
 * fills the problem list and quiz settings, makeAllViews builds one RadioGroup per problem, and
 * showStep swaps the current group into the layout as the up and down buttons move step.
 * Submitting shows a blocking dialog and grades on a background thread, which packs the selections
 * into code strings and passes them, with a generated JavaScript answer array, to a main function
 * in an asset script run through Rhino. The score returns to the UI thread as a grade dialog, and
 * reaching the required level awards bonus points once per quiz name, recorded in shared
 * preferences.
 */
package com.learn.modpejs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.LogCatBroadcaster;

public class Question extends BaseActivity{
	List<Map<String,String>> question;
	TextView title;
	TextView introduce;
	ProgressBar bar;
	LinearLayout layout;
	Button upButton;
	Button down;
	Button give;
	RadioGroup[] radioGroups;
	/**
	 * Four flags per problem, set by CheckChangeListener and read when grading "more" problems.
	 */
	boolean[][] checked;
	/**
	 * Zero-based index of the shown problem; turnup and turndown keep it between 0 and
	 * question.size()-1.
	 */
	int step=0;
	AlertDialog waitDialog;
	/**
	 * Base name of the grading script under question/ in the assets.
	 */
	String call;
	String name;
	int level;
	int bonus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q);
		title=(TextView)findViewById(R.id.qtitle);
		introduce=(TextView)findViewById(R.id.qintroduce);
		bar=(ProgressBar)findViewById(R.id.qbar);
		upButton=(Button)findViewById(R.id.qup);
		down=(Button)findViewById(R.id.qdown);
		give=(Button)findViewById(R.id.qgive);
		layout=(LinearLayout)findViewById(R.id.qproblem);
		// A missing or malformed asset, or a non-integer level or s attribute, shows a toast and
		// finishes; returning here keeps showStep from using fields that were never filled.
		try {
			readXml();
		} catch (Exception e) {
			Toast.makeText(this,"发生错误", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		showStep();
		upButton.setOnClickListener(new TurnUpListener());
		down.setOnClickListener(new TurnDownListener());
		give.setOnClickListener(new SubmitListener());
	}
	private void give(){
		// The dialog cannot be cancelled, so answers stay fixed while grading; DismissTask closes
		// it from the finally block.
		waitDialog=ProgressDialog.show(this,"","正在为您的答案进行评分，请稍后…", false, false);
		new Thread(new GradeTask()).start();
	}
	private void gradeAnswers(){
		int size=radioGroups.length;
		String[] codes=new String[size];
		for(int i=0;i<size;i++){
			Map<String,String> map=question.get(i);
			codes[i]="";
			if(map.get("kind").equals("choose")){
				// makeRadio gave each button its option number as id, so picking the third option
				// yields "3"; with nothing picked the id is -1, giving "-1".
				codes[i]=radioGroups[i].getCheckedRadioButtonId()+"";
			}else if(map.get("kind").equals("more")){
				for(int j=0;j<4;j++){
					// Options become letters in order, so ticking options 1 and 3 gives "YNYN";
					// other kinds keep the empty string.
					codes[i]+=(checked[i][j])?"Y":"N";
				}
			}
		}
		try {
			int score;
			// Builds text such as eval(function(){var a=new
			// Array();a.push('3');a.push('YNYN');return a;}()), one push per problem's answer
			// attribute, which the script receives as a string.
			StringBuffer answerSource=new StringBuffer("eval(function(){var a=new Array();");
			for(Map<String,String> pro:question){
				answerSource.append("a.push('"+pro.get("answer")+"');");
			}
			answerSource.append("return a;}())");
			score=evaluateScore(codes,answerSource.toString());
			runOnUiThread(new ResultDialogTask(score));
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		} finally {
			// Runs after success or failure, so the wait dialog is closed either way.
			runOnUiThread(new DismissTask());
		}
	}
	private int evaluateScore(String[] codes,String answerSource) throws Exception {
		String code=Menu.readAssetsFile(this,"question/"+call+".js");
		Context cx=Context.enter();
		// Level -1 makes Rhino interpret the script instead of generating JVM classes, which
		// Android cannot load.
		cx.setOptimizationLevel(-1);
		Scriptable scope=cx.initStandardObjects();
		cx.evaluateString(scope, code,"Train",1,null);
		// If the script defines no main, the cast fails and gradeAnswers' catch finishes the
		// activity.
		Function main=(Function) scope.get("main", scope);
		// The script must define main(activity, codes, answerSource) and return a value whose text
		// form is a number, such as "80" or the engine's 80.0, or parsing throws and the activity
		// finishes.
		Object result=main.call(cx, scope, scope,new Object[]{this,codes,answerSource});
		String rs=result+"";
		// A script error leaves the context entered, but the grading thread ends with it.
		Context.exit();
		// The cast truncates, so a result of 79.9 counts as 79.
		return (int)Double.parseDouble(rs);
	}
	class GradeTask implements Runnable{
		@Override
		public void run() {
			gradeAnswers();
		}
	}
	class DismissTask implements Runnable{
		@Override
		public void run() {
			waitDialog.dismiss();
		}
	}
	class ResultDialogTask implements Runnable{
		private final int score;
		@Override
		public void run() {
			AlertDialog.Builder builder=new AlertDialog.Builder(Question.this);
			builder.setTitle("评测完成");
			StringBuffer message=new StringBuffer("您的得分：");
			message.append(score);
			message.append("\n您的等级：");
			// An 85 falls through to B; 100 or more gives S.
			if(score<60) message.append("E\n哎呀，为什么考的这么差？看来要抓紧学习了！");
			else if(score<70) message.append("D\n刚刚及格，看来还有很多没有弄明白，要继续学习才行！");
			else if(score<80) message.append("C\n这个分数也不理想，努力学习，提高自己的能力吧！");
			else if(score<90) message.append("B\n靠着这些知识，已经可以做很多事情了，但还有一些问题，需要你去解决");
			else if(score<100) message.append("A\n分数已经很高了，不过还是有些小错误，继续把它们消灭掉吧！");
			else message.append("S\n恭喜，这些题您全都做对了！您已经对本节内容完全掌握，继续学习更高级的内容吧！");
			// The key is set to true right after awarding, so later passes on the same quiz add no
			// points.
			if(score>=level&&!readBoolean(name)){
				message.append("\n您达到了这个试题的要求，获得"+bonus+"积分奖励！");
				putBoolean(name,true);
				Src.addPoints(Question.this, bonus);
			}
			builder.setMessage(message.toString());
			builder.setPositiveButton("确定", null);
			builder.create().show();
		}
		ResultDialogTask(int s){
			score=s;
		}
	}
	private void turnup(){
		if((step-1)>=0){
			step--;
			showStep();
		}
	}
	private void turndown(){
		if((step+1)<question.size()){
			step++;
			showStep();
		}

	}
	class TurnUpListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			turnup();
		}
	}
	class TurnDownListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			turndown();
		}
	}
	class SubmitListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			give();
		}

	}
	class CheckChangeListener implements CompoundButton.OnCheckedChangeListener{
		private final int questionIndex;
		private final int choice;
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// Option numbers start at 1, so option 1 maps to slot 0.
			checked[questionIndex][choice-1]=isChecked;
		}
		CheckChangeListener(int i,int c){
			questionIndex=i;
			choice=c;
		}
	}
	private void showStep(){
		layout.removeAllViews();
		// The bar's max is the problem count, so the last problem fills it.
		bar.setProgress(step+1);
		TextView t1=new TextView(this);
		t1.setTextSize(15);
		t1.setText(question.get(step).get("title"));
		layout.addView(t1);
		// The same group object is reused for each problem, so selections survive paging;
		// removeAllViews first detaches the previous one, since a view can have just one parent.
		layout.addView(radioGroups[step]);
	}
	private void makeAllViews(){
		int size=question.size();
		radioGroups=new RadioGroup[size];
		checked=new boolean[size][];
		for(int i=0;i<size;i++){
			radioGroups[i]=new RadioGroup(this);
			radioGroups[i].setOrientation(LinearLayout.VERTICAL);
			checked[i]=new boolean[4];
			Map<String,String> map=question.get(i);
			String kind=map.get("kind");
			// Options are looked up as text_1 to text_4; any other kind gets an empty group.
			for(int j=1;j<5;j++){
				checked[i][j-1]=false;
				// Checkboxes are not RadioButtons, so the group does not make them exclusive.
				if(kind.equals("choose")) radioGroups[i].addView(makeRadio(map,i,j));
				else if(kind.equals("more")) radioGroups[i].addView(makeCheck(map,i,j));
			}
		}
	}
	private CheckBox makeCheck(Map<String,String> map,int i,int c){
		CheckBox check=new CheckBox(this);
		check.setText(map.get("text_"+c));
		check.setOnCheckedChangeListener(new CheckChangeListener(i,c));
		return check;
	}
	private RadioButton makeRadio(Map<String,String> map,int i,int c){
		RadioButton radio=new RadioButton(this);
		radio.setText(map.get("text_"+c));
		radio.setId(c);
		return radio;
	}
	private void readXml() throws Exception{
		String path=getIntent().getDataString();
		// The intent's data string is an asset path without its extension.
		String fullName=path+".xml";
		InputStream is=getAssets().open(fullName);
		XmlPullParser parser=XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(is,"UTF-8");
		int eventType=parser.getEventType();
		Map<String,String> p=null;
		while(eventType!=XmlPullParser.END_DOCUMENT){
			// getName is null for text events, but it is read only in the tag cases.
			String name=parser.getName();
			switch(eventType){
			case XmlPullParser.START_TAG:
				if(name.equals("manifest")){
					// Starting the manifest element creates a new problem list; problems are
					// appended to it as their end tags arrive.
					question=new ArrayList<Map<String,String>>();
					title.setText(parser.getAttributeValue("","title"));
					call=parser.getAttributeValue("","call");
					this.name=parser.getAttributeValue("","name");
					level=Integer.parseInt(parser.getAttributeValue("","level"));
					bonus=Integer.parseInt(parser.getAttributeValue("","s"));
				}else if(name.equals("introduce")){
					introduce.setText(parser.nextText());
				}else if(name.equals("problem")){
					p=new HashMap<String,String>();
					p.put("kind",parser.getAttributeValue("","kind"));
					p.put("title",parser.getAttributeValue("","title"));
					p.put("answer", parser.getAttributeValue("","answer"));
				}else if(name.equals("choose")){
					String id=parser.getAttributeValue("","id");
					// The choose element's id attribute picks the text_ key, filling the map of
					// the enclosing problem.
					p.put("text_"+id,parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if(name.equals("manifest")){
					bar.setMax(question.size());
				}else if(name.equals("problem")){
					// Added at the end tag, after its choose children have filled the map.
					question.add(p);
				}
				break;
			}
			eventType=parser.next();
		}
		// Views are built after parsing, because the group count comes from the full list.
		makeAllViews();
	}
	public boolean readBoolean(String key){
		// Bonus flags live in a private preferences file named "question", keyed by each quiz's
		// name attribute.
		SharedPreferences sp =getSharedPreferences("question", MODE_PRIVATE);
		return sp.getBoolean(key , false);
	}
	public void putBoolean(String key,boolean b){
		SharedPreferences sp =getSharedPreferences("question", MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putBoolean(key, b);
		// commit writes before returning, so the flag is stored before the points are added.
		editor.commit();
	}
}
