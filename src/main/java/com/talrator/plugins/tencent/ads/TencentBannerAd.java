/*
 * Banner provider for the Tencent SDK, built on AbstractBannerAd. loadBannerAd creates or reuses
 * one UnifiedBannerView wired to the listener from createVendorAdListener, and that listener feeds
 * load, show, click and close events back into the base class state and bannerAdListener. A failed
 * load resets the state to NOT_LOADED and retries through the base class timer only for error
 * codes that TencentAdsErrorHandler accepts.
 */
package com.talrator.plugins.tencent.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.talrator.mysdk.core.advertising.AbstractBannerAd;
import com.talrator.mysdk.core.advertising.AdLoadState;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class TencentBannerAd extends AbstractBannerAd<UnifiedBannerADListener> {

    private UnifiedBannerView bannerView;

    public TencentBannerAd(String posId) {
        super(posId);
    }

    @Override
    protected UnifiedBannerADListener createVendorAdListener(final Activity activity) {
        return new UnifiedBannerADListener() {

            @Override
            public void onNoAD(AdError e) {
                logger.e("MySDK_Ads", String.format(Locale.getDefault(), "onNoAD, errorCode=%d, errorMsg=%s ",
                        e.getErrorCode(), e.getErrorMsg()));
                bannerAdListener.onError(e.getErrorCode(), e.getErrorMsg());

                // Reset before deciding on a retry, so the banner counts as unloaded whether or
                // not a reload is scheduled.
                state = AdLoadState.NOT_LOADED;
                if (TencentAdsErrorHandler.canRetryOnError(e.getErrorCode())) {
                    startReloadCountDownTimer(activity);
                } else {
                    logger.i("MySDK_Ads",
                            String.format(Locale.getDefault(), "error:%d, retry is not recommended.", e.getErrorCode()));
                }
            }

            @Override
            public void onADReceive() {
                logger.d("MySDK_Ads", "onAdReady.");
                notifyAdReady();
            }

            @Override
            public void onADExposure() {
                logger.d("MySDK_Ads", "onShown.");
                showing = true;
                bannerAdListener.onShown();
            }

            @Override
            public void onADClosed() {
                logger.d("MySDK_Ads", "onClosed.");
                // A close by the user is handled like any other dismissal, through the base class
                // dismiss().
                dismiss();
            }

            @Override
            public void onADClicked() {
                logger.d("MySDK_Ads", "onClicked.");
                bannerAdListener.onClicked();
            }

            @Override
            public void onADLeftApplication() {

            }
        };
    }

    @Override
    protected void destroyBannerView() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        // Cleared even when already null, so the next loadBannerAd builds a fresh view.
        bannerView = null;
    }

    @Override
    protected View loadBannerAd(Activity activity) {
        if (bannerView == null) {
            bannerView = new UnifiedBannerView(activity, posId, vendorAdListener);
        }
        // The cast truncates the interval to whole seconds before it becomes the view's refresh
        // period, so for example 30.7 gives 30.
        bannerView.setRefresh((int)this.bannerIntervalSeconds);
        logger.d("MySDK_Ads", "BannerView: " + bannerView);
        // Set to LOADING before loadAD, so the state is already in place when the listener reports
        // onNoAD or onADReceive.
        this.state = AdLoadState.LOADING;
        bannerView.loadAD();
        return bannerView;
    }

    @Override
    public void show() {
        containerView.setBackgroundColor(Color.WHITE);
        super.show();
    }
}
