package com.talrator.mysdk.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs tasks on the main thread with a resumed activity that {@link #isTarget} accepts. A task
 * given while no such activity is resumed waits until one is. It gets the activity callbacks
 * from the application.
 */
public abstract class ActivityExecutor implements Application.ActivityLifecycleCallbacks {

	public interface Task {
		void execute(Activity activity);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Task> pendingTasks = new ArrayList<>();
	private Activity activity;

	protected abstract boolean isTarget(Activity activity);

	protected void execute(final Task task) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (activity != null) {
					task.execute(activity);
				} else {
					pendingTasks.add(task);
				}
			}
		});
	}

	@Override
	public void onActivityResumed(Activity resumed) {
		if (isTarget(resumed)) {
			activity = resumed;
			List<Task> tasks = new ArrayList<>(pendingTasks);
			pendingTasks.clear();
			for (Task task : tasks) {
				task.execute(resumed);
			}
		}
	}

	@Override
	public void onActivityPaused(Activity paused) {
		if (paused == activity) {
			activity = null;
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
