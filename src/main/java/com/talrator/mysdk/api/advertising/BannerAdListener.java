package com.talrator.mysdk.api.advertising;

/**
 * Hears how a banner goes. Each method does nothing unless overridden.
 */
public interface BannerAdListener {

	default void onShown() {
	}

	default void onClicked() {
	}

	default void onError(int errCode, String errMsg) {
	}
}
