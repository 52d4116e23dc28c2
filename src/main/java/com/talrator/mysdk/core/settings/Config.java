package com.talrator.mysdk.core.settings;

import java.util.Locale;

/**
 * The SDK's settings. Each is stored in the SDK prefs under its key (the name in lower case),
 * which is also its name in mysdk_conf.ini and in the settings server's JSON.
 */
public enum Config {
	// Game and installation
	APP_ID(Type.STRING, ""),
	CHANNEL_ID(Type.STRING, ""),
	CP_ID(Type.STRING, ""),
	APP_VERSION(Type.STRING, ""),
	GAME_VERSION_NAME(Type.STRING, ""),
	GAME_VERSION_CODE(Type.INT, 0),
	MYSDK_VERSION(Type.STRING, ""),
	APKHANDLER_VERSION(Type.STRING, ""),
	INSTALLATION_ID(Type.STRING, ""),
	INSTALLATION_TIME(Type.LONG, 0L),
	LOCAL_PLAYER_ID(Type.STRING, ""),
	MAIN_ACTIVITY(Type.STRING, ""),
	TARGET_LOCATION(Type.STRING, ""),
	SHOW_LOGS(Type.BOOLEAN, false),
	ENABLE_ANALYTICS_SYSTEM(Type.BOOLEAN, true),
	IS_ACTIVATED(Type.BOOLEAN, false),
	// Updates
	CHECK_FOR_UPDATES(Type.BOOLEAN, false),
	NEW_VERSION_AVAILABLE(Type.BOOLEAN, false),
	NEW_VERSION_URL(Type.STRING, ""),
	NEW_VERSION_IMAGE(Type.STRING, ""),
	NEW_VERSION_SIZE(Type.STRING, ""),
	NEW_VERSION_NUMBER(Type.INT, 0),
	// Ads
	ADS_REWARDED_VIDEOS_ALLOWED(Type.BOOLEAN, false),
	ADS_INTERSTITIALS_ALLOWED(Type.BOOLEAN, false),
	ADS_SPLASH_ALLOWED(Type.BOOLEAN, false),
	ADS_BANNER_ALLOWED(Type.BOOLEAN, false),
	AA_IGNORE_TIME_LIMITS(Type.BOOLEAN, false),
	PERSONALIZED_ADS_ENABLED(Type.BOOLEAN, true),
	// Features
	SHOW_CROSSPROMO_WHEN_LOADED(Type.BOOLEAN, false),
	GOODS_CONFIRM_REQUESTS_ENABLED(Type.BOOLEAN, false),
	MULTILOGIN_SKIP_LOGIN(Type.BOOLEAN, false);

	public enum Type {
		BOOLEAN,
		INT,
		FLOAT,
		LONG,
		STRING
	}

	private final Type type;
	private final Object defValue;

	Config(Type type, Object defValue) {
		this.type = type;
		this.defValue = defValue;
	}

	public String key() {
		return name().toLowerCase(Locale.ROOT);
	}

	public Type type() {
		return type;
	}

	public Object defValue() {
		return defValue;
	}

	/** Returns the setting stored under the key, or null when there is none. */
	public static Config forKey(String key) {
		for (Config config : values()) {
			if (config.key().equals(key)) {
				return config;
			}
		}
		return null;
	}
}
