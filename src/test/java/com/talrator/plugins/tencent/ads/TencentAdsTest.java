/*
 * Checks the Tencent ad plug-in through the SDK's splash, rewarded video, banner and interstitial
 * calls, and through its personalized-ads setting. Timed steps are reached with idle, which moves
 * the main looper's clock on. Ad views are found by the text they show, such as Ad or Close, with
 * a depth-first walk of the window. The network is turned off and on by setting the shadow
 * connectivity manager's active network to null or back to the one captured at construction.
 * Listener callbacks append to heard, so each test compares the whole sequence of events.
 */
package com.talrator.plugins.tencent.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrator.mysdk.api.advertising.BannerAdListener;
import com.talrator.mysdk.api.advertising.InterstitialListener;
import com.talrator.mysdk.api.advertising.RewardedVideoListener;
import com.talrator.mysdk.core.activity.SplashActivity;
import com.talrator.mysdk.core.advertising.AdErrorCode;
import com.talrator.mysdk.core.advertising.AdvertisingManager;
import com.talrator.mysdk.core.data.sharedpreferences.PrefProvider;
import com.talrator.mysdk.core.settings.Config;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import com.talrira.hcr2.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TencentAdsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private final ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
    /**
     * Captured once, before any test turns the network off, so setNetwork(true) can put it back.
     */
    private final NetworkInfo network = connectivity.getActiveNetworkInfo();
    /** Hears how each rewarded video ends, into heard. */
    private final RewardedVideoListener listener = new RewardedVideoListener() {
        @Override
        public void onStarted() {
            heard.add("started");
        }

        @Override
        public void onComplete(String rewards) {
            heard.add("complete " + rewards);
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }

        @Override
        public void onError(int errCode, String errMsg) {
            // Only the code is recorded; the message is dropped.
            heard.add("error " + errCode);
        }
    };

    /**
     * setup runs create, start and resume, and the idle then runs what those posted.
     */
    private <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private AppActivity startGame() {
        return start(AppActivity.class, null);
    }

    /** Moves the clock on, then runs what is due: run what is posted now first. */
    private static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /**
     * Depth-first, with children in index order; returns the first TextView, Buttons included,
     * whose text equals the given text exactly, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private void setNetwork(boolean on) {
        shadowOf(connectivity).setActiveNetworkInfo(on ? network : null);
    }

    private static String nextActivity(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start;
        // the result is null when nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void launcherStartsTheSplashWhichShowsAnAdAndMovesOnToTheGameWhenDismissed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity launcher = start(SplashActivity.class, null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // With both permissions granted, the launcher hands over to TencentSplashAd and finishes.
        assertEquals(TencentSplashAd.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        TencentSplashAd splash = start(TencentSplashAd.class, next);
        assertNotNull(find(splash, "Ad"));
        // Four seconds after the ad shows, nothing has started yet; at the fifth second the splash
        // moves on to the game and finishes.
        idle(4);
        assertNull(nextActivity(splash));
        idle(1);
        assertEquals(AppActivity.class.getName(), nextActivity(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutAdMovesOnAfterTwoSecondsAndWithoutPermissionsAtOnce() {
        // Without the permissions the splash starts the game at once.
        TencentSplashAd splash = start(TencentSplashAd.class, null);
        assertEquals(AppActivity.class.getName(), nextActivity(splash));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permissions but no network, the game starts only at the second second.
        setNetwork(false);
        splash = start(TencentSplashAd.class, null);
        idle(1);
        assertNull(nextActivity(splash));
        idle(1);
        assertEquals(AppActivity.class.getName(), nextActivity(splash));
    }

    @Test
    public void rewardedVideoReportsCancelOrCompletionWithItsReward() {
        AppActivity game = startGame();
        AdvertisingManager.INSTANCE.showRewardedVideo("coins:500", listener);
        ShadowLooper.idleMainLooper();
        // Closing the first video at once is reported as cancel.
        find(game, "Close").performClick();
        ShadowLooper.idleMainLooper();

        AdvertisingManager.INSTANCE.showRewardedVideo("coins:500", listener);
        ShadowLooper.idleMainLooper();
        // The second video runs 15 seconds before Close, which is reported as complete with the
        // reward string passed to showRewardedVideo.
        idle(15);
        find(game, "Close").performClick();
        assertEquals(List.of("started", "cancel", "started", "complete coins:500"), heard);
    }

    @Test
    public void theGameCreatedAgainWithoutNetworkHasNoVideoUntilItsOwnLoadsAndThenCompletes() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        ShadowLooper.idleMainLooper();
        setNetwork(false);
        // Recreated while offline, the new activity has no loaded video, so showing one fails with
        // NOT_LOADED.
        AppActivity game = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        AdvertisingManager.INSTANCE.showRewardedVideo("coins:500", listener);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("error " + AdErrorCode.NOT_LOADED.getErrCode()), heard);

        setNetwork(true);
        // After the network returns, 60 seconds pass before the video is shown again, and it then
        // plays to completion.
        idle(60);
        AdvertisingManager.INSTANCE.showRewardedVideo("coins:500", listener);
        ShadowLooper.idleMainLooper();
        idle(15);
        find(game, "Close").performClick();
        assertEquals(List.of("error " + AdErrorCode.NOT_LOADED.getErrCode(), "started", "complete coins:500"), heard);
    }

    @Test
    public void bannerLoadsAndReportsShownInTheGame() {
        AppActivity game = startGame();
        AdvertisingManager.INSTANCE.showBanner(new BannerAdListener() {
            @Override
            public void onShown() {
                heard.add("shown");
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("shown"), heard);
        // The banner's view showing Ad is attached and visible in the game.
        assertTrue(find(game, "Ad").isShown());
    }

    @Test
    public void interstitialReportsShownAndClosed() {
        AppActivity game = startGame();
        AdvertisingManager.INSTANCE.showInterstitial(new InterstitialListener() {
            @Override
            public void onShown() {
                heard.add("shown");
            }

            @Override
            public void onClosed() {
                heard.add("closed");
            }
        });
        ShadowLooper.idleMainLooper();
        find(game, "Close").performClick();
        assertEquals(List.of("shown", "closed"), heard);
    }

    @Test
    public void retryableErrorReloadsInAMinuteAndASetupErrorDoesNot() {
        startGame();
        setNetwork(false);
        // Created while offline, so its first load fails; the listener is set before the looper
        // runs that load.
        TencentRewardedVideo video = new TencentRewardedVideo("1000000003");
        video.setAdReadyListener(ad -> heard.add("ready"));
        ShadowLooper.idleMainLooper();
        setNetwork(true);
        // The retry comes a minute later: nothing at 59 seconds, ready at 60.
        idle(59);
        assertEquals(List.of(), heard);
        idle(1);
        assertEquals(List.of("ready"), heard);

        // This error is not retried: 61 seconds later there is still only the first ready, and the
        // video counts as not loaded.
        video.onError(new AdError(4003, "Wrong position id"));
        idle(61);
        assertEquals(List.of("ready"), heard);
        assertFalse(video.isLoaded());
    }

    @Test
    public void disablingPersonalizedAdsReachesTheSdk() {
        // Writing the pref alone, with no restart, sets the SDK's personalized state to 1.
        PrefProvider.INSTANCE.getPrefs().edit().putBoolean(Config.PERSONALIZED_ADS_ENABLED.key(), false).commit();
        assertEquals(1, GlobalSetting.getPersonalizedState());
    }

    @Test
    public void personalizedAdsDisabledBeforeStartReachTheSdkAtStart() {
        PrefProvider.INSTANCE.getPrefs().edit().putBoolean(Config.PERSONALIZED_ADS_ENABLED.key(), false).commit();
        // The state is reset to 0 first, so the assertion shows that create reads the stored false
        // and sets 1 again.
        GlobalSetting.setPersonalizedState(0);
        new TencentAdPluginInitializer().create(context);
        assertEquals(1, GlobalSetting.getPersonalizedState());
    }
}
