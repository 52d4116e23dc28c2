/*
 * Keeps the set of active feature flags behind synchronized methods. Readers get an unmodifiable
 * snapshot that later setState calls do not change.
 */
package com.talrator.mysdk.core.settings;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Which feature flags are on.
 */
public enum FeatureFlagManager {
	INSTANCE;

	private final Set<FeatureFlag> activeFeatureFlags = EnumSet.noneOf(FeatureFlag.class);

	public synchronized void setState(FeatureFlag featureFlag, boolean active) {
		// Adding a flag that is already active, or removing one that is not, leaves the set as it
		// is.
		if (active) {
			activeFeatureFlags.add(featureFlag);
		} else {
			activeFeatureFlags.remove(featureFlag);
		}
	}

	public synchronized Set<FeatureFlag> getActiveFeatureFlags() {
		return Collections.unmodifiableSet(EnumSet.copyOf(activeFeatureFlags));
	}
}
