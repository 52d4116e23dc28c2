package com.talrator.mysdk.core.app;

import android.app.Activity;

import com.talrator.mysdk.core.activity.SplashManager;

/**
 * Runs tasks on the main thread with the game's main activity (SplashManager's final activity).
 * A task given while that activity is not resumed waits until it is. The application registers
 * it for the activity callbacks.
 */
public final class MainActivityExecutor extends ActivityExecutor {
	public static final MainActivityExecutor INSTANCE = new MainActivityExecutor();

	private MainActivityExecutor() {
	}

	public void executeInMainActivity(Task task) {
		execute(task);
	}

	@Override
	protected boolean isTarget(Activity activity) {
		return activity.getClass() == SplashManager.INSTANCE.getFinalActivity();
	}
}
