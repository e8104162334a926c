/*
 * Base screen for step-by-step lessons: a subclass supplies the asset folder through getLessonPath
 * and the action for a run step through onRun. onCreate loads a local HTML page into a
 * JavaScript-enabled WebView. Once the page has loaded, LessonPageClient reads the lesson named by
 * the intent extra "lesson", puts its starter code into the page and shows the current step.
 * Tapping the run view makes the page run processLesson(). The page's script reports back through
 * process on the "lesson" interface, and JsMessageHandler checks the reported text before running,
 * advancing or closing. The step index survives recreation through the saved state.
 */
package com.learn.modpejs.abs;

import adrt.ADRTLogCatReader;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.learn.modpejs.BaseActivity;
import com.learn.modpejs.Menu;
import com.learn.modpejs.R;

import java.io.IOException;

public abstract class AbsLesson extends BaseActivity implements CallBack
{
    protected LinearLayout run;
    protected TextView title;
    protected TextView introduce;
    protected TextView goon;
    protected WebView input;
    /**
     * Parsed lesson. Row 0 holds the title and the starter code file name, or "null". Each later
     * row is a step read by index: 0 is the introduction, 1 the button label, 3 the pattern file
     * name, 5 the hint shown on a mismatch and 6 the code file name, with "null" meaning none.
     */
    protected String[][] lesson;
    protected ProgressBar progress;
    /**
     * Most recently created lesson screen, returned by getLesson; set at the end of onCreate and
     * never cleared in this class.
     */
    private static AbsLesson current;
    /**
     * Index into lesson of the shown step; 0 means not chosen yet, and onPageFinished turns it
     * into 1.
     */
    protected int step;
    private SharedPreferences sp;
    
    @Override
    protected final int getEnterAnim()
    {
		return R.anim.le;
    }

    @Override
    protected final int getExitAnim()
    {
		return R.anim.lt;
    }
    
