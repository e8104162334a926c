/*
 * Lesson screen whose run action opens the NativeRunJs activity, passing columns 2 and 4 of the
 * current lesson row as the zijie and tip extras.
 */
package com.learn.modpejs.main;

import android.content.Intent;

import com.learn.modpejs.abs.AbsLesson;

public class Lesson1Activity extends AbsLesson
{
	@Override
	protected String getLessonPath()
	{
		return "";
	}

	@Override
	protected void onRun()
	{		
		try
		{
			Intent intent = new Intent(Lesson1Activity.this, Class.forName("com.learn.modpejs.main.NativeRunJs"));
			intent.putExtra("zijie", lesson[step][2]);
			intent.putExtra("tip", lesson[step][4]);
			startActivity(intent);
			return;
		}
		catch(ClassNotFoundException e)
		{
			// A missing class becomes an unchecked error, since onRun declares no checked
			// exceptions.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
