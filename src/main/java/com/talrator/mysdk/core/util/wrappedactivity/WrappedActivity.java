package com.talrator.mysdk.core.util.wrappedactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The activity in which WrappedActivityExecutor runs its code (translucent, declared in the
 * manifest). Results of the activities started from it go to the executor's listener.
 */
public class WrappedActivity extends Activity {

	private ActivityResultListener resultListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WrappedActivityExecutor executor = WrappedActivityExecutor.take(getIntent().getIntExtra(WrappedActivityExecutor.EXTRA_EXECUTOR_ID, 0));
		if (executor == null) {
			// Recreated after its code ran (or started by no executor): nothing to run.
			finish();
			return;
		}
		resultListener = executor.resultListener;
		executor.runIn(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultListener != null) {
			resultListener.onActivityResult(requestCode, resultCode, data);
		}
	}
}
