/*
 * Holds one slot per ad type. The ready listeners that the register methods give to providers fill
 * the slots, and dropAds clears them. Each show call runs as a main-activity task and reads its
 * slot only then. An empty slot answers the listener with NOT_LOADED (-2); otherwise the game's
 * listener (and for videos, the rewards) is set on the ad before show. A later ready ad of the
 * same type overwrites the slot.
 */
package com.talrator.mysdk.core.advertising;

import android.app.Activity;

import com.talrator.mysdk.api.advertising.AdReadyListener;
import com.talrator.mysdk.api.advertising.BannerAd;
import com.talrator.mysdk.api.advertising.BannerAdListener;
import com.talrator.mysdk.api.advertising.InterstitialAd;
import com.talrator.mysdk.api.advertising.InterstitialListener;
import com.talrator.mysdk.api.advertising.RewardedVideoAd;
import com.talrator.mysdk.api.advertising.RewardedVideoListener;
import com.talrator.mysdk.core.app.MainActivityExecutor;
import com.talrator.mysdk.core.log.Logger;

/**
 * The ads of the plug-ins, for the game's show calls. Each provider hands in its ads as they load;
 * a show call shows the last one loaded of its type, in the game's main activity. The ads are
 * dropped when a new instance of that activity is entered, before the providers are built on it.
 */
public enum AdvertisingManager {
	INSTANCE;

	private static final Logger logger = Logger.getLogger(AdvertisingManager.class);

	private RewardedVideoAd rewardedVideoAd;
	private InterstitialAd interstitialAd;
	private BannerAd bannerAd;

	public void dropAds() {
		// Ad plug-in initializers call this on each new main activity instance before
		// mainActivityEntered, so no show call reaches an ad built on the previous instance.
		rewardedVideoAd = null;
		interstitialAd = null;
		bannerAd = null;
	}

	public void registerRewardedVideoAdProvider(AdProvider<RewardedVideoAd> provider) {
		// Each registration installs a listener that only writes this type's slot. The slot is
		// cleared by dropAds alone, never by a show.
		provider.setAdReadyListener(new AdReadyListener<RewardedVideoAd>() {
			@Override
			public void onAdReady(RewardedVideoAd ad) {
				logger.i("MySDK_Ads", "Rewarded video ready");
				rewardedVideoAd = ad;
			}
		});
	}

	public void registerInterstitialAdProvider(AdProvider<InterstitialAd> provider) {
		provider.setAdReadyListener(new AdReadyListener<InterstitialAd>() {
			@Override
			public void onAdReady(InterstitialAd ad) {
				logger.i("MySDK_Ads", "Interstitial ready");
				interstitialAd = ad;
			}
		});
	}

	public void registerBannerAdProvider(AdProvider<BannerAd> provider) {
		provider.setAdReadyListener(new AdReadyListener<BannerAd>() {
			@Override
			public void onAdReady(BannerAd ad) {
				logger.i("MySDK_Ads", "Banner ready");
				bannerAd = ad;
			}
		});
	}

	/** Shows a rewarded video; on completion the listener gets the rewards back. */
	public void showRewardedVideo(final String rewards, final RewardedVideoListener listener) {
		MainActivityExecutor.INSTANCE.executeInMainActivity(new MainActivityExecutor.Task() {
			@Override
			public void execute(Activity activity) {
				// The slot is checked when the task runs, not at the call, so a video that became
				// ready while the task waited is still used. With none, the listener gets
				// onError(-2, "No rewarded video loaded").
				if (rewardedVideoAd == null) {
					listener.onError(AdErrorCode.NOT_LOADED.getErrCode(), "No rewarded video loaded");
					return;
				}
				// Listener and rewards are set just before show, so this caller's listener, not an
				// earlier one, hears the outcome and gets these rewards back on completion.
				rewardedVideoAd.setListener(listener, rewards);
				rewardedVideoAd.show();
			}
		});
	}

	public void showInterstitial(final InterstitialListener listener) {
		MainActivityExecutor.INSTANCE.executeInMainActivity(new MainActivityExecutor.Task() {
			@Override
			public void execute(Activity activity) {
				if (interstitialAd == null) {
					listener.onError(AdErrorCode.NOT_LOADED.getErrCode(), "No interstitial loaded");
					return;
				}
				interstitialAd.setListener(listener);
				interstitialAd.show();
			}
		});
	}

	public void showBanner(final BannerAdListener listener) {
		MainActivityExecutor.INSTANCE.executeInMainActivity(new MainActivityExecutor.Task() {
			@Override
			public void execute(Activity activity) {
				if (bannerAd == null) {
					listener.onError(AdErrorCode.NOT_LOADED.getErrCode(), "No banner loaded");
					return;
				}
				// hideBanner leaves the slot filled, so a later showBanner uses the same banner
				// object again. An AbstractBannerAd queued its own reload when it was dismissed.
				bannerAd.setListener(listener);
				bannerAd.show();
			}
		});
	}

	public void hideBanner() {
		MainActivityExecutor.INSTANCE.executeInMainActivity(new MainActivityExecutor.Task() {
			@Override
			public void execute(Activity activity) {
				// Hiding when no banner is held does nothing, and no listener is told.
				if (bannerAd != null) {
					bannerAd.dismiss();
				}
			}
		});
	}
}
