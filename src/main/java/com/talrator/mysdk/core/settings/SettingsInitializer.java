/*
 * Prepares SDK settings at startup. It binds the SDK preferences file, copies key=value pairs from
 * the mysdk_conf.ini asset into typed preferences, enables build-time feature flags, and makes
 * sure an installation id and a local player id exist. It then posts a settings request; the
 * response listener writes server values into preferences and may load and show cross promotion.
 * Afterwards it optionally starts analytics and resolves the main activity class for the splash
 * manager. PrefProvider must be initialized before any other step, and the ini load must come
 * before later reads such as SHOW_LOGS, TARGET_LOCATION and MAIN_ACTIVITY so that those reads see
 * file values.
 */
package com.talrator.mysdk.core.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import com.talrator.mysdk.api.features.crosspromo.CrossPromoCallback;
import com.talrator.mysdk.api.features.crosspromo.CrossPromoErrorCode;
import com.talrator.mysdk.core.BuildConfig;
import com.talrator.mysdk.core.activity.SplashManager;
import com.talrator.mysdk.core.analytics.AnalyticsManager;
import com.talrator.mysdk.core.app.MainActivityExecutor;
import com.talrator.mysdk.core.data.sharedpreferences.PrefName;
import com.talrator.mysdk.core.data.sharedpreferences.PrefProvider;
import com.talrator.mysdk.core.features.crosspromo.CrossPromoData;
import com.talrator.mysdk.core.features.crosspromo.CrossPromoManager;
import com.talrator.mysdk.core.log.DefaultLogHandler;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.net.http.HttpCaller;
import com.talrator.mysdk.core.net.http.HttpResponse;
import com.talrator.mysdk.core.net.http.TalraTorService;
import com.talrator.mysdk.core.net.http.TalratorHttpURL;
import com.talrator.mysdk.core.plugin.Initializer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsInitializer implements Initializer<SettingsInitializer.SettingsInitializationToken> {

	private static final Logger log = Logger.getLogger(SettingsInitializer.class);

	@NonNull
	@Override
	public SettingsInitializationToken create(@NonNull final Context context) {
		// Use the MySDK prefs file
		PrefProvider.INSTANCE.initialize(context.getSharedPreferences(PrefName.PREF_MYSDK.getName(), Context.MODE_PRIVATE));
		// This is the same SharedPreferences instance that PrefProvider reads, so writes made here
		// through prefs.edit() are seen by later PrefProvider getters.
		SharedPreferences prefs = PrefProvider.INSTANCE.getPrefs();

		// Load mysdk_conf.ini settings
		try {
			// A failure here is printed and swallowed, so startup continues and later getters fall
			// back to their defaults.
			loadMySDKConfIni(context, prefs);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Configure the DefaultLogHandler from the config
		boolean showLogs = PrefProvider.INSTANCE.getBoolean(Config.SHOW_LOGS);
		// The handler is added only after the ini load, so SHOW_LOGS reflects the value from the
		// file.
		Logger.addHandler(new DefaultLogHandler(showLogs));

		// Load active feature flags
		try {
			// Each flag string is parsed on its own, so an unknown name is logged and skipped
			// while the remaining flags are still enabled.
			for (String featureFlagString : BuildConfig.FEATURE_FLAGS) {
				try {
					FeatureFlag featureFlag = FeatureFlag.from(featureFlagString);
					FeatureFlagManager.INSTANCE.setState(featureFlag, true);
				} catch (EnumConstantNotPresentException ex) {
					log.e("MySDK_Common", "Tried to load invalid FeatureFlag: " + ex);
				}
			}
			log.i("MySDK_Common", "Active feature flags: " + FeatureFlagManager.INSTANCE.getActiveFeatureFlags());
		} catch (Exception ex) {
			log.e("MySDK_Common", "Failed to load FeatureFlags: " + ex);
		}

		// Log game id and version
		try {
			String appId = PrefProvider.INSTANCE.getString(Config.APP_ID);
			String version = PrefProvider.INSTANCE.getString(Config.GAME_VERSION_NAME);
			log.i("MySDK_Common", "Game version: " + appId + "-" + version);
		} catch (Exception ex) {
			log.e("MySDK_Common", "Failed to read game id and version from conf ini file!");
		}

		// Store the MySDK version in prefs
		try {
			String mainSdkVersion = "4.9.0-fullSensor";
			log.i("MySDK_Common", "Read MySDK version from BuildConfig: " + mainSdkVersion);
			// This write happens after the ini load, so it replaces any MYSDK_VERSION value that
			// came from the file.
			prefs.edit().putString(Config.MYSDK_VERSION.key(), mainSdkVersion).apply();
		} catch (Exception ex) {
			log.e("MySDK_Common", "Failed to read MySDK version from BuildConfig!");
		}

		// Generate the installation id if it has not been generated yet
		if (PrefProvider.INSTANCE.getString(Config.INSTALLATION_ID) == Config.INSTALLATION_ID.defValue()) {
			final SharedPreferences.Editor prefsEditor = prefs.edit();

			final String installId = generateInstallationId();
			prefsEditor.putString(Config.INSTALLATION_ID.key(), installId);
			// Store the creation time of the installation id
			prefsEditor.putLong(Config.INSTALLATION_TIME.key(), System.currentTimeMillis());
			prefsEditor.apply();
		}

		// Default localPlayerId to the installationId when it is not set
		String localPlayerId = prefs.getString(Config.LOCAL_PLAYER_ID.key(), null);
		if (localPlayerId == null || localPlayerId.isEmpty()) {
			log.i("MySDK_Common", "LocalPlayerId not set, defaulting to installationId");
			// apply updates the in-memory preferences at once, so the installation id written just
			// above is already readable here.
			prefs.edit().putString(Config.LOCAL_PLAYER_ID.key(), PrefProvider.INSTANCE.getString(Config.INSTALLATION_ID)).apply();
		}

		// Store the ApkHandler version in prefs
		try {
			String apkHandlerVersion = "undefined";
			log.i("MySDK_Common", "Read ApkHandler version from BuildConfig: " + apkHandlerVersion);
			// Like the SDK version, this replaces any APKHANDLER_VERSION value loaded from the ini
			// file.
			prefs.edit().putString(Config.APKHANDLER_VERSION.key(), apkHandlerVersion).apply();
		} catch (Exception ex) {
			log.e("MySDK_Common", "Failed to read ApkHandler version from BuildConfig!");
		}

		// Load settings from the server
		try {
			log.i("MySDK_Common", "Going to try loading settings from server");

			// A package lookup failure throws NameNotFoundException, which reaches the catch at
			// the end of this block, so no request is sent.
			JSONObject json = buildSettingsRequestJson(context);
			log.i("MySDK_Common", "Settings request JSON: " + json);

			// Resolve the server from the target location
			String targetLocationName = PrefProvider.INSTANCE.getString(Config.TARGET_LOCATION);
			// The target location stored in preferences, usually from the ini file, selects which
			// server base URL the settings endpoint is built on.
			TalratorHttpURL talratorHttpURL = TalratorHttpURL.forTargetLocationName(targetLocationName);
			// Build the URL
			URL url = new URL(TalraTorService.getUrl(talratorHttpURL, TalraTorService.UrlEndPoint.URL_ENDPOINT_SETTINGS));
			log.i("MySDK_Common", "Settings request URL: " + url);

			// Build the HttpCaller
			HttpCaller.Builder builder = new HttpCaller.Builder(url);
			builder.withRequestMethod(HttpCaller.RequestMethod.POST);
			builder.withJSON(json.toString());
			builder.withHttpResponseListener(new HttpCaller.HttpResponseListener() {
				@Override
				public void onHttpResponse(HttpResponse response) {
					log.i("MySDK_Common", "Received settings response: " + response.getResponseBody());
					// Only status 200 is parsed. Any other status is logged and leaves preferences
					// unchanged.
					if (response.getStatusCode() == 200) {
						String strResponse = response.getResponseBody();
						try {
							JSONObject jsonResponse = new JSONObject(strResponse);
							// This throws JSONException when the body has no "settings" object,
							// which jumps to the catch below, so the has("settings") check that
							// follows is only reached when the object exists.
							updatePrefsWithResponseJson(jsonResponse, PrefProvider.INSTANCE.getPrefs());
							if (jsonResponse.has("settings")) {
								JSONObject settings = jsonResponse.getJSONObject("settings");

								// Load possible cross promo data from settings
								if (settings.has("crosspromotion")) {
									// JSONObject of crosspromotion
									JSONObject crossPromoJson = settings.getJSONObject("crosspromotion");
									// Throws JSONException if id, type or interval is missing or
									// if any image or button entry is malformed; in that case no
									// cross promo data is loaded.
									CrossPromoManager.INSTANCE.loadCrossPromoData(crossPromoDataFromCrossPromoJson(crossPromoJson));
									// Showing is skipped unless the config flag is on and the
									// manager reports data as available. The show itself is handed
									// to MainActivityExecutor, which supplies the Activity it
									// needs.
									if (PrefProvider.INSTANCE.getBoolean(Config.SHOW_CROSSPROMO_WHEN_LOADED) && CrossPromoManager.INSTANCE.isCrossPromoAvailable()) {
										MainActivityExecutor.INSTANCE.executeInMainActivity(new MainActivityExecutor.Task() {
											@Override
											public void execute(Activity activity) {
												CrossPromoManager.INSTANCE.showCrossPromo(activity, new CrossPromoCallback() {
													@Override
													public void onCancel() {
														log.i("MySDK_Common", "CrossPromo show after receiving settings onCancel");
													}

													@Override
													public void onError(CrossPromoErrorCode errorCode) {
														log.e("MySDK_Common", "CrossPromo show after receiving settings onError: " + errorCode);
													}

													@Override
													public void onOk() {
														log.i("MySDK_Common", "CrossPromo show after receiving settings onOk");
													}
												});
											}
										});
									}
								}
							}

						} catch (JSONException ex) {
							ex.printStackTrace();
						}
					} else {
						log.e("MySDK_Common", "StatusCode is NOT 200: " + response.getStatusCode());
					}
				}
			});
			HttpCaller httpCaller = builder.build();
			// Send the request
			httpCaller.makeRequest();

		} catch (JSONException | IOException | PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Analytics System can be disabled from the config
		if (PrefProvider.INSTANCE.getBoolean(Config.ENABLE_ANALYTICS_SYSTEM)) {
			// Initialize the AnalyticsManager
			AnalyticsManager.INSTANCE.init(context);
		}

		// If the class named in MAIN_ACTIVITY cannot be found, the exception is printed and
		// SplashManager gets no final activity.
		String targetActivityName = PrefProvider.INSTANCE.getString(Config.MAIN_ACTIVITY);

		// Set the finalActivity so SplashManager can use it to start it up
		try {
			Class clazz = Class.forName(targetActivityName);
			SplashManager.INSTANCE.setFinalActivity(clazz);
		} catch (ClassNotFoundException | ClassCastException e) {
			e.printStackTrace();
		}

		return new SettingsInitializationToken();
	}

	@NonNull
	private JSONObject buildSettingsRequestJson(Context context) throws JSONException, PackageManager.NameNotFoundException {
		// Produces {"common":{...},"update":{...},"activation":{...},"settings":{}}, with each
		// inner key taken from the matching Config key.
		JSONObject json = new JSONObject();
		// Common
		JSONObject common = new JSONObject();
		common.put(Config.APP_ID.key(), PrefProvider.INSTANCE.getString(Config.APP_ID));
		common.put(Config.CHANNEL_ID.key(), PrefProvider.INSTANCE.getString(Config.CHANNEL_ID));
		common.put(Config.INSTALLATION_ID.key(), PrefProvider.INSTANCE.getString(Config.INSTALLATION_ID));
		PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		// The version code and name come from the installed package rather than from preferences.
		common.put(Config.GAME_VERSION_CODE.key(), packageInfo.versionCode);
		common.put(Config.GAME_VERSION_NAME.key(), packageInfo.versionName);
		// Update
		JSONObject update = new JSONObject();
		update.put(Config.CHECK_FOR_UPDATES.key(), PrefProvider.INSTANCE.getBoolean(Config.CHECK_FOR_UPDATES));
		update.put(Config.APP_VERSION.key(), PrefProvider.INSTANCE.getString(Config.APP_VERSION));
		// Activation
		JSONObject activation = new JSONObject();
		activation.put(Config.IS_ACTIVATED.key(), PrefProvider.INSTANCE.getBoolean(Config.IS_ACTIVATED));
		activation.put(Config.CP_ID.key(), PrefProvider.INSTANCE.getString(Config.CP_ID));

		// Combine the sections
		json.put("common", common);
		json.put("update", update);
		json.put("activation", activation);
		json.put("settings", new JSONObject());
		return json;
	}

	@NonNull
	private String generateInstallationId() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Lines that start with ';' or '[' are skipped, so section headers are dropped and all keys
	 * share one namespace. A line is split at its first '=', so "a = b = c" yields key "a" and
	 * value "b = c". A later duplicate key overwrites an earlier one. Leading spaces before ';'
	 * stop the line from being treated as a comment, because startsWith runs on the untrimmed
	 * line.
	 */
	private Map<String, String> readMySDKConfIniFile(Context context) throws IOException {
		Map<String, String> properties = new HashMap<>();

			/* Read mysdk_conf.ini file from assets to memory */
		BufferedReader configReader = null;
		try {
			InputStream inputstream = context.getAssets().open("mysdk_conf.ini");
			configReader = new BufferedReader(new InputStreamReader(inputstream));
			String line = configReader.readLine();
			while (line != null) {
				if (!line.startsWith(";") && !line.startsWith("[")) {
					if (line.contains("=")) {
						properties.put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
					}
				}
				line = configReader.readLine();
			}
			// The finally block covers the exception path; closing an already closed
			// BufferedReader again has no effect.
			configReader.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (configReader != null) {
				configReader.close();
			}
		}
		// If the asset is missing or unreadable, the exception is printed and an empty or partial
		// map is returned.
		return properties;
	}

	/**
	 * Each key is mapped to a Config entry and its value is parsed according to that entry's type.
	 * Keys with no matching entry, and values that fail to parse, are logged and skipped without
	 * affecting the other keys. All accepted values are committed together in the single apply at
	 * the end.
	 */
	private void loadMySDKConfIni(@NonNull Context context, SharedPreferences prefs) throws IOException {
		Map<String, String> properties = readMySDKConfIniFile(context);

		SharedPreferences.Editor editor = prefs.edit();

		for (Map.Entry<String, String> entry : properties.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			Config config = Config.forKey(key);

			if (config == null) {
				log.e("MySDK_Common", "No matching config for key " + key);
				continue;
			}

			try {
				switch (config.type()) {

					case BOOLEAN: {
						// Boolean.parseBoolean never throws: only "true", in any case, gives true,
						// and anything else, including "yes" or "1", is stored as false.
						editor.putBoolean(config.key(), Boolean.parseBoolean(value));
						break;
					}
					case INT: {
						// A value such as "12.5" makes parseInt throw NumberFormatException, which
						// the catch below logs, so that key is not written.
						editor.putInt(config.key(), Integer.parseInt(value));
						break;
					}
					case FLOAT: {
						editor.putFloat(config.key(), Float.parseFloat(value));
						break;
					}
					case LONG: {
						editor.putLong(config.key(), Long.parseLong(value));
						break;
					}
					case STRING: {
						editor.putString(config.key(), value);
						break;
					}
				}

				log.i("MySDK_Common", String.format("Successfully loaded setting (%s: %s)", config.key(), value));

			} catch (Exception e) {
				log.e("MySDK_Common", String.format("Failed to parse setting (%s: %s): %s", key, value, e.getMessage()));
			}
		}
		editor.apply();
	}

	/**
	 * Duplicate elements collapse into one and the JSON order is not preserved. Elements are added
	 * exactly as JSONArray.get returns them.
	 */
	private <T> Set<T> jsonArrayToSet(JSONArray jsonArray) throws JSONException {
		Set<T> set = new ArraySet<>();
		int l = jsonArray.length();
		for (int i = 0; i < l; i++) {
			//noinspection unchecked
			set.add((T) jsonArray.get(i));
		}
		return set;
	}

	/**
	 * id, type and interval are required, while images and buttons are optional. Each image needs
	 * id, location, url and update_date, and each button needs location, text, url and type. A
	 * single bad entry throws and aborts the whole parse.
	 */
	private CrossPromoData crossPromoDataFromCrossPromoJson(JSONObject crosspromotion) throws JSONException {
		CrossPromoData.Builder builder = new CrossPromoData.Builder(crosspromotion.getInt("id"), crosspromotion.getInt("type"))
				.withInterval(crosspromotion.getInt("interval"));
				if (crosspromotion.has("images")) {
					List<CrossPromoData.Image> images = new ArrayList<>();
					JSONArray imagesJson = crosspromotion.getJSONArray("images");
					int l = imagesJson.length();
					for (int i = 0; i < l; i ++) {
						JSONObject imgJson = imagesJson.getJSONObject(i);
						CrossPromoData.Image img = new CrossPromoData.Image(imgJson.getInt("id"), imgJson.getInt("location"), imgJson.getString("url"), imgJson.getLong("update_date"));
						images.add(img);
					}
					builder.withImages(images);
				}
				if (crosspromotion.has("buttons")) {
					List<CrossPromoData.Button> buttons = new ArrayList<>();
					JSONArray buttonsJson = crosspromotion.getJSONArray("buttons");
					int l = buttonsJson.length();
					for (int i = 0; i < l; i ++) {
						JSONObject btnJson = buttonsJson.getJSONObject(i);
						CrossPromoData.Button btn = new CrossPromoData.Button(btnJson.getInt("location"), btnJson.getString("text"), btnJson.getString("url"), btnJson.getInt("type"));
						buttons.add(btn);
					}
					builder.withButtons(buttons);
				}
		return builder.build();
	}

	/**
	 * When the key is absent, the existing preference is left untouched. When the value has the
	 * wrong type, the JSONException is logged and only this key is skipped, so the caller's other
	 * keys are still written.
	 */
	private void readSettingToEditorFromJson(SharedPreferences.Editor editor, JSONObject src, String configKey, SettingType type) {
		try {
			if (src.has(configKey)) {
				switch (type) {
					case STRING: {
						editor.putString(configKey, src.getString(configKey));
						break;
					}
					case BOOLEAN: {
						editor.putBoolean(configKey, src.getBoolean(configKey));
						break;
					}
					case INT: {
						editor.putInt(configKey, src.getInt(configKey));
						break;
					}
					case STRING_SET: {
						editor.putStringSet(configKey, jsonArrayToSet(src.getJSONArray(configKey)));
						break;
					}
					default: {
						break;
					}
				}
			}
		} catch (JSONException ex) {
			log.e("MySDK_Common", "Failed to read setting " + configKey + " from settings JSON");
		}
	}

	/**
	 * The settings object must exist, otherwise JSONException propagates to the response listener.
	 * Keys that the server omits keep their previous stored values.
	 */
	private void updatePrefsWithResponseJson(JSONObject json, SharedPreferences prefs) throws JSONException {
		JSONObject settings = json.getJSONObject("settings");
		SharedPreferences.Editor prefsEditor = prefs.edit();
		// Activation from the response
		readSettingToEditorFromJson(prefsEditor, settings, Config.IS_ACTIVATED.key(), SettingType.BOOLEAN);
		// Ad allowed settings from the response
		readSettingToEditorFromJson(prefsEditor, settings, Config.ADS_REWARDED_VIDEOS_ALLOWED.key(), SettingType.BOOLEAN);
		readSettingToEditorFromJson(prefsEditor, settings, Config.ADS_INTERSTITIALS_ALLOWED.key(), SettingType.BOOLEAN);
		readSettingToEditorFromJson(prefsEditor, settings, Config.ADS_SPLASH_ALLOWED.key(), SettingType.BOOLEAN);
		readSettingToEditorFromJson(prefsEditor, settings, Config.ADS_BANNER_ALLOWED.key(), SettingType.BOOLEAN);
		readSettingToEditorFromJson(prefsEditor, settings, Config.AA_IGNORE_TIME_LIMITS.key(), SettingType.BOOLEAN);
		// Update stuff
		readSettingToEditorFromJson(prefsEditor, settings, Config.NEW_VERSION_AVAILABLE.key(), SettingType.BOOLEAN);
		readSettingToEditorFromJson(prefsEditor, settings, Config.NEW_VERSION_URL.key(), SettingType.STRING);
		readSettingToEditorFromJson(prefsEditor, settings, Config.NEW_VERSION_IMAGE.key(), SettingType.STRING);
		readSettingToEditorFromJson(prefsEditor, settings, Config.NEW_VERSION_SIZE.key(), SettingType.STRING);
		readSettingToEditorFromJson(prefsEditor, settings, Config.NEW_VERSION_NUMBER.key(), SettingType.INT);
		// Submit modifications
		prefsEditor.apply();
		// For debugging
		log.i("MySDK_Common", prefs.getAll().toString());
	}

	/**
	 * Describes how a server setting is read from JSON, separately from Config's own type. It
	 * includes STRING_SET, which is read from a JSON array.
	 */
	private enum SettingType {
		STRING,
		BOOLEAN,
		INT,
		STRING_SET
	}

	@NonNull
	@Override
	public List<Class<? extends Initializer<?>>> dependencies() {
		// With no dependencies, this initializer can run before any other one.
		return Collections.emptyList();
	}

	/**
	 * Empty marker type returned by create, used only to satisfy the Initializer type parameter.
	 */
	public static class SettingsInitializationToken {
	}
}
