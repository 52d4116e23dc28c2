package com.talrator.mysdk.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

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

	/**
	 * Runs the task, as executeInMainActivity does, for each new instance of the main activity that
	 * the application creates.
	 */
	public void executeInEachMainActivity(Application application, final Task task) {
		application.registerActivityLifecycleCallbacks(new ActivityExecutor() {
			@Override
			protected boolean isTarget(Activity activity) {
				return MainActivityExecutor.this.isTarget(activity);
			}

			@Override
			public void onActivityCreated(Activity created, Bundle savedInstanceState) {
				if (isTarget(created)) {
					execute(task);
				}
			}
		});
	}

	@Override
	protected boolean isTarget(Activity activity) {
		return activity.getClass() == SplashManager.INSTANCE.getFinalActivity();
	}
}
