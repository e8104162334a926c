/*
 * Re-colors a TextView's text in the background. A TextWatcher marks the text as changed, and a
 * polling loop builds a colored copy every 500 ms and hands it to a callback. updateHighLight
 * applies the user patterns from HighLightMethod, then each built-in group enabled in allow, and
 * each pass wraps every regex match in a ForegroundColorSpan. The constructor loads the settings
 * and registers the watcher, so a caller only has to call start().
 */
package com.learn.modpejs.main;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.learn.modpejs.data.HighLightMethod;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditHighThread extends Thread implements TextWatcher
{
	private Activity act;
	private TextView view;
	private FinishLightCallback callback;
	/**
	 * Starts true so the first poll colors the initial text.
	 */
	private boolean changed = true;
	
	public EditHighThread(Activity act, TextView view, FinishLightCallback callback)
	{
		this.act = act;
		this.view = view;
		this.callback = callback;
		HighLightMethod.init(act);
		view.addTextChangedListener(this);
	}

	@Override
	public void run()
	{
		try
		{
			while(true)
			{
				try
				{
					Thread.sleep(500);
				}
				catch(InterruptedException e)
				{
					e.printStackTrace();
					// An interrupt ends the loop and the thread; unlike other exceptions, it
					// starts no replacement.
					break;
				}
				if(changed)
				{
					// Cleared before the text is read, so an edit made while it is colored
					// flags it again.
					changed = false;
					CharSequence h = updateHighLight(view.getText().toString());
					// When the result equals the text already shown, nothing is handed to the
					// callback.
					if(h.equals(view.getText()))
					{
						continue;
					}
					// Called on this background thread, not the UI thread.
					callback.finishLightCallback(h);
					try
					{
						// Clearing changed after this one-second pause also drops any edit flagged
						// during it, including one caused by the callback.
						Thread.sleep(1000);
					}
					catch(InterruptedException e)
					{
						e.printStackTrace();
						break;
					}
					changed = false;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// 出错时换一个新线程继续高亮
			Thread t = new EditHighThread(act, view, callback);
			t.start();
			callback.setNewThread(t);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		changed = true;
	}

	public static interface FinishLightCallback
	{
		void finishLightCallback(CharSequence text);
		void setNewThread(Thread t);
	}
	
	/**
	 * User patterns are applied first and the built-in groups after, and each pass keeps the spans
	 * added by earlier ones.
	 */
	public static CharSequence updateHighLight(CharSequence text)
	{
		CharSequence highLight = text;
		for(Map<String,Object> m : HighLightMethod.highLight)
		{
			highLight = highLight((String) m.get("str"), ((Integer) m.get("color")).intValue(), highLight);
		}
		String[] regexp = HighLightMethod.keywords;
		if(HighLightMethod.allow[0])
		{
			for(int i = 0;i < regexp.length;i++)
			{
				// The lookaheads make a keyword match only as a whole word: "break" matches in
				// "break;" but not in "breakfast", since no word boundary follows its k.
				highLight = highLight(new StringBuffer().append("(?=\\b)").append(regexp[i]).toString() + "(?=\\b)", Color.rgb(0, 0, 255), highLight);
			}
		}
		regexp = HighLightMethod.punctuation;
		if(HighLightMethod.allow[1])
		{
			for(int i = 0;i < regexp.length;i++)
			{
				// \Q and \E quote the symbol, so "." or "*" matches only that character.
				highLight = highLight(new StringBuffer().append("\\Q").append(regexp[i]).toString() + "\\E", Color.rgb(100, 100, 255), highLight);
			}
		}
		regexp = new String[]{"(?=\\b)0[xX]?0*","(?=\\b)[1-9][0-9]*","(?=\\b)0[1-7][0-7]*","(?=\\b)0[xX][1-9a-fA-F][0-9a-fA-F]*","\\b(null|undefined|NaN|Infinity|true|false)\\b","\\\"(\\\\\\\"|[^\\\"])*\\\"","\\\'(\\\\\\\'|[^\\\'])*\\\'"};
		if(HighLightMethod.allow[2])
		{
			for(int i = 0;i < regexp.length;i++)
			{
				highLight = highLight(regexp[i], Color.rgb(255, 100, 100), highLight);
			}
		}
		// Line comments run to the end of the line; block comments match lazily up to the first
		// closing mark.
		regexp = new String[]{"//.*","/\\*[\\s\\S]*?\\*/"};
		if(HighLightMethod.allow[3])
		{
			for(int i = 0;i < regexp.length;i++)
			{
				highLight = highLight(regexp[i], Color.rgb(100, 255, 100), highLight);
			}
		}
		return highLight;
	}
	
	public static CharSequence highLight(CharSequence text, int start, int end, int color)
	{
		// Copies the text together with any spans it already has, so each match yields a new
		// builder.
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		sb.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}
	
	public static CharSequence highLight(String regexp, int color, CharSequence editString)
	{
		try
		{
			CharSequence spannable = editString;
			String t = spannable.toString();
			Pattern p = Pattern.compile(regexp);
			Matcher m = p.matcher(t);
			while(m.find())
			{
				spannable = highLight(spannable, m.start(), m.end(), color);
			}
			return spannable;
		}catch(RuntimeException e){e.printStackTrace();}
		return editString;
	}
}
