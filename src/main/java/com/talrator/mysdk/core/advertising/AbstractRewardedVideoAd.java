package com.talrator.mysdk.core.advertising;

import com.talrator.mysdk.api.advertising.RewardedVideoAd;
import com.talrator.mysdk.api.advertising.RewardedVideoListener;

/**
 * A plug-in's rewarded video: it reports to the listener of the game's last show call, and on
 * completion hands back the rewards given with it.
 */
public abstract class AbstractRewardedVideoAd implements RewardedVideoAd {

	protected RewardedVideoListener listener = new RewardedVideoListener() {
	};
	protected String rewards;

	@Override
	public void setListener(RewardedVideoListener listener, String rewards) {
		this.listener = listener;
		this.rewards = rewards;
	}
}
