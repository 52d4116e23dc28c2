package com.talrator.mysdk.core.util.wrappedactivity;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs code in an activity of the SDK's own (WrappedActivity), started from the given activity,
 * so that a vendor SDK can start activities from it and get their results. The code closes the
 * wrapped activity when it is done.
 */
public class WrappedActivityExecutor {

	public interface WrappedRunnable {
		void run(Activity activity);
	}

	static final String EXTRA_EXECUTOR_ID = "wrapped_activity_executor_id";

	private static final Map<Integer, WrappedActivityExecutor> waiting = new HashMap<>();
	private static int lastId;

	private final Activity activity;
	private final WrappedRunnable runnable;
	final ActivityResultListener resultListener;

	public WrappedActivityExecutor(Activity activity, WrappedRunnable runnable, ActivityResultListener resultListener) {
		this.activity = activity;
		this.runnable = runnable;
		this.resultListener = resultListener;
	}

	public void runInWrappedActivity() {
		int id;
		synchronized (waiting) {
			id = ++lastId;
			waiting.put(id, this);
		}
		activity.startActivity(new Intent(activity, WrappedActivity.class).putExtra(EXTRA_EXECUTOR_ID, id));
	}

	/** Runs the code in the wrapped activity that was started for it. */
	void runIn(Activity wrappedActivity) {
		runnable.run(wrappedActivity);
	}

	/** The executor that started the activity with this id, once; null if there is none. */
	static WrappedActivityExecutor take(int id) {
		synchronized (waiting) {
			return waiting.remove(id);
		}
	}
}
