package com.talrator.mysdk.core.util.wrappedactivity;

import android.content.Intent;

/**
 * Receives the results of the activities started from a wrapped activity.
 */
public interface ActivityResultListener {

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
