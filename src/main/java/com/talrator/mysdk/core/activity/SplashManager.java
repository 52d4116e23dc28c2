package com.talrator.mysdk.core.activity;

import android.app.Activity;

/**
 * Knows the game's main activity: the one started when the splash screens are done.
 */
public enum SplashManager {
	INSTANCE;

	private Class<? extends Activity> finalActivity;

	/** Throws ClassCastException when the class is no Activity. */
	public void setFinalActivity(Class<?> activityClass) {
		finalActivity = activityClass.asSubclass(Activity.class);
	}

	public Class<? extends Activity> getFinalActivity() {
		return finalActivity;
	}
}
