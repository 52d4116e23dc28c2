package com.talrator.mysdk.core.analytics;

import android.content.Context;

/**
 * The SDK's analytics system, started by SettingsInitializer unless the settings disable it.
 */
public enum AnalyticsManager {
	INSTANCE;

	private Context context;

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}
}
