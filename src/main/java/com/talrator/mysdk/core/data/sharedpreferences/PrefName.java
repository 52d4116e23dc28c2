/*
 * Names the SDK's shared preferences files; each constant carries its file name.
 */
package com.talrator.mysdk.core.data.sharedpreferences;

/**
 * The SDK's shared preferences files.
 */
public enum PrefName {
	PREF_MYSDK("mysdk_prefs");

	private final String name;

	PrefName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
