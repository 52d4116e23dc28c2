package com.talrator.mysdk.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs tasks on the main thread with the activity that is in the foreground. A task given while
 * no activity is resumed waits until one is. ForegroundActivityExecutorInitializer registers it
 * for the activity callbacks.
 */
public enum ForegroundActivityExecutor implements Application.ActivityLifecycleCallbacks {
	INSTANCE;

	public interface Task {
		void execute(Activity activity);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Task> pendingTasks = new ArrayList<>();
	private Activity foregroundActivity;

	public void executeInActivity(final Task task) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (foregroundActivity != null) {
					task.execute(foregroundActivity);
				} else {
					pendingTasks.add(task);
				}
			}
		});
	}

	@Override
	public void onActivityResumed(Activity activity) {
		foregroundActivity = activity;
		List<Task> tasks = new ArrayList<>(pendingTasks);
		pendingTasks.clear();
		for (Task task : tasks) {
			task.execute(activity);
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (activity == foregroundActivity) {
			foregroundActivity = null;
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
