package com.talrator.mysdk.api.advertising;

/**
 * A banner of an ad plug-in, at the bottom of the game's activity. The listener set last hears how
 * it goes.
 */
public interface BannerAd {

	void show();

	/** Hides the banner and loads a new one for the next show. */
	void dismiss();

	void setListener(BannerAdListener listener);
}
