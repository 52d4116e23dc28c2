/*
 * Rewarded-video provider that is also its own RewardVideoAD listener. The constructor creates the
 * vendor ad in the foreground activity and starts a load, onVideoCached marks it LOADED and
 * notifies the ad-ready listener, and show plays it on the main thread. Closing the video or an
 * error resets the state to NOT_LOADED and loads again; after an error this happens a minute
 * later, and only when the error code allows a retry. The rewarded flag carries the onReward
 * outcome to onADClose.
 */
package com.talrator.plugins.tencent.ads;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.talrator.mysdk.api.advertising.AdReadyListener;
import com.talrator.mysdk.api.advertising.RewardedVideoAd;
import com.talrator.mysdk.core.advertising.AbstractRewardedVideoAd;
import com.talrator.mysdk.core.advertising.AdErrorCode;
import com.talrator.mysdk.core.advertising.AdLoadState;
import com.talrator.mysdk.core.advertising.AdProvider;
import com.talrator.mysdk.core.app.ForegroundActivityExecutor;
import com.talrator.mysdk.core.app.MainActivityExecutor;
import com.talrator.mysdk.core.log.Logger;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;
import java.util.Map;

public class TencentRewardedVideo extends AbstractRewardedVideoAd
        implements AdProvider<RewardedVideoAd>, RewardVideoADListener {

    private static final Logger logger = Logger.getLogger(TencentRewardedVideo.class);

    public TencentRewardedVideo(String posId) {
        // Captured so that the anonymous Task passes this instance, not the Task itself, as the
        // vendor listener.
        final TencentRewardedVideo adListener = this;

        ForegroundActivityExecutor.INSTANCE.executeInActivity(new ForegroundActivityExecutor.Task() {
            @Override
            public void execute(Activity activity) {
                videoAd = new RewardVideoAD(activity, posId, adListener);
                loadAd();
            }
        });
    }

    /**
     * Field initializers run before the constructor body despite their position, so state already
     * reads NOT_LOADED when the constructor's task calls loadAd.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AdReadyListener<RewardedVideoAd> adReadyListener;
    private AdLoadState state = AdLoadState.NOT_LOADED;
    private RewardVideoAD videoAd;
    private boolean rewarded = false;

    private void loadAd() {
        MainActivityExecutor.INSTANCE.executeInMainActivity(new MainActivityExecutor.Task() {
            @Override
            public void execute(Activity activity) {
                // This check is the only guard against duplicate requests: calls made while
                // LOADING or LOADED do nothing, so the close, error and show paths can all call
                // loadAd.
                if (state == AdLoadState.NOT_LOADED) {
                    logger.i("MySDK_Ads", "Going to load ad");
                    state = AdLoadState.LOADING;
                    videoAd.loadAD();
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        // A LOADED state is not enough on its own; the vendor object must still report the ad as
        // valid.
        return state == AdLoadState.LOADED && videoAd.isValid();
    }

    @Override
    public void onADClick() {
        logger.i("MySDK_Ads", "onADClick");
    }

    @Override
    public void onADClose() {
        logger.i("MySDK_Ads", "onADClose, rewarded=" + rewarded);

        // rewarded is true only if onReward fired since the last reset; listener and rewards come
        // from the base class.
        if (rewarded) {
            listener.onComplete(rewards);
        } else {
            listener.onCancel();
        }

        // Request new ad
        rewarded = false;
        // Reset before loadAd so that its NOT_LOADED guard lets the next request through.
        state = AdLoadState.NOT_LOADED;
        loadAd();
    }

    @Override
    public void onADExpose() {
        logger.i("MySDK_Ads", "onADExpose");
        listener.onStarted();
    }

    @Override
    public void onADLoad() {
        logger.i("MySDK_Ads", "RewardedVideoAd received, caching");
    }

    @Override
    public void onADShow() {
        logger.i("MySDK_Ads", "onADShow");
    }

    @Override
    public void onError(final AdError adError) {
        logger.e("MySDK_Ads", String.format(Locale.getDefault(), "onNoAD, errorCode=%d, errorMsg=%s ",
                adError.getErrorCode(), adError.getErrorMsg()));
        listener.onError(adError.getErrorCode(), adError.getErrorMsg());

        state = AdLoadState.NOT_LOADED;
        if (TencentAdsErrorHandler.canRetryOnError(adError.getErrorCode())) {
            logger.i("MySDK_Ads", "Going to request new ad in 1 min.");
            // The total time and the tick interval are both 60000 ms, so onFinish does the work;
            // its loadAd still does nothing unless the state is NOT_LOADED.
            CountDownTimer countDownTimer = new CountDownTimer(60000, 60000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // NOP
                }

                @Override
                public void onFinish() {
                    loadAd();
                }
            };
            countDownTimer.start();
        } else {
            logger.i("MySDK_Ads", String.format(Locale.getDefault(), "error:%d, retry is not recommended.",
                    adError.getErrorCode()));
        }
    }

    @Override
    public void onReward(Map<String, Object> map) {
        logger.i("MySDK_Ads", "onReward");
        rewarded = true;
    }

    @Override
    public void onVideoCached() {
        logger.i("MySDK_Ads", "onVideoCached");
        state = AdLoadState.LOADED;
        // setAdReadyListener must have been called before the first video is cached.
        adReadyListener.onAdReady(this);
    }

    @Override
    public void onVideoComplete() {
        logger.i("MySDK_Ads", "onVideoComplete");
    }

    @Override
    public void setAdReadyListener(AdReadyListener<RewardedVideoAd> adReadyListener) {
        this.adReadyListener = adReadyListener;
    }

    @Override
    public void show() {
        // An ad that has played but has not yet closed still reads LOADED, so hasShown stops it
        // from being shown twice.
        if (state == AdLoadState.LOADED && !videoAd.hasShown() && videoAd.isValid()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    videoAd.showAD();
                }
            });
        } else if (state == AdLoadState.LOADING) {
            // The load in flight stays the only request: the game hears that no valid ad is there.
            listener.onError(AdErrorCode.AD_INVALID.getErrCode(), "Ad is not valid");
        } else {
            // Going through onError tells the game and resets the state to NOT_LOADED. loadAd then
            // requests a new ad at once, and any retry that onError schedules does nothing if the
            // state has left NOT_LOADED by then.
            onError(new AdError(AdErrorCode.AD_INVALID.getErrCode(), "Ad is not valid"));
            loadAd();
        }
    }

}
