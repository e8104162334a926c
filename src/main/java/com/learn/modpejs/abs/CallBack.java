/*
 * Hook interface; AbsLesson implements callback by moving on to its next step.
 */
package com.learn.modpejs.abs;

public interface CallBack
{
	public abstract void callback();
}
