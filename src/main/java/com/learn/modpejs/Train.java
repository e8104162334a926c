/*
 * Builds its page from bundled Rhino scripts: runScript evaluates js/<name>.js and calls the
 * script's main with this activity and the inner vertical layout, and the script then builds the
 * page through the public methods here. Views added with addViewByAnim are recorded with their
 * exit animation; removeAllViewsByAnim plays those exits, clears the layout once and then runs a
 * follow-up task. onClick uses this to swap the page for a Back button that loads another script,
 * and Back swaps back to the "train" script.
 */
package com.learn.modpejs;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**培训模块*/
public class Train extends BaseActivity {
	
	/**
	 * Views now on the page with their exit animations; the first exit animation to finish empties
	 * the list.
	 */
	private List<Option> views;
	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle state) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(state);
		views = new ArrayList<>();
		LinearLayout base = new LinearLayout(this);
		base.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		layout = new LinearLayout(this);
		scroll.addView(layout);
		base.addView(scroll);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The script fills layout before the content view is set; a failure shows an error dialog
		// instead.
		runScript("train");
		setContentView(base);
	}
	
	public void onClick(String script) {
		// The chosen script runs only after the current views have animated out, the Back button
		// has been added and its entry animation has ended.
		removeAllViewsByAnim(new AddBackButtonTask(script));
	}
	
	public void goQuestion(String question) {
		Class clz;
		try {
			clz = Class.forName("com.learn.modpejs.LevelUpActivity");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		startActivity(new Intent(this,clz).putExtra("question", question));//激发提问功能
	}
	
	public void runScript(String name) {
		Context context = null;
		try {
			String script = Menu.readAssetsFile(this, "js/" + name + ".js");
			context = Context.enter();
			// Level -1 makes Rhino interpret the script instead of generating JVM classes, which
			// Android cannot load.
			context.setOptimizationLevel(-1);
			Scriptable src = context.initStandardObjects();
			context.evaluateString(src, script, "Train", 1, null);
			// If the script defines no main function, the cast fails and lands in the error dialog
			// like any other exception.
			Function f = (Function) src.get("main", src);
			f.call(context, src, src, new Object[]{this, layout});
		} catch (Exception e) {
			StringWriter str = new StringWriter();
			e.printStackTrace(new PrintWriter(str));
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("发生意外错误");
			builder.setMessage(str.toString());
			builder.setCancelable(false);
			// The dialog cannot be cancelled, so its only button, which closes the activity, is
			// the one way out.
			builder.setNegativeButton("确定", new FinishOnClickListener());
			builder.create().show();
		} finally {
			// exit runs only after a successful enter, so a failure while reading the asset does
			// not unbalance Rhino's context.
			if (context != null)
				Context.exit();
		}
	}
	
	public boolean readBoolean(String key) {
		// Keys that were never set read as false.
		return getSharedPreferences("question", MODE_PRIVATE).getBoolean(key, false);
	}
	
	public void alert(String title, String msg) {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle(title);
		build.setMessage(msg);
		build.setPositiveButton("确定", null);
		build.create().show();
	}
	
	public void goToMiti(String name) {
		Class clz;
		try {
			clz = Class.forName("com.learn.modpejs.main.WebActivity");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		// Opens the named page from the bundled train/miti assets; goToWeb and goToRun do the same
		// for train/web and train/run.
		startActivity(new Intent(this, clz).setData(Uri.parse("file:///android_asset/train/miti/" + name + ".html")));
	}
	
	public void goToWeb(String name) {
		Class clz;
		try {
			clz = Class.forName("com.learn.modpejs.main.WebActivity");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		startActivity(new Intent(this, clz).setData(Uri.parse("file:///android_asset/train/web/" + name + ".html")));
		
	}
	
	public void goToRun(String name) {
		Class clz;
		try {
			clz = Class.forName("com.learn.modpejs.main.WebActivity");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		startActivity(new Intent(this, clz).setData(Uri.parse("file:///android_asset/train/run/" + name + ".html")));
		
	}
	
	/**
	 * Pairs an added view with the animation resource to play when it is removed.
	 */
	class Option {
		View v;
		int anim;
	}
	
	public void addViewByAnim(View view, int in, int out, Runnable r) {
		Animation anim = AnimationUtils.loadAnimation(this, in);
		layout.addView(view);
		view.startAnimation(anim);
		// r may be null; when set, it runs once the entry animation ends.
		anim.setAnimationListener(new AnimationCallbackListener(r));
		Option opt = new Option();
		opt.v = view;
		opt.anim = out;
		views.add(opt);
	}
	
	private void removeAllViewsByAnim(Runnable r) {
		// Each view gets its own listener, but only the first to finish does the clearing; with no
		// recorded views nothing animates and r never runs.
		for (Option opt:views) {
			Animation anim = AnimationUtils.loadAnimation(this, opt.anim);
			opt.v.startAnimation(anim);
			anim.setAnimationListener(new ClearViewsAnimListener(r));
		}
	}
	
	class FinishOnClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface p1, int p2) {
			finish();
		}

	}
	

	class ClearViewsAnimListener implements Animation.AnimationListener {

		private final Runnable run;
		
		class ClearLayoutTask implements Runnable {

			private final Runnable run;

			@Override
			public void run() {
				layout.removeAllViews();
				run.run();
			}

			ClearLayoutTask(Runnable r) {
				run = r;
			}

		}
		
		@Override
		public void onAnimationEnd(Animation p1) {
			// The size check makes the follow-up run only once, even though every removed view
			// fires this callback.
			if (views.size() > 0) {
				// Removal is posted instead of done inside the animation callback, and views is
				// cleared at once so later callbacks skip.
				layout.post(new ClearLayoutTask(run));
				views.clear();
			}
		}

		@Override
		public void onAnimationRepeat(Animation p1) {
		}

		@Override
		public void onAnimationStart(Animation p1) {
		}

		ClearViewsAnimListener(Runnable r) {
			run = r;
		}

	}
	
	class AnimationCallbackListener implements Animation.AnimationListener {

		private final Runnable run;

		@Override
		public void onAnimationEnd(Animation p1) {
			if (run != null)
				run.run();
		}

		@Override
		public void onAnimationRepeat(Animation p1) {
		}

		@Override
		public void onAnimationStart(Animation p1) {
		}

		AnimationCallbackListener(Runnable r) {
			run = r;
		}

	}
	
	class AddBackButtonTask implements Runnable {

		private final String script;

		@Override
		public void run() {
			Button button = new Button(Train.this);
			button.setText("返回");
			button.setTextSize(20);
			button.setOnClickListener(new BackButtonListener());
			// The button enters with fm_down and is recorded to leave with lf_down; when its entry
			// ends, the chosen script runs beneath it.
			addViewByAnim(button, R.anim.fm_down, R.anim.lf_down, new ReloadScriptTask(script));
		}

		AddBackButtonTask(String script) {
			this.script = script;
		}

		class BackButtonListener implements View.OnClickListener {
			class ReturnToMenuTask implements Runnable {
				@Override
				public void run() {
					runScript("train");
				}
			}

			@Override
			public void onClick(View p1) {
				// Back clears the page, the button included, and then reruns the "train" script.
				removeAllViewsByAnim(new ReturnToMenuTask());
			}
		}

		class ReloadScriptTask implements Runnable {
			@Override
			public void run() {
				runScript(script);
			}

			private final String script;

			ReloadScriptTask(String script) {
				this.script = script;
			}
		}

	}

	

}
