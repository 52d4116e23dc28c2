package com.talrator.mysdk.api.advertising;

/**
 * A rewarded video of an ad plug-in. The listener set last hears how a showing ends; on completion
 * it gets back the rewards given with it.
 */
public interface RewardedVideoAd {

	boolean isLoaded();

	void show();

	void setListener(RewardedVideoListener listener, String rewards);
}
