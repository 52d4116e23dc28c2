package com.talrator.mysdk.core.data.sharedpreferences;

import android.content.SharedPreferences;

import com.talrator.mysdk.core.settings.Config;

/**
 * Holds the SDK's preferences. A read of an unset {@link Config} gives its default value.
 */
public enum PrefProvider {
	INSTANCE;

	private SharedPreferences prefs;

	public void initialize(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public SharedPreferences getPrefs() {
		return prefs;
	}

	public boolean getBoolean(Config config) {
		return prefs.getBoolean(config.key(), (Boolean) config.defValue());
	}

	public String getString(Config config) {
		return prefs.getString(config.key(), (String) config.defValue());
	}
}
