package com.talrator.mysdk.core.settings;

/**
 * The features that a build can switch on through {@code BuildConfig.FEATURE_FLAGS}. This build
 * knows none.
 */
public enum FeatureFlag {
	;

	/** Throws EnumConstantNotPresentException for a name that is no flag. */
	public static FeatureFlag from(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException ex) {
			throw new EnumConstantNotPresentException(FeatureFlag.class, name);
		}
	}
}
