/*
 * Tencent ad plugin bootstrap: initAdSDK starts the vendor SDK, then mainActivityEntered registers
 * an interstitial, rewarded-video and banner provider with AdvertisingManager for each format the
 * base class allows. Consent changes are forwarded to the SDK's global personalized-ads setting.
 * The ids and logger used here are inherited from AbstractAdPluginInitializer, and TencentSplashAd
 * is supplied as the splash screen.
 */
package com.talrator.plugins.tencent.ads;

import android.content.Context;

import com.talrator.mysdk.core.activity.SplashActivity;
import com.talrator.mysdk.core.advertising.AbstractAdPluginInitializer;
import com.talrator.mysdk.core.advertising.AdvertisingManager;
import com.talrator.mysdk.core.advertising.PersonalizedAdsEnabledEvent;
import com.talrator.mysdk.core.events.GameStartedEvent;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

public class TencentAdPluginInitializer extends AbstractAdPluginInitializer<TencentAdPluginInitializer.Token> {

    /**
     * Changed only by the asynchronous start callback. A success makes later initAdSDK calls do
     * nothing, while a failed start leaves it false so the next call runs initWithoutStart and
     * start again.
     */
    private boolean initialized = false;

    @Override
    protected Token createToken() {
        return new Token();
    }

    @Override
    protected Class<? extends SplashActivity> getSplashActivity() {
        return TencentSplashAd.class;
    }

    @Override
    protected void initAdSDK(Context context, boolean isGdprCompliant) {
        if (!initialized) {
            GDTAdSdk.initWithoutStart(context, appId);
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartSuccess() {
                    logger.i("MySDK_Ads", "Tencent SDK init success!");
                    initialized = true;
                }

                @Override
                public void onStartFailed(Exception e) {
                    logger.e("MySDK_Ads", "Tencent SDK init failed: " + e.getLocalizedMessage());
                    initialized = false;
                }
            });
        }
    }

    @Override
    protected void mainActivityEntered(GameStartedEvent event) {
        if (isInterstitialAdAllowed()) {
            AdvertisingManager.INSTANCE.registerInterstitialAdProvider(new TencentInterstitial(interstitialId));
        }

        if (isVideoAdAllowed()) {
            AdvertisingManager.INSTANCE.registerRewardedVideoAdProvider(new TencentRewardedVideo(videoId));
        }

        if (isBannerAdAllowed()) {
            AdvertisingManager.INSTANCE.registerBannerAdProvider(new TencentBannerAd(bannerId));
        }
    }

    @Override
    protected void personalizedAdsEnabledChanged(PersonalizedAdsEnabledEvent event) {
        logger.i("MySDK_Ads", "onPersonalizedAdsEnabledChange: " + event.isEnabled());
        // Passes 0 when personalized ads are enabled and 1 when they are disabled, after logging
        // the event value.
        GlobalSetting.setPersonalizedState(event.isEnabled() ? 0 : 1);
    }

    public static class Token {
    }

}
