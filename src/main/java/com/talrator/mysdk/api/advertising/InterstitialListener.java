package com.talrator.mysdk.api.advertising;

/**
 * Hears how an interstitial ad goes. Each method does nothing unless overridden.
 */
public interface InterstitialListener {

	default void onShown() {
	}

	default void onClosed() {
	}

	default void onError(int errCode, String errMsg) {
	}
}
