package com.talrator.mysdk.api.advertising;

/**
 * Hears how a rewarded video ends. Each method does nothing unless overridden.
 */
public interface RewardedVideoListener {

	default void onStarted() {
	}

	/** The video was watched to the end: the game grants the rewards. */
	default void onComplete(String rewards) {
	}

	default void onCancel() {
	}

	default void onError(int errCode, String errMsg) {
	}
}
