package com.talrator.mysdk.core.analytics;

import android.content.Context;

import com.talrator.mysdk.api.analytics.AnalyticsEvent;
import com.talrator.mysdk.core.log.Logger;

/**
 * The SDK's analytics system, started by SettingsInitializer unless the settings disable it.
 */
public enum AnalyticsManager {
	INSTANCE;

	private static final Logger log = Logger.getLogger(AnalyticsManager.class);

	private Context context;

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	/** Records the event in the SDK's log, once the analytics system is started. */
	public void notifyEvent(AnalyticsEvent event) {
		if (context != null) {
			log.i("MySDK_Analytics", event.toString());
		}
	}
}
