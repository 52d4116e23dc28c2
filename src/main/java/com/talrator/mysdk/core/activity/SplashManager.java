package com.talrator.mysdk.core.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the game's main activity: the one started when the splash screens are done, and the
 * splash screens, in the order added.
 */
public enum SplashManager {
	INSTANCE;

	private Class<? extends Activity> finalActivity;
	private final List<Class<? extends Activity>> splashActivities = new ArrayList<>();

	/** Throws ClassCastException when the class is no Activity. */
	public void setFinalActivity(Class<?> activityClass) {
		finalActivity = activityClass.asSubclass(Activity.class);
	}

	public Class<? extends Activity> getFinalActivity() {
		return finalActivity;
	}

	public void addSplashActivity(Class<? extends Activity> activityClass) {
		if (!splashActivities.contains(activityClass)) {
			splashActivities.add(activityClass);
		}
	}

	/**
	 * The splash screen after the given activity (the first when it is none of them), or the final
	 * activity after the last.
	 */
	public Class<? extends Activity> getNextActivity(Class<? extends Activity> current) {
		int next = splashActivities.indexOf(current) + 1;
		return next < splashActivities.size() ? splashActivities.get(next) : finalActivity;
	}
}
