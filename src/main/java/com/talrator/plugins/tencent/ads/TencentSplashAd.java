/*
 * Splash activity that fetches one Tencent splash ad and shows it in the window's content root
 * once it has loaded. It moves on to the next activity when the ad is dismissed, when permissions
 * are missing, or after a minimum splash time when no ad arrives. The public canJump flag is set
 * by next, onPause, onResume and the ad callbacks, and it decides whether next moves on at once or
 * only arms itself for a later call. Back and Home key presses are swallowed so the user cannot
 * leave the splash.
 */
package com.talrator.plugins.tencent.ads;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.talrator.mysdk.core.activity.SplashActivity;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.util.MetaDataReader;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TencentSplashAd extends SplashActivity implements SplashADListener {

    private static final Logger logger = Logger.getLogger(TencentSplashAd.class);

    private static final int FETCH_DELAY = 0;
    private static final int MIN_SPLASH_TIME_WHEN_NO_AD = 2000; // 2s

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup adContainer;
    private SplashAD splashAD;
    private long fetchSplashADTime = 0;
    /**
     * 当从广告页面返回、或开屏页防止过早进入时，表示开屏页已暂停
     */
    public boolean canJump = false;

    @TargetApi(Build.VERSION_CODES.M)
    private List<String> checkPermissionAndReturnLacking() {
        List<String> lackingPermissions = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackingPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            lackingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        return lackingPermissions;
    }

    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     */
    private void fetchSplashAD(Activity activity) {
        // Records when the fetch starts, so that onNoAD can work out how much of the minimum
        // splash time is left.
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, getPosId(), this, FETCH_DELAY);
        // This call only fetches the ad; showing it waits for onADLoaded.
        splashAD.fetchAdOnly();
    }

    private String getPosId() {
        // The placement id is read through MetaDataReader under the key ads_splash_id on every
        // call.
        return MetaDataReader.getString(
                this,
                "ads_splash_id");
    }


    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转
     */
    private void next() {
        // When canJump starts false, two calls are needed: the first only sets the flag and the
        // second moves on.
        if (canJump) {
            moveToNextActivity();
        } else {
            canJump = true;
        }
    }

    @Override
    public void onADClicked() {
        logger.i("MySDK_Ads", "SplashADClicked clickUrl: " + (splashAD.getExtraInfo() != null ? splashAD
                .getExtraInfo().get("clickUrl") : ""));
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        logger.i("MySDK_Ads", "SplashADTick " + millisUntilFinished + "ms");
    }

    /**
     * 广告展示结束，倒计时结束或用户通过点击跳过倒计时后被调用。
     */
    @Override
    public void onADDismissed() {
        logger.i("MySDK_Ads", "SplashADDismissed");
        // Setting the flag before next means a dismissal always moves on at once, even after a
        // pause.
        canJump = true;
        next();
    }

    @Override
    public void onADPresent() {
        logger.i("MySDK_Ads", "SplashADPresent");
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        logger.i("MySDK_Ads", "SplashADLoaded");
        // Cleared while the ad is on screen; onADDismissed sets it again.
        canJump = false;
        // adContainer is the window's content root, not a view from tencent_splash_ad.
        splashAD.showAd(adContainer);
    }

    @Override
    public void onADExposure() {
        logger.i("MySDK_Ads", "SplashADExposure");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tencent_splash_ad);
        adContainer = getWindow().getDecorView().findViewById(android.R.id.content);

        // Runtime permission checks exist only from API 23; on older versions the ad is fetched
        // without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> lackingPermissions = checkPermissionAndReturnLacking();
            if (lackingPermissions.isEmpty()) {
                fetchSplashAD(this);
            } else {
                logger.e("MySDK_Ads", "Cannot show splash, user has not granted permissions: " + lackingPermissions);
                // When permissions are missing, the ad is skipped at once instead of waiting out
                // the minimum time.
                moveToNextActivity();
            }
        } else {
            fetchSplashAD(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Remove all pending callbacks
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 开屏页一定要禁止用户对返回按钮的控制
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 广告加载失败
     */
    @Override
    public void onNoAD(AdError error) {
        logger.i("MySDK_Ads", String.format(Locale.getDefault(), "LoadSplashADFail, eCode=%d, errorMsg=%s",
                error.getErrorCode(), error.getErrorMsg()));

        long waitTime = MIN_SPLASH_TIME_WHEN_NO_AD;
        // For example, a fetch that failed after 500 ms waits another 1500 ms, and one that took
        // 2500 ms waits 0. A fetch that took exactly 2000 ms also gets 0, through the else branch.
        long fetchCostTime = System.currentTimeMillis() - fetchSplashADTime;
        if (fetchCostTime > MIN_SPLASH_TIME_WHEN_NO_AD) {
            waitTime = 0;
        } else {
            waitTime = MIN_SPLASH_TIME_WHEN_NO_AD - fetchCostTime;
        }

        // Wait at least MIN_SPLASH_TIME_WHEN_NO_AD before moving on.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveToNextActivity();
            }
        }, waitTime);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on every pause, so onResume moves on only if something set canJump between the
        // pause and the resume.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        // Left true after every resume, so the next call to next moves on immediately.
        canJump = true;
    }
}
