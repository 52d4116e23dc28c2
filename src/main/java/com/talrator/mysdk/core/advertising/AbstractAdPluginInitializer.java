package com.talrator.mysdk.core.advertising;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.talrator.mysdk.core.activity.SplashActivity;
import com.talrator.mysdk.core.activity.SplashManager;
import com.talrator.mysdk.core.app.ForegroundActivityExecutorInitializer;
import com.talrator.mysdk.core.app.MainActivityExecutor;
import com.talrator.mysdk.core.data.sharedpreferences.PrefProvider;
import com.talrator.mysdk.core.events.GameStartedEvent;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.plugin.Initializer;
import com.talrator.mysdk.core.settings.Config;
import com.talrator.mysdk.core.settings.SettingsInitializer;
import com.talrator.mysdk.core.util.MetaDataReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Start-up of an ad plug-in. It reads the plug-in's ids from the manifest meta-data (ads_app_id,
 * ads_interstitial_id, ads_video_id, ads_banner_id), puts its splash screen among the splash
 * screens when splash ads are allowed, starts the vendor's SDK, and tells the plug-in each time
 * the game's main activity starts anew (the ads built on the earlier instance dropped first), and
 * the personalized ads setting at start and when it changes.
 */
public abstract class AbstractAdPluginInitializer<T> implements Initializer<T> {

	// The prefs hold their listeners weakly: these keep them.
	private static final List<SharedPreferences.OnSharedPreferenceChangeListener> prefListeners = new ArrayList<>();

	protected final Logger logger = Logger.getLogger(getClass());
	protected String appId;
	protected String interstitialId;
	protected String videoId;
	protected String bannerId;

	protected abstract T createToken();

	protected abstract Class<? extends SplashActivity> getSplashActivity();

	protected abstract void initAdSDK(Context context, boolean isGdprCompliant);

	protected abstract void mainActivityEntered(GameStartedEvent event);

	protected abstract void personalizedAdsEnabledChanged(PersonalizedAdsEnabledEvent event);

	@NonNull
	@Override
	public T create(@NonNull Context context) {
		appId = MetaDataReader.getString(context, "ads_app_id");
		interstitialId = MetaDataReader.getString(context, "ads_interstitial_id");
		videoId = MetaDataReader.getString(context, "ads_video_id");
		bannerId = MetaDataReader.getString(context, "ads_banner_id");
		if (PrefProvider.INSTANCE.getBoolean(Config.ADS_SPLASH_ALLOWED)) {
			SplashManager.INSTANCE.addSplashActivity(getSplashActivity());
		}
		// No setting of the SDK asks for GDPR handling.
		initAdSDK(context, false);
		MainActivityExecutor.INSTANCE.executeInEachMainActivity((Application) context.getApplicationContext(), new MainActivityExecutor.Task() {
			@Override
			public void execute(Activity activity) {
				AdvertisingManager.INSTANCE.dropAds();
				mainActivityEntered(new GameStartedEvent());
			}
		});
		SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
				if (Config.PERSONALIZED_ADS_ENABLED.key().equals(key)) {
					personalizedAdsEnabledChanged(new PersonalizedAdsEnabledEvent(
							PrefProvider.INSTANCE.getBoolean(Config.PERSONALIZED_ADS_ENABLED)));
				}
			}
		};
		prefListeners.add(prefListener);
		PrefProvider.INSTANCE.getPrefs().registerOnSharedPreferenceChangeListener(prefListener);
		personalizedAdsEnabledChanged(new PersonalizedAdsEnabledEvent(
				PrefProvider.INSTANCE.getBoolean(Config.PERSONALIZED_ADS_ENABLED)));
		return createToken();
	}

	protected boolean isInterstitialAdAllowed() {
		return PrefProvider.INSTANCE.getBoolean(Config.ADS_INTERSTITIALS_ALLOWED);
	}

	protected boolean isVideoAdAllowed() {
		return PrefProvider.INSTANCE.getBoolean(Config.ADS_REWARDED_VIDEOS_ALLOWED);
	}

	protected boolean isBannerAdAllowed() {
		return PrefProvider.INSTANCE.getBoolean(Config.ADS_BANNER_ALLOWED);
	}

	@NonNull
	@Override
	public List<Class<? extends Initializer<?>>> dependencies() {
		List<Class<? extends Initializer<?>>> dependencies = new ArrayList<>();
		dependencies.add(ForegroundActivityExecutorInitializer.class);
		dependencies.add(SettingsInitializer.class);
		return dependencies;
	}
}
