package com.talrator.mysdk.core.log;

import android.util.Log;

/**
 * Writes log messages to the Android log, or nothing when logs are not to be shown.
 */
public class DefaultLogHandler {

	private final boolean showLogs;

	public DefaultLogHandler(boolean showLogs) {
		this.showLogs = showLogs;
	}

	void publish(int priority, String tag, String msg) {
		if (showLogs) {
			Log.println(priority, tag, msg);
		}
	}
}
