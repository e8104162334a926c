/*
 * Stand-in for the game's main activity class (the game is not part of this build): scripts and
 * the app reach the running game's Activity through currentMainActivity.
 */
package com.mojang.minecraftpe;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class MainActivity
{
	public static WeakReference<Activity> currentMainActivity = new WeakReference<Activity>(null);
}
