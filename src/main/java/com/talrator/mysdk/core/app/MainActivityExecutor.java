package com.talrator.mysdk.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talrator.mysdk.core.activity.SplashManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs tasks on the main thread with the game's main activity (SplashManager's final activity).
 * A task given while that activity is not resumed waits until it is. The application registers
 * it for the activity callbacks.
 */
public enum MainActivityExecutor implements Application.ActivityLifecycleCallbacks {
	INSTANCE;

	public interface Task {
		void execute(Activity activity);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Task> pendingTasks = new ArrayList<>();
	private Activity mainActivity;

	public void executeInMainActivity(final Task task) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mainActivity != null) {
					task.execute(mainActivity);
				} else {
					pendingTasks.add(task);
				}
			}
		});
	}

	@Override
	public void onActivityResumed(Activity activity) {
		if (activity.getClass() == SplashManager.INSTANCE.getFinalActivity()) {
			mainActivity = activity;
			List<Task> tasks = new ArrayList<>(pendingTasks);
			pendingTasks.clear();
			for (Task task : tasks) {
				task.execute(activity);
			}
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (activity == mainActivity) {
			mainActivity = null;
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
