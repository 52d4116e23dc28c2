package com.talrator.mysdk.core.advertising;

/**
 * The setting of personalized ads has changed.
 */
public class PersonalizedAdsEnabledEvent {

	private final boolean enabled;

	public PersonalizedAdsEnabledEvent(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
