package com.talrator.mysdk.core;

public final class BuildConfig {
	/** Names of the FeatureFlags this build switches on. */
	public static final String[] FEATURE_FLAGS = {};
}
