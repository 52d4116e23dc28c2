package com.talrator.mysdk.core.app;

import android.app.Activity;

/**
 * Runs tasks on the main thread with the activity that is in the foreground. A task given while
 * no activity is resumed waits until one is. ForegroundActivityExecutorInitializer registers it
 * for the activity callbacks.
 */
public final class ForegroundActivityExecutor extends ActivityExecutor {
	public static final ForegroundActivityExecutor INSTANCE = new ForegroundActivityExecutor();

	private ForegroundActivityExecutor() {
	}

	public void executeInActivity(Task task) {
		execute(task);
	}

	@Override
	protected boolean isTarget(Activity activity) {
		return true;
	}
}
