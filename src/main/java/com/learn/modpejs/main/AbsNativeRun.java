package com.learn.modpejs.main;

import android.os.Bundle;

import com.learn.modpejs.BaseActivity;
import com.mojang.minecraftpe.MainActivity;

import java.lang.ref.WeakReference;

/**
 * Base of the simulators. A simulator stands for the running game, so scripts reach it through
 * MainActivity.currentMainActivity.
 */
public class AbsNativeRun extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MainActivity.currentMainActivity = new WeakReference<android.app.Activity>(this);
	}
}