    protected abstract String getLessonPath();
    protected abstract void onRun();
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.learn, null));
        title=(TextView) findViewById(R.id.title);
        introduce=(TextView) findViewById(R.id.introduce);
        progress=(ProgressBar)findViewById(R.id.progress);
        input=(WebView)findViewById(R.id.input);
        goon=(TextView)findViewById(R.id.goon);
        run=(LinearLayout)findViewById(R.id.run);
        Animation ani=AnimationUtils.loadAnimation(this, R.anim.run);
        Animation ani2=AnimationUtils.loadAnimation(this, R.anim.run_af);
        // The two animations hand off to each other through one listener, so the continue label
        // keeps animating with no repeat count.
        AlternatingAnimationListener ali=new AlternatingAnimationListener(ani, ani2);
        ani.setAnimationListener(ali);
        ani2.setAnimationListener(ali);
        goon.startAnimation(ani);
        WebSettings settings=input.getSettings();
        settings.setJavaScriptEnabled(true);
        // Exposes process to the page's script under the name "lesson"; only methods marked
        // @JavascriptInterface are reachable from it.
        input.addJavascriptInterface(this, "lesson");
        input.loadUrl("file:///android_asset/HighLight/css/index.html");
        // Reading the lesson and loading code wait for onPageFinished, since both call the page's
        // setText function.
        input.setWebViewClient(new LessonPageClient());
        if(savedInstanceState!=null)
        {
            // Read back under the key written in onSaveInstanceState; onPageFinished shows this
            // step once the lesson is read.
            step = savedInstanceState.getInt("step");
        }
        sp=getSharedPreferences("edit", MODE_PRIVATE);
        current=this;
    }
    
    /**
     * Runs on the UI thread the check that follows each processLesson run; msg is the text the
     * page sent.
     */
    class JsMessageHandler
        implements Runnable
    {
        private final AbsLesson activity=AbsLesson.this;
        private final String msg;

        public void run()
        {try
            {
                // A step whose pattern field is "null" always passes; otherwise the whole message
                // must match the regex from zhengze/<name>, because String.matches anchors both
                // ends. On a pass the current label picks the action: 运行→ calls onRun, 继续→ moves
                // to the next step, and any other label closes the screen.
                if ((!activity.lesson[activity.step][3].equals("null"))
                    && (!msg.matches(activity.readPattern(activity.lesson[activity.step][3])))
                   )
                { 
                    // On a mismatch, the hint in field 5 is shown with a sad-face prefix, or the
                    // introduction is shown again when there is no hint; the step does not change.
                    activity.introduce.setText(
                        activity.lesson[activity.step][5].equals("null") ? activity.lesson[activity.step][0]: "😞" + activity.lesson[activity.step][5]);
                }
                else if (activity.goon.getText().toString().equals("运行→"))
					activity.onRun();
                else if (activity.goon.getText().toString().equals("继续→"))
					activity.next();
				else activity.finish();
            }
			catch (Exception e)
			{
				e.printStackTrace();
				// Any failure, such as a missing pattern file or a step row with too few fields,
				// is shown with its message and closes the lesson.
				Toast.makeText(activity, "发生错误：" + e, Toast.LENGTH_LONG).show();
                activity.finish();
			}
        }
        JsMessageHandler(String message)
        {
            msg = message;
        }
    }
    @JavascriptInterface
    public void process(String message)
    {
        // Called from the WebView's JavaScript thread, so the work moves to the UI thread, where
        // the views may be touched.
        runOnUiThread(new JsMessageHandler(message));
    }
	
	class AlternatingAnimationListener implements Animation.AnimationListener
	{
		private final AbsLesson activity=AbsLesson.this;
		private final Animation firstAnimation;
		private final Animation secondAnimation;

		@Override
		public void onAnimationEnd(Animation animation)
		{
			Animation nextAnimation;
		    // Example: when firstAnimation ends, secondAnimation starts on goon, and its end
		    // starts firstAnimation again.
		    nextAnimation = (animation.equals(firstAnimation))
				? secondAnimation : firstAnimation;
			activity.goon.startAnimation(nextAnimation);
			
		}

		@Override
		public void onAnimationRepeat(Animation animation)
		{
		}

		@Override
		public void onAnimationStart(Animation animation)
		{
		}
		
		AlternatingAnimationListener(Animation first, Animation second)
		{
			firstAnimation = first;
			secondAnimation = second;
		}
	}
    
	class StepCodeLoader implements Runnable
	{
		private final AbsLesson activity=AbsLesson.this;
		@Override
		public void run()
		{try
			{
				// Escapes backslashes first, then double quotes, then newlines, turning the code
				// into one JavaScript string literal; escaping backslashes last would double the
				// ones just added before quotes. Example: the text say "hi" plus a line break
				// becomes say \"hi\"\n.
				activity.input.loadUrl(
						"javascript:setText(\"" 
						+activity.readCode(activity.lesson[activity.step][6]).replace("\\","\\\\").replace("\"","\\\"").replace("\n","\\n")
						+"\");");
			}
			catch (IOException e)
			{
				Toast.makeText(activity, "发生错误：" + e, Toast.LENGTH_LONG).show();
			}

		}
	}
    class LessonPageClient extends WebViewClient
    {
		private final AbsLesson activity=AbsLesson.this;
		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			try
			{
				ProcessPostClickListener listener=new ProcessPostClickListener();
				// The run view is wired only here, after the page has loaded, so a tap cannot
				// reach the page before it exists.
				activity.run.setOnClickListener(listener);
				activity.readLesson(activity.getIntent().getStringExtra("lesson"));
				activity.title.setText(activity.lesson[0][0]);
				if(!activity.lesson[0][1].equals("null")){
					activity.input.post(new CodeTextLoader());
					}
				// Row 0 is the header, so a 5-line file gives 4 steps and a maximum of 4; progress
				// then equals step, from 1 to 4.
				activity.progress.setMax(activity.lesson.length - 1);
				// A step restored in onCreate is kept; a fresh start begins at row 1, the first
				// real step.
				if (activity.step == 0) activity.step = 1;
				activity.showStep();
				} 
			catch (IOException e)
			{
				e.printStackTrace();
				Toast.makeText(activity, "发生错误", Toast.LENGTH_SHORT).show();
                activity.finish();
        	} 
		}
		
		class CodeTextLoader implements Runnable
		{
			private final LessonPageClient parent=LessonPageClient.this;
			@Override
			public void run()
			{try
				{
					activity.input.loadUrl(
						"javascript:setText(\""
						+activity.readCode(activity.lesson[0][1]).replace("\\","\\\\").replace("\"","\\\"").replace("\n","\\n")
						+"\");");
				}
				catch (IOException e)
				{
					Toast.makeText(activity, "发生错误", Toast.LENGTH_SHORT).show();
				}

			}
		}
		
		class ProcessPostClickListener implements View.OnClickListener 
		{
			private final LessonPageClient parent=LessonPageClient.this;
			@Override
			public void onClick(View view)
			{
				activity.input.post(new ProcessLessonRunnable());
			}

			class ProcessLessonRunnable implements Runnable
			{

				private final ProcessPostClickListener parent=ProcessPostClickListener.this;
				@Override
				public void run()
				{
					parent.parent.activity.input.loadUrl("javascript:processLesson();");
				}

				class ProcessResultCallback implements ValueCallback<String> 
				{
					private final ProcessLessonRunnable parent=ProcessLessonRunnable.this;

					@Override
					public void onReceiveValue(String result)
					{
						try
						{
							// Same check and actions as JsMessageHandler, applied to a value
							// delivered as a ValueCallback result.
							if ((!parent.parent.parent.activity.lesson[parent.parent.parent.activity.step][3].equals("null"))
								&&
								(!result.matches(parent.parent.parent.activity.readPattern(parent.parent.parent.activity.lesson[parent.parent.parent.activity.step][3])))
							   )
							{
								
								parent.parent.parent.activity.introduce.setText(
									parent.parent.parent.activity.lesson[parent.parent.parent.activity.step][5].equals("null") ?  parent.parent.parent.activity.lesson[parent.parent.parent.activity.step][0]: "😞" + parent.parent.parent.activity.lesson[parent.parent.parent.activity.step][5]);
							}
							else if (parent.parent.parent.activity.goon.getText().toString().equals("运行→"))
								parent.parent.parent.activity.onRun();
							else if (parent.parent.parent.activity.goon.getText().toString().equals("继续→"))
								parent.parent.parent.activity.next();
							else parent.parent.parent.activity.finish();
						}
						catch(Exception e){
							e.printStackTrace();
							Toast.makeText(parent.parent.parent.activity, "发生错误1：" + e, Toast.LENGTH_LONG).show();
							parent.parent.parent.activity.finish();
						}

					}
				}
			}
		}

	}
	
    /**
     * Same loading as LessonPageClient, but it always restarts at step 1 and attaches no click
     * listener to the run view.
     */
    class PreloadedLessonClient extends WebViewClient
    {
        private final AbsLesson activity=AbsLesson.this;

        public void onPageFinished(WebView page, String url)
        {
            super.onPageFinished(page, url);
        	try
            {
                readLesson(getIntent().getStringExtra("lesson"));
            	title.setText(lesson[0][0]);
            	if(!lesson[0][1].equals("null")){
            		input.post(new CodeTextLoader());
				}
				progress.setMax(lesson.length - 1);
				step = 1;
				showStep();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				Toast.makeText(activity, "发生错误", Toast.LENGTH_SHORT).show();
                finish();
        	}
        }

		class CodeTextLoader implements Runnable
		{
			private final PreloadedLessonClient parent=PreloadedLessonClient.this;
			@Override
			public void run()
			{try
				{
					input.loadUrl(
						"javascript:setText(\""
						+readCode(lesson[0][1]).replace("\\","\\\\").replace("\"","\\\"").replace("\n","\\n")
						+"\");");
				}
				catch (IOException e)
				{
					Toast.makeText(activity, "发生错误", Toast.LENGTH_SHORT).show();
				}

			}
		}

    }
   
	/**
	 * Makes the page run processLesson(); the call is posted to the WebView's queue rather than
	 * made inside onClick.
	 */
	class ProcessClickListener implements View.OnClickListener
	{
		private final AbsLesson activity=AbsLesson.this;
		@Override
		public void onClick(View view)
		{
			activity.input.post(new ProcessLessonRunnable());
		}

		class ProcessLessonRunnable implements Runnable
		{
			private final ProcessClickListener parent=ProcessClickListener.this;
			@Override
			public void run()
			{
				parent.activity.input.loadUrl("javascript:processLesson();");
			}
		}
	}
    
	/**
	 * Same loading as LessonPageClient, but it always restarts at step 1 instead of keeping a
	 * restored step.
	 */
	class ReadClickPageClient extends WebViewClient
    {
        private final AbsLesson activity=AbsLesson.this;

        public void onPageFinished(WebView page, String url)
        {
            super.onPageFinished(page, url);

            try
            {
				ProcessPostClickListener listener=new ProcessPostClickListener();
				run.setOnClickListener(listener);
                readLesson(getIntent().getStringExtra("lesson"));
            	title.setText(lesson[0][0]);
            	if(!lesson[0][1].equals("null")){
					input.post(new CodeTextLoader());
				}
				progress.setMax(lesson.length - 1);
				step = 1;
				showStep();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				Toast.makeText(activity, "发生错误", Toast.LENGTH_SHORT).show();
				finish();
			}
        }
        
        class ProcessPostClickListener implements View.OnClickListener 
        {
            

            private final ReadClickPageClient parent=ReadClickPageClient.this;
            @Override
            public void onClick(View view)
            {
                parent.activity.input.post(new ProcessLessonRunnable());
            }

            class ProcessLessonRunnable implements Runnable
            {

                private final ProcessPostClickListener parent=ProcessPostClickListener.this;

                public void run()
                {
                    parent.parent.activity.input.loadUrl("javascript:processLesson();");
                }
            }
        }

		class CodeTextLoader implements Runnable
		{
			private final ReadClickPageClient parent=ReadClickPageClient.this;
			@Override
			public void run()
			{
				try
				{
					parent.activity.input.loadUrl("javascript:setText(\"" + parent.activity.readCode(parent.activity.lesson[0][1]).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\");");
				}
				catch (IOException e)
				{
					Toast.makeText(parent.activity, "发生错误", Toast.LENGTH_SHORT).show();
				}

			}
		}

    }
    
    private String readPattern(String name) throws IOException
    {
        // Pattern files sit under zhengze/ in the lesson folder. The file's last character is
        // dropped, so for a file ending in a line break, the regex need not match that break. An
        // empty file makes deleteCharAt throw.
        StringBuffer buffer=new StringBuffer(Menu.readAssetsFile(this, getLessonPath() + "zhengze/" + name));
        buffer.deleteCharAt(buffer.length() - 1);
        return buffer.toString();
    }

    private String readCode(String name) throws IOException
    {
        // Code files sit under yuanma/ in the lesson folder.
        return Menu.readAssetsFile(this, getLessonPath() + "yuanma/" + name);
    }

    // One step per line, fields separated by "</>", "&n" stands for a line break
    private void readLesson(String name) throws IOException
    {
        // Each line of lesson/<name> becomes a row split on "</>". Row 0 is left as is; rows 1
        // onward need at least seven fields, since showStep reads index 6.
        String[] r= Menu.readAssetsFile(this, getLessonPath() + "lesson/" + name).split("\n");
        String[][] les=new String[r.length][];
        for(int i=0;i < r.length;i++){
            les[i] = r[i].split("</>");
        }
        for(int i=1;i < les.length;i++){
            // Only the introduction, field 4 and the hint get &n turned into line breaks; labels
            // and file names are used as written.
            les[i][0] = les[i][0].replaceAll("&n", "\n");
            les[i][4] = les[i][4].replaceAll("&n", "\n");
            les[i][5] = les[i][5].replaceAll("&n", "\n");
        }
        lesson = les;
  }
    
  public void next() throws IOException
    {
        // Advances without checking the row count; ending a lesson is left to JsMessageHandler,
        // which closes the screen for any label other than 运行→ or 继续→.
        step++;
        showStep();
    }

    private void showStep() throws IOException
    {
        introduce.setText(lesson[step][0]);
        // The arrow is added here, and JsMessageHandler compares against the label with the arrow,
        // so field 1 holds the bare word.
        goon.setText(lesson[step][1] + "→");
        if (!lesson[step][6].equals("null"))
            input.post(new StepCodeLoader());
        progress.setProgress(step);
    }

	@Override
	public void callback()
	{
		try
		{
			// Lets code holding only a CallBack advance the lesson; an IOException from reading
			// the step's files is only logged.
			next();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	public static AbsLesson getLesson(){
		// Returns the instance last set in onCreate; nothing in this class resets it when a screen
		// closes.
		return current;
	}

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved so a recreated screen resumes at the same step instead of starting again at step
        // 1.
        outState.putInt("step", step);
    }
}
