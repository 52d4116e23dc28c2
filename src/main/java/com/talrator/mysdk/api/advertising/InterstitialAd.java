package com.talrator.mysdk.api.advertising;

/**
 * An interstitial ad of an ad plug-in. The listener set last hears how a showing goes.
 */
public interface InterstitialAd {

	void show();

	void setListener(InterstitialListener listener);
}
