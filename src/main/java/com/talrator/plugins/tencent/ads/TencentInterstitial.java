/*
 * Loads and shows Tencent interstitial ads, acting as the vendor's own listener for its callbacks.
 * The constructor creates the vendor ad in the foreground activity and starts the first load.
 * State moves NOT_LOADED → LOADING → LOADED and goes back to NOT_LOADED on a close or on an error.
 * A request is only made from NOT_LOADED, so a retry that finds a load in flight or an ad ready
 * does nothing. Vendor events go to the game's InterstitialListener, and a received ad goes to the
 * ready listener.
 */
package com.talrator.plugins.tencent.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.talrator.mysdk.api.advertising.AdReadyListener;
import com.talrator.mysdk.api.advertising.InterstitialAd;
import com.talrator.mysdk.api.advertising.InterstitialListener;
import com.talrator.mysdk.core.advertising.AdErrorCode;
import com.talrator.mysdk.core.advertising.AdLoadState;
import com.talrator.mysdk.core.advertising.AdProvider;
import com.talrator.mysdk.core.app.ForegroundActivityExecutor;
import com.talrator.mysdk.core.app.MainActivityExecutor;
import com.talrator.mysdk.core.log.Logger;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

/**
 * Interstitial that acts as its own vendor listener, like TencentRewardedVideo. It reloads itself
 * after every close and after every retryable error.
 */
public class TencentInterstitial implements InterstitialAd, AdProvider<InterstitialAd>, UnifiedInterstitialADListener {

    private static final Logger logger = Logger.getLogger(TencentInterstitial.class);

    public TencentInterstitial(final String posId) {
        // Inside the anonymous Task, "this" is the Task, so the interstitial is captured here to
        // register it as the vendor listener.
        final TencentInterstitial adListener = this;

        ForegroundActivityExecutor.INSTANCE.executeInActivity(new ForegroundActivityExecutor.Task() {
            @Override
            public void execute(Activity activity) {
                // The field initializers below run before this constructor body, so handler,
                // listener and state are set up before any load starts.
                interstitialAd = new UnifiedInterstitialAD(activity, posId, adListener);
                loadAd();
            }
        });
    }

    /**
     * Bound to the main looper, so posted retries and shows run on the UI thread whatever thread
     * the vendor calls back on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AdReadyListener<InterstitialAd> adReadyListener;
    /**
     * A placeholder until setListener replaces it, so callbacks never need a null check on
     * listener.
     */
    private InterstitialListener listener = new InterstitialListener() {
    };
    private AdLoadState state = AdLoadState.NOT_LOADED;
    private UnifiedInterstitialAD interstitialAd;

    /**
     * Runs through the main activity executor; the NOT_LOADED check below makes repeated calls
     * harmless while a load is pending or an ad is held.
     */
    private void loadAd() {
        MainActivityExecutor.INSTANCE.executeInMainActivity(new MainActivityExecutor.Task() {
            @Override
            public void execute(Activity activity) {
                // At most one request in flight.
                if (state == AdLoadState.NOT_LOADED) {
                    logger.i("MySDK_Ads", "Going to load interstitial");
                    state = AdLoadState.LOADING;
                    interstitialAd.loadAD();
                }
            }
        });
    }

    @Override
    public void onADReceive() {
        logger.i("MySDK_Ads", "Interstitial received");
        state = AdLoadState.LOADED;
        adReadyListener.onAdReady(this);
    }

    @Override
    public void onNoAD(AdError adError) {
        logger.e("MySDK_Ads", String.format(Locale.getDefault(), "onNoAD, errorCode=%d, errorMsg=%s ",
                adError.getErrorCode(), adError.getErrorMsg()));
        listener.onError(adError.getErrorCode(), adError.getErrorMsg());

        // The reset must come before the retry, because loadAd ignores any state other than
        // NOT_LOADED.
        state = AdLoadState.NOT_LOADED;
        // For example, code 4002 is a set-up error and stops reloading here, while any other code
        // schedules one new request after 60000 ms.
        if (TencentAdsErrorHandler.canRetryOnError(adError.getErrorCode())) {
            logger.i("MySDK_Ads", "Going to request new ad in 1 min.");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            }, 60000);
        } else {
            logger.i("MySDK_Ads", String.format(Locale.getDefault(), "error:%d, retry is not recommended.",
                    adError.getErrorCode()));
        }
    }

    @Override
    public void onADExposure() {
        logger.i("MySDK_Ads", "onADExposure");
        listener.onShown();
    }

    @Override
    public void onADClicked() {
        logger.i("MySDK_Ads", "onADClicked");
    }

    @Override
    public void onADClosed() {
        logger.i("MySDK_Ads", "onADClosed");
        listener.onClosed();

        // Request new ad
        state = AdLoadState.NOT_LOADED;
        // State was reset on the line above, so this call makes a new request instead of being
        // skipped as LOADED.
        loadAd();
    }

    @Override
    public void setAdReadyListener(AdReadyListener<InterstitialAd> adReadyListener) {
        this.adReadyListener = adReadyListener;
    }

    @Override
    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Being LOADED is not enough: a held ad that the vendor no longer reports as valid falls
        // through to the final branch.
        if (state == AdLoadState.LOADED && interstitialAd.isValid()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.show();
                }
            });
        } else if (state == AdLoadState.LOADING) {
            // The load in flight stays the only request: the game hears that no valid ad is there.
            listener.onError(AdErrorCode.AD_INVALID.getErrCode(), "Ad is not valid");
        } else {
            // Covers NOT_LOADED, and LOADED with an invalid ad: onNoAD reports AD_INVALID, resets
            // the state and may schedule a retry in 60 s. loadAd then makes a request, so that
            // delayed retry finds LOADING or LOADED and makes none.
            onNoAD(new AdError(AdErrorCode.AD_INVALID.getErrCode(), "Ad is not valid"));
            loadAd();
        }
    }
}
