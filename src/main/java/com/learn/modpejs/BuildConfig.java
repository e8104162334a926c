package com.learn.modpejs;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
