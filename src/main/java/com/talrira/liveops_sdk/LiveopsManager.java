/*
 * Drives a live-operations client for one Android activity: manage() registers a connectivity
 * receiver, starts a startup request and a first cross-promotion load, then reads operator country
 * codes and advances launch counters kept in shared preferences. The startup request runs in an
 * AsyncTask, the POST task by default or the GET task when mGetRequest is true; its onPostExecute
 * stores the parsed result container on the manager and writes each returned setting through
 * ApplicationSettings. The POST task also reloads cross promotions and notifies the settings
 * listener. The with methods configure the instance and return it for chaining, so values read by
 * manage() and by the request have to be set before manage() runs. Many string literals are
 * assembled at runtime from XOR chains in which each entry is derived from one set earlier, so the
 * order of those assignments matters.
 */
package com.talrira.liveops_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.RelativeLayout;

import com.talrira.liveops_sdk.crosspromotions.CrossPromotionListener;
import com.talrira.liveops_sdk.crosspromotions.CrossPromotionManager;
import com.talrira.liveops_sdk.crosspromotions.HtmlCrossPromotionDialog;
import com.talrira.liveops_sdk.news.GameNews;
import com.talrira.liveops_sdk.news.GameNewsListener;
import com.talrira.liveops_sdk.settings.ApplicationSettings;
import com.talrira.liveops_sdk.settings.MarketVariation;
import com.talrira.liveops_sdk.settings.SettingsListener;
import com.talrira.liveops_sdk.utils.ApiHelper;
import com.talrira.liveops_sdk.utils.AppRatingDialog;
import com.talrira.liveops_sdk.utils.CommonUtils;
import com.talrira.liveops_sdk.utils.DeviceCapabilities;
import com.talrira.liveops_sdk.utils.EmptyJsonResultContainer;
import com.talrira.liveops_sdk.utils.IResultContainer;
import com.talrira.liveops_sdk.utils.ISdkInitListener;
import com.talrira.liveops_sdk.utils.JsonResponseHandler;
import com.talrira.liveops_sdk.utils.Log;
import com.talrira.liveops_sdk.utils.NetworkListener;
import com.talrira.liveops_sdk.utils.NetworkMonitor;
import com.talrira.liveops_sdk.utils.SettingCollection;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.simple.JSONObject;

/**
 * Coordinates the SDK for one Activity. It also acts as a NetworkListener that logs connectivity
 * changes and passes them on to mNetworkListener when one is set.
 *
 * Entry point for live-ops calls: it holds the base address, the last result container and the
 * cross promotion manager, and it needs an Activity both for UI-thread work and for the
 * application context used to save settings.
 *
 * Tracks app launches in shared preferences and implements NetworkListener so NetworkMonitor can
 * call back into this manager.
 */
public class LiveopsManager implements NetworkListener {

	private ISdkInitListener mSdkInitializedListener = null;
	/**
	 * Created anew by askRating each time its conditions hold, so it holds only the last dialog
	 * shown.
	 */
	private AppRatingDialog mAppRatingDialog = null;

	/**
	 * Parsed reply of the last finished startup request, set from a task's onPostExecute on the UI
	 * thread. It is null before the first reply, and null again when a request threw before any
	 * container was built; hasPromotions and saveSettingsFromContainer check for that.
	 */
	private IResultContainer mContainer = null;

	/**
	 * get() hands back the stored map itself, not a copy, so changes a caller makes to it are seen
	 * by every later reader.
	 *
	 * Separate from the string form: setting one overload never clears the other, so both can be
	 * set at once.
	 */
	private AtomicReference<HashMap<String, String>> mAdditionalReqParams = new AtomicReference<HashMap<String, String>>(new HashMap<String, String>());

	/**
	 * Assembled once, at class initialisation, by appending a fixed run of code points; the
	 * preference helpers below build their file names locally instead of reading this field.
	 */
	private static final String PREFS_NAME = new StringBuilder()
			.appendCodePoint(65)
			.appendCodePoint(68)
			.appendCodePoint(77)
			.appendCodePoint(65)
			.appendCodePoint(78)
			.appendCodePoint(65)
			.appendCodePoint(71)
			.appendCodePoint(69)
			.appendCodePoint(82)
			.appendCodePoint(95)
			.appendCodePoint(83)
			.appendCodePoint(69)
			.appendCodePoint(84)
			.appendCodePoint(84)
			.appendCodePoint(73)
			.appendCodePoint(78)
			.appendCodePoint(71)
			.appendCodePoint(83).toString();
	/**
	 * Public, static and not final, so any code can replace the tag; onCrossPromotionEvent reads
	 * it on each call.
	 */
	public static String TAG = "LiveOps SDK";

	private static final String AESKey = "";

	private static final String AESIv = "";

	/**
	 * Set to true by the POST task on an HTTP 200 reply and back to false when that task throws.
	 * Once true, getStartupSettings logs and returns without sending another request. It is
	 * written on the AsyncTask worker thread and read on the calling thread.
	 */
	private boolean mStartupRequestSuccess = false;

	/**
	 * Static, so every LiveopsManager instance shares one market variation. It controls the
	 * platform name sent with startup requests and whether askRating runs.
	 *
	 * Static, so a value set through one instance applies to every LiveopsManager in the process.
	 */
	private static int mMarketVariation;
	/**
	 * Static, so every instance shares one count. It is 0 until increaseStartupCounter runs, then
	 * holds the stored total from before this launch.
	 *
	 * Static and shared by every instance; it is passed into the startup request URL.
	 */
	private static int mStartupCount;
	/**
	 * Optional downstream receiver of connectivity changes; while it is null,
	 * onConnectivityChanged only logs.
	 */
	private NetworkListener mNetworkListener;
	/**
	 * Package-private and set to null by onDestroy; methods that dereference it, such as
	 * getPackageName, askRating or getStartupSettings, throw NullPointerException once it is null
	 * unless they catch.
	 */
	Activity mActivity = null;
	/**
	 * Starts as the address built in the constructor and is replaced by withBaseServerAddress.
	 * Request paths are concatenated onto it with nothing added between them;
	 * withBaseServerAddress appends its suffix character when it is missing.
	 */
	private String mBaseAddress;
	/**
	 * Fetched lazily by checkNetworkConnection on its first call with a non-null activity, then
	 * kept for later calls.
	 */
	ConnectivityManager mConnectivityManager = null;
	private HtmlCrossPromotionDialog mCrossPromotionDialog = null;
	private SettingsListener mSettingsListener = null;
	/**
	 * Assumed true until checkNetworkConnection has looked at the active network; initialise
	 * copies it into NetworkMonitor.isConnected before the receiver is registered.
	 */
	boolean mHasNetworkConnection = true;
	/**
	 * Defaults to true and changes only through setVIPStatus; getVIPStatus reports it.
	 */
	private boolean mVIPStatus = true;
	private String mLocale = null;
	/**
	 * Empty until getCountryCodes finds a network operator code of at least three characters. The
	 * POST startup request and the impression record send it.
	 */
	private String mNetworkMcc = "";
	/**
	 * Chooses the startup transport in getStartupSettings: true starts the GET task, false, the
	 * default, starts the POST task.
	 */
	private boolean mGetRequest = false;
	/**
	 * Empty until getCountryCodes finds a SIM operator code of at least three characters.
	 */
	private String mSimMcc = "";
	/**
	 * String form of extra request parameters, passed to ApiHelper by the GET task only; the POST
	 * task uses the map form instead.
	 */
	private AtomicReference<String> mAdditionalRequestParams = new AtomicReference<String>("");
	/**
	 * Number of earlier launches under the current version code, as counted by
	 * increaseStartupCounter; it is 0 on the first launch of a version.
	 */
	private int mStartupCountWithCurrentVersion = 0;
	/**
	 * Stays 0 when the package lookup in the constructor fails.
	 */
	private int mCurrentVersionCode = 0;
	/**
	 * Holds the default built in the constructor until the package lookup succeeds, then
	 * versionCode, a one-character separator and versionName.
	 */
	private String mAppVersionId;
	/**
	 * Set by manage() after initialise has run and by start(); no method here clears it.
	 */
	private boolean mIsStarted = false;
	private int mShowEulaCallCount = 0;
	private RelativeLayout mAdTargetLayout;
	/**
	 * Created once in the constructor with this manager as its owner; the promotion queries and
	 * runCrossPromotion delegate to it.
	 */
	private CrossPromotionManager mCrossPromotionManager;
	/**
	 * Non-null only between initialise registering it and onDestroy unregistering it, which lets
	 * onDestroy skip the unregister when initialise never ran.
	 */
	private NetworkMonitor mNetworkMonitor;

	/**
	 * Only builds default strings, reads the app's own package info and stores its arguments; no
	 * network work and no receiver registration happen until manage().
	 */
	public LiveopsManager(Activity activity, RelativeLayout adTargetLayout, ISdkInitListener initListener, CrossPromotionListener lsn) {
		// Fills a 28-char log prefix from one seed through XORs; each entry comes from an entry
		// assigned on an earlier line, so reordering these lines would derive chars from slots
		// that are still zero.
		char[] logPrefixChars = new char[28];
		logPrefixChars[23] = (char) (0x7cc0 ^ 0x7c83);
		logPrefixChars[13] = (char) (logPrefixChars[23] ^ 0x26);
		logPrefixChars[5] = (char) (logPrefixChars[13] ^ 0xb);
		logPrefixChars[3] = (char) (logPrefixChars[5] ^ 0x1c);
		logPrefixChars[9] = (char) (logPrefixChars[3] ^ 0x31);
		logPrefixChars[17] = (char) (logPrefixChars[23] ^ 0x26);
		logPrefixChars[11] = (char) (logPrefixChars[5] ^ 0x1c);
		logPrefixChars[15] = (char) (logPrefixChars[5] ^ 0x1a);
		logPrefixChars[7] = (char) (logPrefixChars[5] ^ 0x4e);
		logPrefixChars[10] = (char) (logPrefixChars[17] ^ 0x10);
		logPrefixChars[6] = (char) (logPrefixChars[11] ^ 6);
		logPrefixChars[2] = (char) (logPrefixChars[13] ^ 0x17);
		logPrefixChars[21] = (char) (logPrefixChars[5] ^ 1);
		logPrefixChars[24] = (char) (logPrefixChars[17] ^ 0xa);
		logPrefixChars[27] = (char) (logPrefixChars[7] ^ 0);
		logPrefixChars[14] = (char) (logPrefixChars[10] ^ 0x1b);
		logPrefixChars[20] = (char) (logPrefixChars[7] ^ 0x49);
		logPrefixChars[19] = (char) (logPrefixChars[9] ^ 0x30);
		logPrefixChars[1] = (char) (logPrefixChars[24] ^ 0x1a);
		logPrefixChars[12] = (char) (logPrefixChars[14] ^ 0x1c);
		logPrefixChars[4] = (char) (logPrefixChars[1] ^ 0x10);
		logPrefixChars[0] = (char) (logPrefixChars[1] ^ 0x36);
		logPrefixChars[18] = (char) (logPrefixChars[13] ^ 0x17);
		logPrefixChars[26] = (char) (logPrefixChars[10] ^ 0x10);
		logPrefixChars[16] = (char) (logPrefixChars[7] ^ 0x76);
		logPrefixChars[8] = (char) (logPrefixChars[14] ^ 3);
		logPrefixChars[22] = (char) (logPrefixChars[27] ^ 0x4e);
		logPrefixChars[25] = (char) (logPrefixChars[9] ^ 0x27);
		String logPrefix = new String(logPrefixChars).intern();

		// Builds the default base address the same way; withBaseServerAddress can replace it
		// later.
		char[] baseAddressChars = new char[32];
		baseAddressChars[30] = (char) (0x652f ^ 0x651f);
		baseAddressChars[3] = (char) (baseAddressChars[30] ^ 0x40);
		baseAddressChars[25] = (char) (baseAddressChars[3] ^ 4);
		baseAddressChars[26] = (char) (baseAddressChars[30] ^ 0xa);
		baseAddressChars[5] = (char) (baseAddressChars[25] ^ 0x5b);
		baseAddressChars[16] = (char) (baseAddressChars[25] ^ 0x11);
		baseAddressChars[8] = (char) (baseAddressChars[5] ^ 0x4b);
		baseAddressChars[14] = (char) (baseAddressChars[3] ^ 0x1e);
		baseAddressChars[22] = (char) (baseAddressChars[16] ^ 0x4b);
		baseAddressChars[7] = (char) (baseAddressChars[14] ^ 0xf);
		baseAddressChars[6] = (char) (baseAddressChars[7] ^ 0x4e);
		baseAddressChars[24] = (char) (baseAddressChars[8] ^ 1);
		baseAddressChars[15] = (char) (baseAddressChars[30] ^ 0x57);
		baseAddressChars[29] = (char) (baseAddressChars[3] ^ 0x40);
		baseAddressChars[17] = (char) (baseAddressChars[3] ^ 2);
		baseAddressChars[19] = (char) (baseAddressChars[5] ^ 0x40);
		baseAddressChars[11] = (char) (baseAddressChars[6] ^ 1);
		baseAddressChars[28] = (char) (baseAddressChars[16] ^ 0x55);
		baseAddressChars[1] = (char) (baseAddressChars[22] ^ 0x5a);
		baseAddressChars[27] = (char) (baseAddressChars[30] ^ 3);
		baseAddressChars[4] = (char) (baseAddressChars[3] ^ 0x4a);
		baseAddressChars[20] = (char) (baseAddressChars[6] ^ 0x49);
		baseAddressChars[31] = (char) (baseAddressChars[17] ^ 0x5d);
		baseAddressChars[10] = (char) (baseAddressChars[27] ^ 0);
		baseAddressChars[9] = (char) (baseAddressChars[26] ^ 0x49);
		baseAddressChars[18] = (char) (baseAddressChars[19] ^ 0x1c);
		baseAddressChars[2] = (char) (baseAddressChars[30] ^ 0x44);
		baseAddressChars[12] = (char) (baseAddressChars[10] ^ 0x55);
		baseAddressChars[13] = (char) (baseAddressChars[2] ^ 0x1d);
		baseAddressChars[0] = (char) (baseAddressChars[12] ^ 0xe);
		baseAddressChars[23] = (char) (baseAddressChars[9] ^ 0x1d);
		baseAddressChars[21] = (char) (baseAddressChars[12] ^ 0x12);
		mBaseAddress = new String(baseAddressChars).intern();

		// Default version id, kept if the package lookup below throws.
		char[] defaultVersionChars = new char[5];
		defaultVersionChars[4] = (char) (0xffffe8bf ^ 0xffffe8fb);
		defaultVersionChars[0] = (char) (defaultVersionChars[4] ^ 0xa);
		defaultVersionChars[2] = (char) (defaultVersionChars[4] ^ 0x1b);
		defaultVersionChars[1] = (char) (defaultVersionChars[4] ^ 0xb);
		defaultVersionChars[3] = (char) (defaultVersionChars[0] ^ 7);
		mAppVersionId = new String(defaultVersionChars).intern();

		try {
			// Flag 0 asks only for the basic package info, which already carries versionCode and
			// versionName.
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			char[] separatorChars = {(char) (0xffffb29c ^ 0xffffb2b3)};
			// Example: versionCode 42 and versionName 1.4 give 42, then the separator char, then
			// 1.4.
			mAppVersionId = packageInfo.versionCode + new String(separatorChars).intern() + packageInfo.versionName;
			mCurrentVersionCode = packageInfo.versionCode;
			CommonUtils.log(new StringBuilder(logPrefix).append(mAppVersionId).toString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		mActivity = activity;
		mAdTargetLayout = adTargetLayout;
		mSdkInitializedListener = initListener;

		// Created last, so the manager passed in already has its activity, layout and init
		// listener fields set.
		mCrossPromotionManager = new CrossPromotionManager(this, lsn);
	}

	/**
	 * Dismisses the promotion dialog if one is held; with none held it does nothing.
	 */
	private void cancelCrossPromotion() {
		if (mCrossPromotionDialog != null) {
			mCrossPromotionDialog.dismissPromotion();
		}
	}

	// Decrypts a Base64-encoded setting; returns an empty string when decryption fails.
	public static String decryptSetting(String encBytes) {
		// Charset name used to turn the built key and IV strings into bytes, so the byte lengths
		// of key and IV follow that charset's encoding of the chars.
		char[] charsetChars = new char[4];
		charsetChars[3] = (char) (0x69f8 ^ 0x69c0);
		charsetChars[1] = (char) (charsetChars[3] ^ 0x6c);
		charsetChars[2] = (char) (charsetChars[1] ^ 0x12);
		charsetChars[0] = (char) (charsetChars[1] ^ 1);
		String charsetName = new String(charsetChars).intern();
		// Every step below runs inside one try, so a null or malformed input, a key the cipher
		// rejects or a failing doFinal all end in the catch and return an empty string.
		try {
			// Key chars, built through an XOR chain whose order has to stay as written.
			char[] keyChars = new char[32];
			keyChars[8] = (char) (0x7e57 ^ 0x7e39);
			keyChars[6] = (char) (keyChars[8] ^ 0);
			keyChars[31] = (char) (keyChars[8] ^ 0x2d);
			keyChars[24] = (char) (keyChars[6] ^ 0x36);
			keyChars[22] = (char) (keyChars[24] ^ 0x1c);
			keyChars[7] = (char) (keyChars[31] ^ 0x1a);
			keyChars[10] = (char) (keyChars[24] ^ 0x69);
			keyChars[30] = (char) (keyChars[24] ^ 0x21);
			keyChars[28] = (char) (keyChars[8] ^ 0x14);
			keyChars[11] = (char) (keyChars[7] ^ 0x30);
			keyChars[17] = (char) (keyChars[7] ^ 0x36);
			keyChars[9] = (char) (keyChars[17] ^ 0x3e);
			keyChars[2] = (char) (keyChars[30] ^ 0x1a);
			keyChars[20] = (char) (keyChars[30] ^ 0x3a);
			keyChars[13] = (char) (keyChars[28] ^ 0xc);
			keyChars[12] = (char) (keyChars[9] ^ 0x1c);
			keyChars[1] = (char) (keyChars[30] ^ 0xe);
			keyChars[29] = (char) (keyChars[17] ^ 0x1c);
			keyChars[21] = (char) (keyChars[11] ^ 0x25);
			keyChars[3] = (char) (keyChars[20] ^ 0x37);
			keyChars[4] = (char) (keyChars[11] ^ 0xe);
			keyChars[26] = (char) (keyChars[28] ^ 0x2e);
			keyChars[27] = (char) (keyChars[4] ^ 0x26);
			keyChars[19] = (char) (keyChars[4] ^ 0x51);
			keyChars[5] = (char) (keyChars[31] ^ 0x20);
			keyChars[0] = (char) (keyChars[31] ^ 0x14);
			keyChars[14] = (char) (keyChars[22] ^ 0x7d);
			keyChars[15] = (char) (keyChars[0] ^ 0x66);
			keyChars[16] = (char) (keyChars[1] ^ 1);
			keyChars[25] = (char) (keyChars[26] ^ 0x30);
			keyChars[23] = (char) (keyChars[8] ^ 0x5f);
			keyChars[18] = (char) (keyChars[5] ^ 0x10);
			byte[] key = new String(keyChars).intern().getBytes(charsetName);
			// Sixteen IV chars, encoded with the same charset as the key.
			char[] ivChars = new char[16];
			ivChars[6] = (char) (0xffff8e75 ^ 0xffff8e05);
			ivChars[2] = (char) (ivChars[6] ^ 0x34);
			ivChars[10] = (char) (ivChars[2] ^ 0x3e);
			ivChars[7] = (char) (ivChars[6] ^ 0x31);
			ivChars[9] = (char) (ivChars[2] ^ 2);
			ivChars[1] = (char) (ivChars[2] ^ 0x37);
			ivChars[3] = (char) (ivChars[2] ^ 0x75);
			ivChars[5] = (char) (ivChars[6] ^ 0x49);
			ivChars[13] = (char) (ivChars[10] ^ 0x16);
			ivChars[8] = (char) (ivChars[7] ^ 0x71);
			ivChars[14] = (char) (ivChars[1] ^ 0x10);
			ivChars[4] = (char) (ivChars[14] ^ 0x30);
			ivChars[0] = (char) (ivChars[13] ^ 0x2a);
			ivChars[12] = (char) (ivChars[6] ^ 0x19);
			ivChars[15] = (char) (ivChars[6] ^ 0x1e);
			ivChars[11] = (char) (ivChars[4] ^ 0x62);
			byte[] iv = new String(ivChars).intern().getBytes(charsetName);
			// getBytes() uses the platform default charset; Base64 text is plain ASCII, so that
			// choice does not change the decoded bytes.
			byte[] bytes = Base64.decodeBase64(encBytes.getBytes());
			// Algorithm name for the key spec.
			char[] algorithmChars = new char[3];
			algorithmChars[0] = (char) (0xffff8fb8 ^ 0xffff8ff9);
			algorithmChars[1] = (char) (algorithmChars[0] ^ 4);
			algorithmChars[2] = (char) (algorithmChars[0] ^ 0x12);
			String algorithm = new String(algorithmChars).intern();
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithm);
			// Transformation string for Cipher.getInstance; it has to name the same algorithm as
			// the key spec, or init throws.
			char[] transformationChars = new char[20];
			transformationChars[13] = (char) (0xfffff7b6 ^ 0xfffff7e6);
			transformationChars[19] = (char) (transformationChars[13] ^ 0x17);
			transformationChars[6] = (char) (transformationChars[19] ^ 4);
			transformationChars[15] = (char) (transformationChars[19] ^ 3);
			transformationChars[8] = (char) (transformationChars[6] ^ 0x13);
			transformationChars[10] = (char) (transformationChars[15] ^ 7);
			transformationChars[16] = (char) (transformationChars[19] ^ 3);
			transformationChars[11] = (char) (transformationChars[16] ^ 0x17);
			transformationChars[4] = (char) (transformationChars[11] ^ 0x10);
			transformationChars[2] = (char) (transformationChars[19] ^ 0x14);
			transformationChars[14] = (char) (transformationChars[2] ^ 0x12);
			transformationChars[1] = (char) (transformationChars[13] ^ 0x15);
			transformationChars[17] = (char) (transformationChars[16] ^ 0xd);
			transformationChars[0] = (char) (transformationChars[11] ^ 0x12);
			transformationChars[9] = (char) (transformationChars[14] ^ 0xa);
			transformationChars[18] = (char) (transformationChars[16] ^ 0xa);
			transformationChars[5] = (char) (transformationChars[10] ^ 1);
			transformationChars[7] = (char) (transformationChars[17] ^ 0x66);
			transformationChars[12] = (char) (transformationChars[10] ^ 0x76);
			transformationChars[3] = (char) (transformationChars[18] ^ 0x61);
			Cipher cipher = Cipher.getInstance(new String(transformationChars).intern());
			// The IV has to match the one used when the setting was encrypted, otherwise the
			// output differs or doFinal throws.
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
			byte[] decrypted = cipher.doFinal(bytes);
			// The plaintext bytes are decoded with a second runtime-built charset name.
			char[] outputCharsetChars = new char[5];
			outputCharsetChars[2] = (char) (0x71 ^ 0x37);
			outputCharsetChars[3] = (char) (outputCharsetChars[2] ^ 0x6b);
			outputCharsetChars[1] = (char) (outputCharsetChars[3] ^ 0x79);
			outputCharsetChars[0] = (char) (outputCharsetChars[1] ^ 1);
			outputCharsetChars[4] = (char) (outputCharsetChars[0] ^ 0x6d);
			String outputCharsetName = new String(outputCharsetChars).intern();
			return new String(decrypted, outputCharsetName);
		} catch (Exception e) {
			// Builds the prefix for the failure log; the exception message is appended after it,
			// and a null message is appended by StringBuilder as the text null.
			char[] errorPrefixChars = new char[28];
			errorPrefixChars[15] = (char) (0x1c60 ^ 0x1c10);
			errorPrefixChars[17] = (char) (errorPrefixChars[15] ^ 0x50);
			errorPrefixChars[5] = (char) (errorPrefixChars[15] ^ 0x50);
			errorPrefixChars[20] = (char) (errorPrefixChars[15] ^ 4);
			errorPrefixChars[27] = (char) (errorPrefixChars[5] ^ 0);
			errorPrefixChars[21] = (char) (errorPrefixChars[15] ^ 4);
			errorPrefixChars[8] = (char) (errorPrefixChars[20] ^ 0);
			errorPrefixChars[4] = (char) (errorPrefixChars[17] ^ 0x44);
			errorPrefixChars[10] = (char) (errorPrefixChars[20] ^ 0x10);
			errorPrefixChars[25] = (char) (errorPrefixChars[17] ^ 0x53);
			errorPrefixChars[26] = (char) (errorPrefixChars[4] ^ 0x5e);
			errorPrefixChars[9] = (char) (errorPrefixChars[8] ^ 0x54);
			errorPrefixChars[19] = (char) (errorPrefixChars[15] ^ 0x15);
			errorPrefixChars[6] = (char) (errorPrefixChars[25] ^ 0x1d);
			errorPrefixChars[11] = (char) (errorPrefixChars[17] ^ 0x45);
			errorPrefixChars[2] = (char) (errorPrefixChars[10] ^ 0x11);
			errorPrefixChars[16] = (char) (errorPrefixChars[20] ^ 0);
			errorPrefixChars[18] = (char) (errorPrefixChars[6] ^ 0x1d);
			errorPrefixChars[12] = (char) (errorPrefixChars[27] ^ 0x43);
			errorPrefixChars[13] = (char) (errorPrefixChars[6] ^ 0x1c);
			errorPrefixChars[0] = (char) (errorPrefixChars[20] ^ 0x37);
			errorPrefixChars[22] = (char) (errorPrefixChars[11] ^ 0xc);
			errorPrefixChars[24] = (char) (errorPrefixChars[6] ^ 9);
			errorPrefixChars[23] = (char) (errorPrefixChars[19] ^ 0xb);
			errorPrefixChars[3] = (char) (errorPrefixChars[20] ^ 0x18);
			errorPrefixChars[1] = (char) (errorPrefixChars[23] ^ 1);
			errorPrefixChars[14] = (char) (errorPrefixChars[27] ^ 0x59);
			errorPrefixChars[7] = (char) (errorPrefixChars[27] ^ 0x4f);
			String errorPrefix = new String(errorPrefixChars).intern();
			CommonUtils.log(new StringBuilder(errorPrefix).append(e.getMessage()).toString());

			return "";
		}
	}

	/**
	 * XORs each character of input with the key char at index i mod 256 and returns the result; an
	 * empty input returns an empty string. The POST task calls it on the Base64-decoded reply when
	 * plain JSON parsing has failed, inside a try whose catch logs any exception.
	 */
	private static String encryptDecrypt(String input) {
		char[] key = {};
		StringBuilder output = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			output.append((char) (input.charAt(i) ^ key[i % 256]));
		}
		return output.toString();
	}

	private boolean canShowEula() {
		return true;
	}

    /**
     * Reads an int from the preferences file built below. Any exception returns _default,
     * including a null context or a key stored with another type (getInt throws ClassCastException
     * then).
     */
    public static int getPrefValueInt(Context context, String _key, int _default) {
        try {
            // Preferences file name, built at runtime from XORed chars
            char[] prefsNameChars = new char[18];
            prefsNameChars[17] = (char) (0x79b0 ^ 0x79e3);
            prefsNameChars[2] = (char) (prefsNameChars[17] ^ 0x1e);
            prefsNameChars[3] = (char) (prefsNameChars[17] ^ 0x12);
            prefsNameChars[10] = (char) (prefsNameChars[2] ^ 0x1e);
            prefsNameChars[6] = (char) (prefsNameChars[10] ^ 0x14);
            prefsNameChars[12] = (char) (prefsNameChars[17] ^ 7);
            prefsNameChars[8] = (char) (prefsNameChars[17] ^ 1);
            prefsNameChars[14] = (char) (prefsNameChars[12] ^ 0x1d);
            prefsNameChars[13] = (char) (prefsNameChars[2] ^ 0x19);
            prefsNameChars[1] = (char) (prefsNameChars[6] ^ 3);
            prefsNameChars[0] = (char) (prefsNameChars[8] ^ 0x13);
            prefsNameChars[11] = (char) (prefsNameChars[17] ^ 0x16);
            prefsNameChars[16] = (char) (prefsNameChars[6] ^ 0);
            prefsNameChars[7] = (char) (prefsNameChars[1] ^ 1);
            prefsNameChars[5] = (char) (prefsNameChars[8] ^ 0x13);
            prefsNameChars[9] = (char) (prefsNameChars[5] ^ 0x1e);
            prefsNameChars[15] = (char) (prefsNameChars[7] ^ 0xb);
            prefsNameChars[4] = (char) (prefsNameChars[14] ^ 7);
            // MODE_PRIVATE keeps the file readable and writable only by this app.
            return context.getSharedPreferences(new String(prefsNameChars).intern(), Context.MODE_PRIVATE).getInt(_key, _default);
        } catch (Exception e) {
            return _default;
        }
    }

    /**
     * String counterpart of getPrefValueInt: any exception, such as a null context or a key stored
     * with a non-string type, returns _default. It opens the file through the context as given.
     */
    public static String getPrefValueString(Context context, String _key, String _default) {
        try {
            // Builds its file name through its own XOR chain.
            char[] prefsNameChars = new char[18];
            prefsNameChars[1] = (char) (0xffff892d ^ 0xffff8969);
            prefsNameChars[9] = (char) (prefsNameChars[1] ^ 0x1b);
            prefsNameChars[15] = (char) (prefsNameChars[1] ^ 0xa);
            prefsNameChars[11] = (char) (prefsNameChars[15] ^ 0xb);
            prefsNameChars[0] = (char) (prefsNameChars[9] ^ 0x1e);
            prefsNameChars[16] = (char) (prefsNameChars[15] ^ 9);
            prefsNameChars[10] = (char) (prefsNameChars[9] ^ 0xc);
            prefsNameChars[13] = (char) (prefsNameChars[9] ^ 0xb);
            prefsNameChars[12] = (char) (prefsNameChars[16] ^ 0x13);
            prefsNameChars[17] = (char) (prefsNameChars[13] ^ 7);
            prefsNameChars[3] = (char) (prefsNameChars[16] ^ 6);
            prefsNameChars[6] = (char) (prefsNameChars[11] ^ 2);
            prefsNameChars[4] = (char) (prefsNameChars[10] ^ 0x1d);
            prefsNameChars[14] = (char) (prefsNameChars[0] ^ 8);
            prefsNameChars[7] = (char) (prefsNameChars[6] ^ 2);
            prefsNameChars[8] = (char) (prefsNameChars[1] ^ 0x16);
            prefsNameChars[2] = (char) (prefsNameChars[0] ^ 0xc);
            prefsNameChars[5] = (char) (prefsNameChars[10] ^ 0x12);
            return context.getSharedPreferences(new String(prefsNameChars).intern(), Context.MODE_PRIVATE).getString(_key, _default);
        } catch (Exception e) {
            return _default;
        }
    }

    /**
     * Starts the startup request, which completes later on its AsyncTask, and then at once asks
     * for cross promotions, so this first promotion load runs before any reply; the POST task
     * loads them again when it finishes.
     */
    private void getPriorities() {
        getStartupSettings();

        runCrossPromotion();
    }

    /**
     * Updates two launch counters in preferences, one over all launches and one restarted whenever
     * the version code changes. Example with current version 42: the first launch ever reads total
     * 0 and stores 1, reads version -1, stores 42, sets the version count to 1 and leaves
     * mStartupCountWithCurrentVersion at 0. The next launch reads total 1 and stores 2, matches
     * 42, reads version count 1, stores 2 and sets the field to 1.
     */
    private void increaseStartupCounter() {
        char[] logChars = new char[28];
        logChars[25] = (char) (0x46a ^ 0x41e);
        logChars[22] = (char) (logChars[25] ^ 0x1b);
        logChars[23] = (char) (logChars[25] ^ 1);
        logChars[10] = (char) (logChars[22] ^ 1);
        logChars[20] = (char) (logChars[10] ^ 0x4e);
        logChars[15] = (char) (logChars[20] ^ 0x41);
        logChars[6] = (char) (logChars[25] ^ 0x11);
        logChars[17] = (char) (logChars[25] ^ 0);
        logChars[18] = (char) (logChars[10] ^ 0x1b);
        logChars[19] = (char) (logChars[17] ^ 4);
        logChars[4] = (char) (logChars[23] ^ 0x10);
        logChars[12] = (char) (logChars[23] ^ 0x55);
        logChars[21] = (char) (logChars[4] ^ 6);
        logChars[16] = (char) (logChars[17] ^ 6);
        logChars[9] = (char) (logChars[23] ^ 0x1c);
        logChars[3] = (char) (logChars[22] ^ 0x1d);
        logChars[14] = (char) (logChars[9] ^ 0x1d);
        logChars[7] = (char) (logChars[23] ^ 0x1b);
        logChars[2] = (char) (logChars[4] ^ 6);
        logChars[11] = (char) (logChars[12] ^ 0x47);
        logChars[24] = (char) (logChars[7] ^ 0);
        logChars[27] = (char) (logChars[18] ^ 7);
        logChars[0] = (char) (logChars[27] ^ 0x3b);
        logChars[26] = (char) (logChars[10] ^ 0xb);
        logChars[1] = (char) (logChars[26] ^ 0xb);
        logChars[13] = (char) (logChars[11] ^ 0x14);
        logChars[5] = (char) (logChars[14] ^ 0x19);
        logChars[8] = (char) (logChars[10] ^ 0x1a);
        CommonUtils.log(new String(logChars).intern());

        // Key for the total launch count.
        char[] startupCountKeyChars = new char[15];
        startupCountKeyChars[14] = (char) (0x6817 ^ 0x6865);
        startupCountKeyChars[12] = (char) (startupCountKeyChars[14] ^ 6);
        startupCountKeyChars[5] = (char) (startupCountKeyChars[14] ^ 7);
        startupCountKeyChars[1] = (char) (startupCountKeyChars[12] ^ 0);
        startupCountKeyChars[13] = (char) (startupCountKeyChars[1] ^ 0x11);
        startupCountKeyChars[7] = (char) (startupCountKeyChars[14] ^ 0x2d);
        startupCountKeyChars[4] = (char) (startupCountKeyChars[1] ^ 0);
        startupCountKeyChars[9] = (char) (startupCountKeyChars[12] ^ 0x1b);
        startupCountKeyChars[6] = (char) (startupCountKeyChars[7] ^ 0x2f);
        startupCountKeyChars[0] = (char) (startupCountKeyChars[4] ^ 7);
        startupCountKeyChars[2] = (char) (startupCountKeyChars[6] ^ 0x11);
        startupCountKeyChars[8] = (char) (startupCountKeyChars[1] ^ 0x17);
        startupCountKeyChars[3] = (char) (startupCountKeyChars[0] ^ 1);
        startupCountKeyChars[11] = (char) (startupCountKeyChars[0] ^ 0x1d);
        startupCountKeyChars[10] = (char) (startupCountKeyChars[13] ^ 0x10);
        String startupCountKey = new String(startupCountKeyChars).intern();

        // Read before the write, so mStartupCount holds the count without this launch.
        mStartupCount = getPrefValueInt(this.mActivity, startupCountKey, 0);
        setPrefValueInt(this.mActivity, startupCountKey, mStartupCount + 1);

        // Key for the version code seen on the previous launch.
        char[] keyChars = new char[16];
        keyChars[9] = (char) (0x7b04 ^ 0x7b6d);
        keyChars[3] = (char) (keyChars[9] ^ 0x1d);
        keyChars[14] = (char) (keyChars[9] ^ 0xd);
        keyChars[2] = (char) (keyChars[14] ^ 0x17);
        keyChars[7] = (char) (keyChars[3] ^ 6);
        keyChars[0] = (char) (keyChars[9] ^ 5);
        keyChars[8] = (char) (keyChars[7] ^ 1);
        keyChars[1] = (char) (keyChars[0] ^ 0xd);
        keyChars[5] = (char) (keyChars[14] ^ 0x12);
        keyChars[12] = (char) (keyChars[9] ^ 0xa);
        keyChars[15] = (char) (keyChars[5] ^ 0x13);
        keyChars[13] = (char) (keyChars[8] ^ 0x1c);
        keyChars[10] = (char) (keyChars[9] ^ 6);
        keyChars[11] = (char) (keyChars[0] ^ 2);
        keyChars[6] = (char) (keyChars[12] ^ 6);
        keyChars[4] = (char) (keyChars[10] ^ 0x30);
        String key = new String(keyChars).intern();

        // Default -1 differs from any stored code, including 0 after a failed package lookup, so a
        // first launch always takes the reset branch.
        int fetchedVersion = getPrefValueInt(this.mActivity,key, -1);

        // Key for the launch count under the current version.
        char[] versionCountKeyChars = new char[30];
        versionCountKeyChars[6] = (char) (0xffff9f17 ^ 0xffff9f67);
        versionCountKeyChars[3] = (char) (versionCountKeyChars[6] ^ 2);
        versionCountKeyChars[21] = (char) (versionCountKeyChars[3] ^ 0x1c);
        versionCountKeyChars[7] = (char) (versionCountKeyChars[21] ^ 0x31);
        versionCountKeyChars[25] = (char) (versionCountKeyChars[3] ^ 0);
        versionCountKeyChars[15] = (char) (versionCountKeyChars[7] ^ 0);
        versionCountKeyChars[0] = (char) (versionCountKeyChars[3] ^ 1);
        versionCountKeyChars[24] = (char) (versionCountKeyChars[0] ^ 0x16);
        versionCountKeyChars[29] = (char) (versionCountKeyChars[24] ^ 0xb);
        versionCountKeyChars[5] = (char) (versionCountKeyChars[15] ^ 0x2a);
        versionCountKeyChars[14] = (char) (versionCountKeyChars[5] ^ 7);
        versionCountKeyChars[20] = (char) (versionCountKeyChars[14] ^ 0x17);
        versionCountKeyChars[16] = (char) (versionCountKeyChars[29] ^ 0xd);
        versionCountKeyChars[19] = (char) (versionCountKeyChars[6] ^ 2);
        versionCountKeyChars[4] = (char) (versionCountKeyChars[16] ^ 0x17);
        versionCountKeyChars[9] = (char) (versionCountKeyChars[16] ^ 0xc);
        versionCountKeyChars[11] = (char) (versionCountKeyChars[21] ^ 0);
        versionCountKeyChars[23] = (char) (versionCountKeyChars[21] ^ 0x18);
        versionCountKeyChars[12] = (char) (versionCountKeyChars[15] ^ 0x2b);
        versionCountKeyChars[26] = (char) (versionCountKeyChars[29] ^ 0x1d);
        versionCountKeyChars[1] = (char) (versionCountKeyChars[7] ^ 0x2b);
        versionCountKeyChars[2] = (char) (versionCountKeyChars[0] ^ 0x12);
        versionCountKeyChars[17] = (char) (versionCountKeyChars[12] ^ 1);
        versionCountKeyChars[8] = (char) (versionCountKeyChars[29] ^ 0xd);
        versionCountKeyChars[13] = (char) (versionCountKeyChars[8] ^ 6);
        versionCountKeyChars[27] = (char) (versionCountKeyChars[29] ^ 7);
        versionCountKeyChars[28] = (char) (versionCountKeyChars[11] ^ 1);
        versionCountKeyChars[18] = (char) (versionCountKeyChars[20] ^ 0x17);
        versionCountKeyChars[22] = (char) (versionCountKeyChars[0] ^ 7);
        versionCountKeyChars[10] = (char) (versionCountKeyChars[25] ^ 7);
        String versionCountKey = new String(versionCountKeyChars).intern();

        // A changed or first-seen version code restarts the per-version count: 1 is stored for
        // this launch while the field reports 0 earlier launches.
        if (fetchedVersion != mCurrentVersionCode) {
            setPrefValueInt(this.mActivity, key, this.mCurrentVersionCode);
            setPrefValueInt(this.mActivity, versionCountKey, 1);
            this.mStartupCountWithCurrentVersion = 0;

            char[] messageChars = new char[32];
            messageChars[14] = (char) (0xffff9b87 ^ 0xffff9ba7);
            messageChars[21] = (char) (messageChars[14] ^ 0x45);
            messageChars[9] = (char) (messageChars[14] ^ 0x55);
            messageChars[16] = (char) (messageChars[9] ^ 6);
            messageChars[23] = (char) (messageChars[16] ^ 0);
            messageChars[10] = (char) (messageChars[21] ^ 0xb);
            messageChars[2] = (char) (messageChars[23] ^ 0x12);
            messageChars[13] = (char) (messageChars[16] ^ 1);
            messageChars[5] = (char) (messageChars[10] ^ 0x1b);
            messageChars[22] = (char) (messageChars[9] ^ 7);
            messageChars[6] = (char) (messageChars[22] ^ 2);
            messageChars[25] = (char) (messageChars[13] ^ 0x1d);
            messageChars[26] = (char) (messageChars[5] ^ 0x1b);
            messageChars[7] = (char) (messageChars[21] ^ 6);
            messageChars[8] = (char) (messageChars[16] ^ 0x1c);
            messageChars[3] = (char) (messageChars[10] ^ 0x1c);
            messageChars[12] = (char) (messageChars[21] ^ 0);
            messageChars[15] = (char) (messageChars[5] ^ 0x1c);
            messageChars[27] = (char) (messageChars[8] ^ 0xc);
            messageChars[28] = (char) (messageChars[16] ^ 0x1c);
            messageChars[24] = (char) (messageChars[21] ^ 0xc);
            messageChars[18] = (char) (messageChars[6] ^ 0x40);
            messageChars[0] = (char) (messageChars[22] ^ 1);
            messageChars[4] = (char) (messageChars[6] ^ 4);
            messageChars[20] = (char) (messageChars[7] ^ 0x15);
            messageChars[17] = (char) (messageChars[24] ^ 0x49);
            messageChars[1] = (char) (messageChars[2] ^ 0x15);
            messageChars[30] = (char) (messageChars[7] ^ 6);
            messageChars[11] = (char) (messageChars[17] ^ 0x54);
            messageChars[29] = (char) (messageChars[22] ^ 0x16);
            messageChars[19] = (char) (messageChars[22] ^ 0x52);
            messageChars[31] = (char) (messageChars[11] ^ 0x54);
            String message = new String(messageChars).intern();
            CommonUtils.log(message + this.mCurrentVersionCode);

        } else {
            // Same version as last time: the field gets the stored count of earlier launches and
            // the store gets that count plus one, which is also the number logged.
            this.mStartupCountWithCurrentVersion= getPrefValueInt(this.mActivity, versionCountKey, 0);
            setPrefValueInt(this.mActivity, versionCountKey, this.mStartupCountWithCurrentVersion + 1);

            char[] messageChars = new char[27];
            messageChars[4] = (char) (0xffffc23b ^ 0xffffc25e);
            messageChars[10] = (char) (messageChars[4] ^ 0x17);
            messageChars[13] = (char) (messageChars[10] ^ 0x1d);
            messageChars[11] = (char) (messageChars[10] ^ 1);
            messageChars[19] = (char) (messageChars[13] ^ 0x1d);
            messageChars[22] = (char) (messageChars[11] ^ 3);
            messageChars[14] = (char) (messageChars[11] ^ 0x1d);
            messageChars[18] = (char) (messageChars[13] ^ 0xe);
            messageChars[12] = (char) (messageChars[18] ^ 8);
            messageChars[9] = (char) (messageChars[18] ^ 4);
            messageChars[20] = (char) (messageChars[9] ^ 0x11);
            messageChars[21] = (char) (messageChars[14] ^ 0x1b);
            messageChars[1] = (char) (messageChars[22] ^ 5);
            messageChars[26] = (char) (messageChars[19] ^ 0x52);
            messageChars[23] = (char) (messageChars[9] ^ 0x45);
            messageChars[17] = (char) (messageChars[19] ^ 6);
            messageChars[0] = (char) (messageChars[22] ^ 0x13);
            messageChars[24] = (char) (messageChars[4] ^ 0xc);
            messageChars[25] = (char) (messageChars[12] ^ 0x1a);
            messageChars[8] = (char) (messageChars[20] ^ 2);
            messageChars[5] = (char) (messageChars[21] ^ 0x1b);
            messageChars[2] = (char) (messageChars[17] ^ 6);
            messageChars[3] = (char) (messageChars[0] ^ 0x11);
            messageChars[15] = (char) (messageChars[19] ^ 0x52);
            messageChars[7] = (char) (messageChars[10] ^ 0x52);
            messageChars[6] = (char) (messageChars[8] ^ 2);
            messageChars[16] = (char) (messageChars[22] ^ 3);
            String message = new String(messageChars).intern();
            CommonUtils.log(message + (this.mStartupCountWithCurrentVersion + 1));
        }
    }

    /**
     * Logs the base address, registers for connectivity broadcasts, starts the startup request and
     * the first promotion load, then reads country codes and advances the launch counters, in that
     * order.
     */
    private void initialise(Activity _activity) {
        char[] messageChars = new char[46];
        messageChars[11] = (char) (0x7890 ^ 0x78f7);
        messageChars[28] = (char) (messageChars[11] ^ 0x10);
        messageChars[31] = (char) (messageChars[28] ^ 0x1f);
        messageChars[14] = (char) (messageChars[31] ^ 1);
        messageChars[39] = (char) (messageChars[31] ^ 0xc);
        messageChars[19] = (char) (messageChars[14] ^ 0x1a);
        messageChars[34] = (char) (messageChars[14] ^ 8);
        messageChars[8] = (char) (messageChars[31] ^ 0x1b);
        messageChars[25] = (char) (messageChars[34] ^ 4);
        messageChars[35] = (char) (messageChars[8] ^ 0);
        messageChars[36] = (char) (messageChars[35] ^ 0x16);
        messageChars[7] = (char) (messageChars[28] ^ 0x1e);
        messageChars[9] = (char) (messageChars[8] ^ 0x1a);
        messageChars[40] = (char) (messageChars[36] ^ 0x17);
        messageChars[42] = (char) (messageChars[19] ^ 0);
        messageChars[33] = (char) (messageChars[35] ^ 0x11);
        messageChars[20] = (char) (messageChars[11] ^ 0x2a);
        messageChars[30] = (char) (messageChars[39] ^ 0x10);
        messageChars[44] = (char) (messageChars[14] ^ 0x53);
        messageChars[17] = (char) (messageChars[7] ^ 6);
        messageChars[5] = (char) (messageChars[14] ^ 8);
        messageChars[43] = (char) (messageChars[11] ^ 0x14);
        messageChars[15] = (char) (messageChars[11] ^ 0x11);
        messageChars[3] = (char) (messageChars[7] ^ 0x1d);
        messageChars[6] = (char) (messageChars[28] ^ 0x1b);
        messageChars[41] = (char) (messageChars[43] ^ 0x16);
        messageChars[38] = (char) (messageChars[34] ^ 5);
        messageChars[10] = (char) (messageChars[17] ^ 1);
        messageChars[1] = (char) (messageChars[3] ^ 0x1a);
        messageChars[2] = (char) (messageChars[43] ^ 0x1a);
        messageChars[32] = (char) (messageChars[25] ^ 0x45);
        messageChars[13] = (char) (messageChars[8] ^ 0x3f);
        messageChars[29] = (char) (messageChars[39] ^ 0xd);
        messageChars[4] = (char) (messageChars[6] ^ 5);
        messageChars[12] = (char) (messageChars[4] ^ 0x49);
        messageChars[23] = (char) (messageChars[12] ^ 0x41);
        messageChars[0] = (char) (messageChars[41] ^ 0x2c);
        messageChars[24] = (char) (messageChars[32] ^ 0x47);
        messageChars[18] = (char) (messageChars[31] ^ 0x18);
        messageChars[22] = (char) (messageChars[23] ^ 0xf);
        messageChars[37] = (char) (messageChars[44] ^ 0x7b);
        messageChars[21] = (char) (messageChars[3] ^ 0x15);
        messageChars[26] = (char) (messageChars[23] ^ 0x13);
        messageChars[27] = (char) (messageChars[41] ^ 0x45);
        messageChars[45] = (char) (messageChars[3] ^ 0x54);
        messageChars[16] = (char) (messageChars[32] ^ 0x45);
        String message = new String(messageChars).intern();
        CommonUtils.log(message + this.mBaseAddress);
        this.mActivity = _activity;
        // The static monitor state is set before the receiver is registered, so the first
        // broadcast already finds this listener and the assumed connection state.
        NetworkMonitor.isConnected = this.mHasNetworkConnection;
        NetworkMonitor.listener = this;
        // Connectivity broadcasts reach the monitor only while it is registered.
        mNetworkMonitor = new NetworkMonitor();
        // Registered on the activity, so it has to be unregistered on the same activity; onDestroy
        // does that before clearing mActivity.
        _activity.registerReceiver(mNetworkMonitor, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        getPriorities();

        // Country codes and launch counters are updated only after getPriorities has started the
        // request and the promotion load.
        getCountryCodes();
        increaseStartupCounter();
    }

    /**
     * Fills the network and SIM MCC fields from the first three digits of the operator codes; a
     * field stays as it was when its code is unknown.
     */
    private void getCountryCodes() {
        TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service both codes keep their current values.
        if (telephonyManager == null) {
            return;
        }
        String networkOperator = telephonyManager.getNetworkOperator();
        if (networkOperator != null && networkOperator.length() >= 3) {
            // The first three digits of an operator code are its mobile country code; example:
            // 310260 gives 310.
            mNetworkMcc = networkOperator.substring(0, 3);
        }
        String simOperator = telephonyManager.getSimOperator();
        if (simOperator != null && simOperator.length() >= 3) {
            mSimMcc = simOperator.substring(0, 3);
        }
    }

    /**
     * Writes one int with commit(), which writes synchronously; its boolean result is ignored and
     * any exception, including a null context, is swallowed, so a caller cannot tell that a write
     * failed.
     */
    public static void setPrefValueInt(Context context, String _key, int _val) {
        try {
            char[] prefsNameChars = new char[18];
            prefsNameChars[16] = (char) (0x5ffc ^ 0x5fbb);
            prefsNameChars[3] = (char) (prefsNameChars[16] ^ 6);
            prefsNameChars[12] = (char) (prefsNameChars[3] ^ 0x15);
            prefsNameChars[5] = (char) (prefsNameChars[16] ^ 6);
            prefsNameChars[6] = (char) (prefsNameChars[3] ^ 6);
            prefsNameChars[14] = (char) (prefsNameChars[3] ^ 8);
            prefsNameChars[17] = (char) (prefsNameChars[14] ^ 0x1a);
            prefsNameChars[2] = (char) (prefsNameChars[17] ^ 0x1e);
            prefsNameChars[8] = (char) (prefsNameChars[5] ^ 0x13);
            prefsNameChars[1] = (char) (prefsNameChars[2] ^ 9);
            prefsNameChars[11] = (char) (prefsNameChars[16] ^ 2);
            prefsNameChars[13] = (char) (prefsNameChars[14] ^ 0x1d);
            prefsNameChars[10] = (char) (prefsNameChars[17] ^ 0);
            prefsNameChars[9] = (char) (prefsNameChars[10] ^ 0xc);
            prefsNameChars[4] = (char) (prefsNameChars[3] ^ 0xf);
            prefsNameChars[0] = (char) (prefsNameChars[8] ^ 0x13);
            prefsNameChars[7] = (char) (prefsNameChars[11] ^ 0);
            prefsNameChars[15] = (char) (prefsNameChars[1] ^ 0xa);
            SharedPreferences.Editor editor = context.getSharedPreferences(new String(prefsNameChars).intern(), Context.MODE_PRIVATE).edit();
            editor.putInt(_key, _val);
            editor.commit();
        } catch (Exception e) {
        }
    }

    
    /**
     * Like setPrefValueInt but opens the file through the application context; a null context
     * throws there and is swallowed like any other failure.
     */
    public static void setPrefValueString(final Context context, final String prefName, final String prefValue)
    {
        try
        {
            final Context applicationContext = context.getApplicationContext();
            // Preferences file name, assembled at runtime
            final char[] prefsFileChars = new char[18];
            prefsFileChars[10] = (char) (0xffffd18e ^ 0xffffd1dd);
            prefsFileChars[9] = (char) (prefsFileChars[10] ^ 0xc);
            prefsFileChars[16] = (char) (prefsFileChars[9] ^ 0x18);
            prefsFileChars[3] = (char) (prefsFileChars[16] ^ 6);
            prefsFileChars[1] = (char) (prefsFileChars[16] ^ 3);
            prefsFileChars[0] = (char) (prefsFileChars[9] ^ 0x1e);
            prefsFileChars[14] = (char) (prefsFileChars[3] ^ 8);
            prefsFileChars[4] = (char) (prefsFileChars[9] ^ 0x11);
            prefsFileChars[15] = (char) (prefsFileChars[9] ^ 0x11);
            prefsFileChars[6] = (char) (prefsFileChars[3] ^ 6);
            prefsFileChars[17] = (char) (prefsFileChars[0] ^ 0x12);
            prefsFileChars[8] = (char) (prefsFileChars[0] ^ 0x13);
            prefsFileChars[7] = (char) (prefsFileChars[1] ^ 1);
            prefsFileChars[2] = (char) (prefsFileChars[10] ^ 0x1e);
            prefsFileChars[11] = (char) (prefsFileChars[7] ^ 0);
            prefsFileChars[13] = (char) (prefsFileChars[7] ^ 0x11);
            prefsFileChars[5] = (char) (prefsFileChars[0] ^ 0);
            prefsFileChars[12] = (char) (prefsFileChars[15] ^ 0x1a);
            final SharedPreferences.Editor editor = applicationContext.getSharedPreferences(new String(prefsFileChars).intern(), Context.MODE_PRIVATE).edit();

            editor.putString(prefName, prefValue);
            editor.commit();
        }
        catch(Exception e)
        {}
    }
    
    /**
     * Counts its own calls under a preference key and shows the rating dialog on every eighth call
     * while the already-rated flag reads 0; on the streaming-box market variation it returns
     * before counting. Example: stored count 7 becomes 8, 8 % 8 is 0, so with the flag unset the
     * dialog shows; counts 9 to 15 do not, 16 does.
     */
    public void askRating()
    {
        if( mMarketVariation == MarketVariation.MV_AMAZON_STREAMING_BOX ) {
            return;
        }
    
        final Context            context       = mActivity.getApplicationContext();
        // Preference key of the start counter
        final char[] countKeyChars = new char[12];
        countKeyChars[2] = (char) (0xffffcd30 ^ 0xffffcd64);
        countKeyChars[6] = (char) (countKeyChars[2] ^ 0x1b);
        countKeyChars[1] = (char) (countKeyChars[6] ^ 0xe);
        countKeyChars[11] = (char) (countKeyChars[1] ^ 0x13);
        countKeyChars[4] = (char) (countKeyChars[6] ^ 0x10);
        countKeyChars[3] = (char) (countKeyChars[4] ^ 0x1a);
        countKeyChars[0] = (char) (countKeyChars[3] ^ 0x17);
        countKeyChars[7] = (char) (countKeyChars[3] ^ 0x10);
        countKeyChars[5] = (char) (countKeyChars[0] ^ 0x11);
        countKeyChars[9] = (char) (countKeyChars[4] ^ 0xb);
        countKeyChars[10] = (char) (countKeyChars[2] ^ 0x11);
        countKeyChars[8] = (char) (countKeyChars[7] ^ 0x1b);
        final String             prefNameCount = new String(countKeyChars).intern();
        // Incremented before the check, so the first call tests 1, not 0.
        final int                appsStarted   = LiveopsManager.getPrefValueInt(context, prefNameCount, 0) + 1;
    
        // The new count is written back before the flag is read, so it advances whether or not the
        // dialog shows.
        LiveopsManager.setPrefValueInt(mActivity.getApplicationContext(), prefNameCount, appsStarted);
    
        final Context ratedContext = mActivity.getApplicationContext();
        // Preference key of the "already rated" flag
        final char[] ratedKeyChars = new char[9];
        ratedKeyChars[5] = (char) (0xffffadcd ^ 0xffffad8c);
        ratedKeyChars[2] = (char) (ratedKeyChars[5] ^ 0x11);
        ratedKeyChars[7] = (char) (ratedKeyChars[2] ^ 0x15);
        ratedKeyChars[6] = (char) (ratedKeyChars[2] ^ 4);
        ratedKeyChars[8] = (char) (ratedKeyChars[7] ^ 1);
        ratedKeyChars[0] = (char) (ratedKeyChars[8] ^ 5);
        ratedKeyChars[1] = (char) (ratedKeyChars[6] ^ 4);
        ratedKeyChars[4] = (char) (ratedKeyChars[1] ^ 2);
        ratedKeyChars[3] = (char) (ratedKeyChars[6] ^ 0xb);
        // Read with default 0, so a flag that was never written counts as not yet rated.
        final int    alreadyRated      = LiveopsManager.getPrefValueInt(ratedContext, new String(ratedKeyChars).intern(), 0);
    
        if( appsStarted % 8 == 0 && alreadyRated == 0 )
        {
            // The dialog gets this manager and the static market variation.
            mAppRatingDialog = new AppRatingDialog(this, mMarketVariation);
            mAppRatingDialog.showDialog();
        }
    }
    
    /**
     * Returns true without checking when there is no activity or no connectivity service, so
     * callers such as runCrossPromotion go ahead in that case. Otherwise it updates
     * mHasNetworkConnection from the active network and returns it: no active network, or one that
     * is neither connected nor connecting, counts as offline.
     */
    public boolean checkNetworkConnection()
    {
        if( mConnectivityManager == null )
        {
            if( mActivity == null )
            {
                return true;
            }
            // System service name, assembled at runtime
            final char[] serviceChars = new char[12];
            // System service name built at runtime and passed to getSystemService.
            serviceChars[3] = (char) (0xffffe326 ^ 0xffffe348);
            serviceChars[10] = (char) (serviceChars[3] ^ 0x1a);
            serviceChars[0] = (char) (serviceChars[10] ^ 0x17);
            serviceChars[1] = (char) (serviceChars[0] ^ 0xc);
            serviceChars[2] = (char) (serviceChars[0] ^ 0xd);
            serviceChars[7] = (char) (serviceChars[2] ^ 7);
            serviceChars[8] = (char) (serviceChars[2] ^ 0x18);
            serviceChars[6] = (char) (serviceChars[7] ^ 0x1d);
            serviceChars[4] = (char) (serviceChars[6] ^ 0x11);
            serviceChars[5] = (char) (serviceChars[1] ^ 0xc);
            serviceChars[11] = (char) (serviceChars[0] ^ 0x1a);
            serviceChars[9] = (char) (serviceChars[0] ^ 0xa);
            mConnectivityManager = (ConnectivityManager)mActivity.getSystemService(new String(serviceChars).intern());
        }
    
        if( mConnectivityManager != null )
        {
            // getActiveNetworkInfo returns null when no network is active; that case is handled
            // below as offline.
            NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();
            if( activeNetwork != null )
            {
                // Connecting counts as connected, so a network that is still coming up does not
                // block promotion loading.
                if( activeNetwork.isConnectedOrConnecting() )
                {
                    mHasNetworkConnection = true;
                }
                else
                {
                    mHasNetworkConnection = false;
                }
            }
            else
            {
                mHasNetworkConnection = false;
            }
        }
        else
        {
            return true;
        }
        return mHasNetworkConnection;
    }
    
    public Activity getActivity()
    {
        return mActivity;
    }
    
    public HashMap<String,String> getAdditionalReqParams()
    {
        // Returns the live map; the POST startup task empties it while copying its entries into
        // the request.
        return mAdditionalReqParams.get();
    }
    
    public String getAdditionalRequestParams()
    {
        // Returns the string form that the GET startup task passes to ApiHelper.
        return mAdditionalRequestParams.get();
    }
    
    public String getBaseAddress()
    {
        return mBaseAddress;
    }
    
    public IResultContainer getContainer()
    {
        // May be null before the first startup reply or after a failed one.
        return mContainer;
    }
    
    public int getCurrentVersionCode()
    {
        return mCurrentVersionCode;
    }
    
    public String getNetworkMcc()
    {
        return mNetworkMcc;
    }
    
    public long getNewsShownLast()
    {
        // Delegates to the GameNews instance for the current activity, so it depends on mActivity
        // being set.
        return GameNews.getInstance(mActivity).getNewsReadTimestamp();
    }
    
    public String getPackageName()
    {
        return mActivity.getPackageName();
    }
    
    public String getPlatformName()
    {
        // Uses the static market variation, so it reflects the last withMarketVariation call on
        // any instance.
        return MarketVariation.derivePlatformName(mMarketVariation);
    }
    
    public SettingsListener getSettingsListener()
    {
        return mSettingsListener;
    }
    
    public int getStartCountWithVersion()
    {
        // Returns the same field as getStartupCountWithCurrentVersion.
        return mStartupCountWithCurrentVersion;
    }
    
    public int getStartupCountWithCurrentVersion()
    {
        return mStartupCountWithCurrentVersion;
    }
    
    public void getStartupSettings()
    {
        // Starts one startup request unless a POST request has already succeeded, in which case it
        // only logs. The call returns at once; the reply is handled in the task's onPostExecute on
        // the UI thread. The GET task gets four arguments and the POST task five, the fifth being
        // the network MCC held at the moment of the call.
        if( mStartupRequestSuccess )
        {
            final char[] messageChars = new char[53];
            messageChars[24] = (char) (0x5afe ^ 0x5ade);
            messageChars[44] = (char) (messageChars[24] ^ 0x53);
            messageChars[51] = (char) (messageChars[24] ^ 0x4f);
            messageChars[28] = (char) (messageChars[44] ^ 0x16);
            messageChars[32] = (char) (messageChars[24] ^ 0x44);
            messageChars[47] = (char) (messageChars[28] ^ 0);
            messageChars[42] = (char) (messageChars[44] ^ 0x1b);
            messageChars[9] = (char) (messageChars[28] ^ 0);
            messageChars[2] = (char) (messageChars[28] ^ 4);
            messageChars[4] = (char) (messageChars[51] ^ 0x1b);
            messageChars[31] = (char) (messageChars[47] ^ 0);
            messageChars[48] = (char) (messageChars[47] ^ 0x16);
            messageChars[23] = (char) (messageChars[51] ^ 0x16);
            messageChars[18] = (char) (messageChars[42] ^ 4);
            messageChars[26] = (char) (messageChars[18] ^ 9);
            messageChars[27] = (char) (messageChars[23] ^ 0x1a);
            messageChars[13] = (char) (messageChars[23] ^ 0x17);
            messageChars[50] = (char) (messageChars[26] ^ 0xc);
            messageChars[25] = (char) (messageChars[48] ^ 1);
            messageChars[10] = (char) (messageChars[23] ^ 0xd);
            messageChars[29] = (char) (messageChars[27] ^ 0xa);
            messageChars[15] = (char) (messageChars[47] ^ 0x16);
            messageChars[35] = (char) (messageChars[51] ^ 0x1a);
            messageChars[36] = (char) (messageChars[47] ^ 0x17);
            messageChars[6] = (char) (messageChars[48] ^ 3);
            messageChars[7] = (char) (messageChars[15] ^ 0x53);
            messageChars[22] = (char) (messageChars[9] ^ 1);
            messageChars[37] = (char) (messageChars[31] ^ 0xc);
            messageChars[46] = (char) (messageChars[10] ^ 7);
            messageChars[1] = (char) (messageChars[32] ^ 0x10);
            messageChars[52] = (char) (messageChars[26] ^ 0xb);
            messageChars[39] = (char) (messageChars[24] ^ 0x47);
            messageChars[45] = (char) (messageChars[44] ^ 0x53);
            messageChars[38] = (char) (messageChars[15] ^ 0x1d);
            messageChars[5] = (char) (messageChars[24] ^ 0x55);
            messageChars[0] = (char) (messageChars[48] ^ 0x20);
            messageChars[17] = (char) (messageChars[36] ^ 0x13);
            messageChars[30] = (char) (messageChars[35] ^ 3);
            messageChars[20] = (char) (messageChars[10] ^ 0x11);
            messageChars[33] = (char) (messageChars[42] ^ 0x48);
            messageChars[14] = (char) (messageChars[48] ^ 0x14);
            messageChars[21] = (char) (messageChars[18] ^ 0xd);
            messageChars[43] = (char) (messageChars[39] ^ 0xe);
            messageChars[34] = (char) (messageChars[47] ^ 1);
            messageChars[3] = (char) (messageChars[33] ^ 0x52);
            messageChars[40] = (char) (messageChars[32] ^ 0x44);
            messageChars[16] = (char) (messageChars[31] ^ 0x45);
            messageChars[12] = (char) (messageChars[35] ^ 0x1c);
            messageChars[19] = (char) (messageChars[32] ^ 0x16);
            messageChars[8] = (char) (messageChars[30] ^ 5);
            messageChars[11] = (char) (messageChars[43] ^ 0x1d);
            messageChars[41] = (char) (messageChars[4] ^ 0);
            messageChars[49] = (char) (messageChars[32] ^ 0x17);
            CommonUtils.log(new String(messageChars).intern());
            return;
        }
        // Country comes from the activity's resource configuration, not from Locale.getDefault();
        // it is an empty string when that locale has no country.
        final String            countryCode = mActivity.getResources().getConfiguration().locale.getCountry();
        final String            packageName = mActivity.getPackageName();
        // Platform name derived from the static market variation.
        final String marketVariation = MarketVariation.derivePlatformName(mMarketVariation);
        if(mGetRequest)
        {
            final JsonFromServerGetTask jsonFromServerGetTask = new JsonFromServerGetTask(this);
            // Argument order has to match the reads in the GET task: package, country, version
            // code, platform.
            jsonFromServerGetTask.execute(packageName, countryCode, String.valueOf(mCurrentVersionCode), marketVariation);
        }
        else
        {
            final JsonFromServerPostTask jsonFromServerPostTask = new JsonFromServerPostTask(this);
            // Same order with the network MCC appended as the fifth argument read by the POST
            // task.
            jsonFromServerPostTask.execute(packageName, countryCode, String.valueOf(mCurrentVersionCode), marketVariation, mNetworkMcc);
        }
    }
    
    public boolean getVIPStatus()
    {
        return mVIPStatus;
    }
    
    public boolean hasActivePromotion()
    {
        if( mCrossPromotionManager != null )
        {
            // With a manager present it decides; without one the answer is false.
            return mCrossPromotionManager.hasActivePromotion();
        }
        
        return false;
    }
    
    public boolean hasPromotionBeenShown()
    {
        if( mCrossPromotionManager != null )
        {
            return mCrossPromotionManager.hasPromotionBeenShown();
        }
        
        return false;
    }
    
    public boolean hasPromotions()
    {
        try
        {
            // Any exception while walking the container's promotions, caught below, is treated the
            // same as no container: no promotions.
            if( mContainer == null )
            {
                return false;
            }
            return mContainer.getPromotions().hasPromotions();
        }
        catch(Exception e)
        {
        
        }
        return false;
    }
    
    public boolean hasStartupRequestSucceeded()
    {
        return mStartupRequestSuccess;
    }
    
    public boolean isPackageInstalled(String packagename)
    {
        // A package counts as installed when the package manager returns its info;
        // NameNotFoundException means it is not. GET_META_DATA only adds meta-data to the returned
        // info, which is discarded.
        PackageManager pm = mActivity.getPackageManager();
        try
        {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        }
        catch(PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
    
    public boolean isStarted()
    {
        return mIsStarted;
    }
    
    public void manage()
    {
        // Locale.US makes the upper-casing independent of the device language, for example of
        // Turkish casing rules.
        mLocale = mActivity.getResources().getConfiguration().locale.getCountry().toUpperCase(Locale.US);
        // The flag is set only after initialise returns. A second manage() call runs initialise
        // again: another receiver is registered, mNetworkMonitor is replaced and the launch
        // counters advance again.
        initialise(mActivity);
        mIsStarted = true;
    }
    
    @Override
    public void onConnectivityChanged(boolean connected)
    {
        // Reached through NetworkMonitor.listener, which initialise sets to this manager; it logs
        // one of two messages and then forwards the flag unchanged to mNetworkListener if one is
        // set.
        if( !connected )
        {
            final char[] chars = new char[18];
            chars[2] = (char) (0xffffb207 ^ 0xffffb273);
            chars[11] = (char) (chars[2] ^ 0x1a);
            chars[16] = (char) (chars[11] ^ 8);
            chars[5] = (char) (chars[2] ^ 6);
            chars[8] = (char) (chars[2] ^ 0);
            chars[10] = (char) (chars[8] ^ 6);
            chars[6] = (char) (chars[16] ^ 0xd);
            chars[4] = (char) (chars[2] ^ 0x1b);
            chars[3] = (char) (chars[11] ^ 0x19);
            chars[17] = (char) (chars[11] ^ 8);
            chars[9] = (char) (chars[2] ^ 1);
            chars[13] = (char) (chars[11] ^ 0xa);
            chars[12] = (char) (chars[2] ^ 0x11);
            chars[1] = (char) (chars[13] ^ 1);
            chars[0] = (char) (chars[8] ^ 0x3a);
            chars[7] = (char) (chars[9] ^ 0x55);
            chars[15] = (char) (chars[8] ^ 0x1b);
            chars[14] = (char) (chars[11] ^ 0x4e);
            CommonUtils.log(new String(chars).intern());
        }
        else
        {
            final char[] chars = new char[17];
            chars[6] = (char) (0xffffa922 ^ 0xffffa949);
            chars[14] = (char) (chars[6] ^ 0x4b);
            chars[15] = (char) (chars[6] ^ 4);
            chars[13] = (char) (chars[14] ^ 0x44);
            chars[12] = (char) (chars[13] ^ 1);
            chars[5] = (char) (chars[15] ^ 0x1d);
            chars[16] = (char) (chars[15] ^ 1);
            chars[10] = (char) (chars[13] ^ 0x16);
            chars[4] = (char) (chars[10] ^ 0x1d);
            chars[2] = (char) (chars[6] ^ 0x1f);
            chars[9] = (char) (chars[6] ^ 0x1e);
            chars[8] = (char) (chars[13] ^ 0x10);
            chars[3] = (char) (chars[5] ^ 5);
            chars[1] = (char) (chars[14] ^ 0x45);
            chars[7] = (char) (chars[6] ^ 0x4b);
            chars[0] = (char) (chars[10] ^ 0x3c);
            chars[11] = (char) (chars[5] ^ 0x1c);
            CommonUtils.log(new String(chars).intern());
        }
        
        if( mNetworkListener != null )
        {
            mNetworkListener.onConnectivityChanged(connected);
        }
    }
    
    public void onCrossPromotionEvent(CrossPromotionManager.CrossPromotionEvent event)
    {
        // With no promotion manager the event is dropped without logging; otherwise it is logged
        // under TAG and passed on.
        if(mCrossPromotionManager != null)
        {
            final char[] chars = new char[39];
            chars[26] = (char) (0xfffff5a0 ^ 0xfffff5c9);
            chars[9] = (char) (chars[26] ^ 4);
            chars[23] = (char) (chars[26] ^ 7);
            chars[32] = (char) (chars[23] ^ 3);
            chars[30] = (char) (chars[9] ^ 0x1d);
            chars[22] = (char) (chars[9] ^ 4);
            chars[31] = (char) (chars[9] ^ 0x1e);
            chars[38] = (char) (chars[26] ^ 0x1b);
            chars[4] = (char) (chars[31] ^ 0);
            chars[27] = (char) (chars[31] ^ 5);
            chars[25] = (char) (chars[32] ^ 1);
            chars[15] = (char) (chars[31] ^ 0x53);
            chars[10] = (char) (chars[38] ^ 0x1d);
            chars[21] = (char) (chars[30] ^ 0x50);
            chars[6] = (char) (chars[23] ^ 0x1e);
            chars[11] = (char) (chars[38] ^ 6);
            chars[37] = (char) (chars[23] ^ 0xb);
            chars[12] = (char) (chars[22] ^ 0);
            chars[17] = (char) (chars[11] ^ 2);
            chars[36] = (char) (chars[22] ^ 0xe);
            chars[14] = (char) (chars[27] ^ 0x18);
            chars[34] = (char) (chars[12] ^ 7);
            chars[16] = (char) (chars[34] ^ 0xb);
            chars[19] = (char) (chars[31] ^ 0x1d);
            chars[24] = (char) (chars[21] ^ 0);
            chars[0] = (char) (chars[17] ^ 0x35);
            chars[1] = (char) (chars[31] ^ 1);
            chars[18] = (char) (chars[38] ^ 0x17);
            chars[28] = (char) (chars[27] ^ 0x13);
            chars[13] = (char) (chars[36] ^ 8);
            chars[20] = (char) (chars[34] ^ 0x1a);
            chars[2] = (char) (chars[4] ^ 0x1c);
            chars[35] = (char) (chars[23] ^ 0xf);
            chars[3] = (char) (chars[31] ^ 0);
            chars[33] = (char) (chars[35] ^ 0);
            chars[29] = (char) (chars[15] ^ 0x4f);
            chars[8] = (char) (chars[10] ^ 0);
            chars[5] = (char) (chars[19] ^ 0x4e);
            chars[7] = (char) (chars[6] ^ 2);
            Log.d(TAG, new String(chars).intern());
            mCrossPromotionManager.onEvent(event);
        }
    }
    
    public void onDestroy()
    {
        // stop() runs first; then the receiver is unregistered if registered and the activity is
        // cleared. A second call skips the unregister because mNetworkMonitor is already null. A
        // startup task still running keeps its reference to this manager, and its onPostExecute
        // checks getActivity() before reloading promotions.
        stop();
        if (mNetworkMonitor != null) {
            mActivity.unregisterReceiver(mNetworkMonitor);
            mNetworkMonitor = null;
        }
        mActivity = null;
    }
    
    public void onNewsPopupShown()
    {
        // Both news callbacks pass mActivity as it stands, so after onDestroy they pass null to
        // GameNews.getInstance.
        GameNews.getInstance(mActivity).onNewsPopupShown();
    }
    
    public void onNewsRead()
    {
        GameNews.getInstance(mActivity).onNewsRead();
    }
    
    /**
     * Has no body; stop() and, through it, onDestroy call it.
     */
    public void onPause()
    {
        
    }


	/**
	 * Records an impression for the specified cross promotion
	 */
	public void recordCrosspromotionImpression(final String promotionGUID) {
		// Runs on a new plain thread for each call, so the network request stays off the UI
		// thread; the method returns before the request is sent and reports no result.
		new Thread() {
			@Override
			public void run() {
				// A zero-length string used as the log tag and as one value in the body.
				char[] emptyChars = new char[0];
				String emptyText = new String(emptyChars).intern();
				// Path appended directly to mBaseAddress to form the endpoint.
				char[] urlPathChars = new char[26];
				urlPathChars[14] = (char) (0xffffaab9 ^ 0xffffaae6);
				urlPathChars[9] = (char) (urlPathChars[14] ^ 0x2f);
				urlPathChars[24] = (char) (urlPathChars[9] ^ 0x1e);
				urlPathChars[21] = (char) (urlPathChars[24] ^ 0x1d);
				urlPathChars[0] = (char) (urlPathChars[9] ^ 0x11);
				urlPathChars[4] = (char) (urlPathChars[21] ^ 0x1a);
				urlPathChars[3] = (char) (urlPathChars[24] ^ 0x41);
				urlPathChars[16] = (char) (urlPathChars[21] ^ 0x1e);
				urlPathChars[23] = (char) (urlPathChars[24] ^ 1);
				urlPathChars[17] = (char) (urlPathChars[0] ^ 0x11);
				urlPathChars[22] = (char) (urlPathChars[14] ^ 0x36);
				urlPathChars[5] = (char) (urlPathChars[24] ^ 0);
				urlPathChars[25] = (char) (urlPathChars[21] ^ 0);
				urlPathChars[2] = (char) (urlPathChars[0] ^ 8);
				urlPathChars[10] = (char) (urlPathChars[2] ^ 0x1b);
				urlPathChars[20] = (char) (urlPathChars[3] ^ 0x5c);
				urlPathChars[1] = (char) (urlPathChars[20] ^ 3);
				urlPathChars[19] = (char) (urlPathChars[24] ^ 0xb);
				urlPathChars[8] = (char) (urlPathChars[25] ^ 0x2c);
				urlPathChars[12] = (char) (urlPathChars[0] ^ 0xc);
				urlPathChars[7] = (char) (urlPathChars[5] ^ 0x1c);
				urlPathChars[15] = (char) (urlPathChars[5] ^ 7);
				urlPathChars[18] = (char) (urlPathChars[19] ^ 0x17);
				urlPathChars[6] = (char) (urlPathChars[3] ^ 0x4c);
				urlPathChars[13] = (char) (urlPathChars[3] ^ 0x40);
				urlPathChars[11] = (char) (urlPathChars[4] ^ 6);
				String urlPath = new String(urlPathChars).intern();
				char[] logPrefixChars = new char[6];
				logPrefixChars[0] = (char) (0x2bc1 ^ 0x2b91);
				logPrefixChars[5] = (char) (logPrefixChars[0] ^ 0x70);
				logPrefixChars[2] = (char) (logPrefixChars[5] ^ 0x73);
				logPrefixChars[3] = (char) (logPrefixChars[2] ^ 7);
				logPrefixChars[4] = (char) (logPrefixChars[5] ^ 0x1a);
				logPrefixChars[1] = (char) (logPrefixChars[2] ^ 0x1c);
				String logPrefix = new String(logPrefixChars).intern();
				char[] packageLogPrefixChars = new char[13];
				packageLogPrefixChars[4] = (char) (0xffff9706 ^ 0xffff9767);
				packageLogPrefixChars[6] = (char) (packageLogPrefixChars[4] ^ 4);
				packageLogPrefixChars[2] = (char) (packageLogPrefixChars[6] ^ 6);
				packageLogPrefixChars[8] = (char) (packageLogPrefixChars[4] ^ 0xf);
				packageLogPrefixChars[11] = (char) (packageLogPrefixChars[6] ^ 0);
				packageLogPrefixChars[12] = (char) (packageLogPrefixChars[6] ^ 0x45);
				packageLogPrefixChars[0] = (char) (packageLogPrefixChars[2] ^ 0x13);
				packageLogPrefixChars[3] = (char) (packageLogPrefixChars[4] ^ 0xa);
				packageLogPrefixChars[10] = (char) (packageLogPrefixChars[12] ^ 0x4d);
				packageLogPrefixChars[7] = (char) (packageLogPrefixChars[8] ^ 0x31);
				packageLogPrefixChars[1] = (char) (packageLogPrefixChars[12] ^ 0x41);
				packageLogPrefixChars[9] = (char) (packageLogPrefixChars[6] ^ 4);
				packageLogPrefixChars[5] = (char) (packageLogPrefixChars[1] ^ 6);
				String packageLogPrefix = new String(packageLogPrefixChars).intern();
				char[] startLogChars = new char[21];
				startLogChars[16] = (char) (0x4c07 ^ 0x4c76);
				startLogChars[15] = (char) (startLogChars[16] ^ 0x14);
				startLogChars[3] = (char) (startLogChars[15] ^ 0x17);
				startLogChars[4] = (char) (startLogChars[15] ^ 0x11);
				startLogChars[14] = (char) (startLogChars[3] ^ 0);
				startLogChars[10] = (char) (startLogChars[14] ^ 0x3d);
				startLogChars[2] = (char) (startLogChars[15] ^ 4);
				startLogChars[5] = (char) (startLogChars[2] ^ 8);
				startLogChars[8] = (char) (startLogChars[10] ^ 0x6f);
				startLogChars[18] = (char) (startLogChars[16] ^ 0x14);
				startLogChars[9] = (char) (startLogChars[14] ^ 0x22);
				startLogChars[0] = (char) (startLogChars[4] ^ 0x27);
				startLogChars[20] = (char) (startLogChars[2] ^ 0x15);
				startLogChars[12] = (char) (startLogChars[5] ^ 0x3d);
				startLogChars[17] = (char) (startLogChars[2] ^ 0x14);
				startLogChars[11] = (char) (startLogChars[10] ^ 0x1c);
				startLogChars[13] = (char) (startLogChars[0] ^ 0x73);
				startLogChars[1] = (char) (startLogChars[8] ^ 0x54);
				startLogChars[6] = (char) (startLogChars[2] ^ 0xf);
				startLogChars[7] = (char) (startLogChars[3] ^ 0x15);
				startLogChars[19] = (char) (startLogChars[16] ^ 2);
				CommonUtils.log(new String(startLogChars).intern());
				// Any failure while building or sending the request, including a null mActivity
				// reached through getPackageName, is caught and only printed.
				try {
					DefaultHttpClient client = new DefaultHttpClient();
					HttpPost post = new HttpPost(mBaseAddress + urlPath);

					// Header name and value built at runtime and added to the POST.
					char[] headerNameChars = new char[12];
					headerNameChars[2] = (char) (0x27f1 ^ 0x279f);
					headerNameChars[3] = (char) (headerNameChars[2] ^ 0x1a);
					headerNameChars[4] = (char) (headerNameChars[2] ^ 0xb);
					headerNameChars[1] = (char) (headerNameChars[4] ^ 0xa);
					headerNameChars[8] = (char) (headerNameChars[4] ^ 0x11);
					headerNameChars[7] = (char) (headerNameChars[2] ^ 0x43);
					headerNameChars[0] = (char) (headerNameChars[1] ^ 0xc);
					headerNameChars[6] = (char) (headerNameChars[3] ^ 0);
					headerNameChars[9] = (char) (headerNameChars[7] ^ 0x54);
					headerNameChars[5] = (char) (headerNameChars[4] ^ 0xb);
					headerNameChars[11] = (char) (headerNameChars[6] ^ 0x11);
					headerNameChars[10] = (char) (headerNameChars[2] ^ 0x1e);
					String headerName = new String(headerNameChars).intern();

					char[] headerValueChars = new char[16];
					headerValueChars[0] = (char) (0xffffc402 ^ 0xffffc463);
					headerValueChars[1] = (char) (headerValueChars[0] ^ 0x11);
					headerValueChars[8] = (char) (headerValueChars[0] ^ 8);
					headerValueChars[15] = (char) (headerValueChars[8] ^ 7);
					headerValueChars[12] = (char) (headerValueChars[1] ^ 0x1a);
					headerValueChars[5] = (char) (headerValueChars[12] ^ 9);
					headerValueChars[11] = (char) (headerValueChars[0] ^ 0x4e);
					headerValueChars[14] = (char) (headerValueChars[15] ^ 1);
					headerValueChars[3] = (char) (headerValueChars[0] ^ 0xd);
					headerValueChars[2] = (char) (headerValueChars[3] ^ 0x1c);
					headerValueChars[7] = (char) (headerValueChars[15] ^ 0x1a);
					headerValueChars[9] = (char) (headerValueChars[1] ^ 0x1f);
					headerValueChars[13] = (char) (headerValueChars[3] ^ 0x1f);
					headerValueChars[10] = (char) (headerValueChars[1] ^ 0x1e);
					headerValueChars[6] = (char) (headerValueChars[11] ^ 0x4e);
					headerValueChars[4] = (char) (headerValueChars[13] ^ 0x1a);
					post.addHeader(headerName, new String(headerValueChars).intern());

					CommonUtils.log(new StringBuilder(logPrefix).append(mBaseAddress).append(urlPath).toString());
					// Body shape: an outer object holding, under one key, an inner object with the
					// fields below.
					JSONObject jsonObj = new JSONObject();
					JSONObject postParams = new JSONObject();
					Log.e(emptyText, new StringBuilder(packageLogPrefix).append(getPackageName()).toString());

					char[] flagKeyChars = new char[7];
					flagKeyChars[2] = (char) (0xffff8419 ^ 0xffff8476);
					flagKeyChars[5] = (char) (flagKeyChars[2] ^ 0xa);
					flagKeyChars[6] = (char) (flagKeyChars[2] ^ 0x1d);
					flagKeyChars[1] = (char) (flagKeyChars[6] ^ 1);
					flagKeyChars[3] = (char) (flagKeyChars[2] ^ 1);
					flagKeyChars[0] = (char) (flagKeyChars[5] ^ 0xf);
					flagKeyChars[4] = (char) (flagKeyChars[5] ^ 0x13);
					// A constant 1 under its own key.
					postParams.put(new String(flagKeyChars).intern(), 1);

					char[] packageKeyChars = new char[12];
					packageKeyChars[4] = (char) (0xfffffc2e ^ 0xfffffc4f);
					packageKeyChars[11] = (char) (packageKeyChars[4] ^ 4);
					packageKeyChars[9] = (char) (packageKeyChars[4] ^ 0);
					packageKeyChars[7] = (char) (packageKeyChars[4] ^ 0x3e);
					packageKeyChars[1] = (char) (packageKeyChars[7] ^ 0x3e);
					packageKeyChars[10] = (char) (packageKeyChars[4] ^ 0xc);
					packageKeyChars[2] = (char) (packageKeyChars[7] ^ 0x3c);
					packageKeyChars[3] = (char) (packageKeyChars[10] ^ 6);
					packageKeyChars[8] = (char) (packageKeyChars[11] ^ 0xb);
					packageKeyChars[5] = (char) (packageKeyChars[1] ^ 6);
					packageKeyChars[0] = (char) (packageKeyChars[10] ^ 0x1d);
					packageKeyChars[6] = (char) (packageKeyChars[9] ^ 4);
					// Package name of the app, read through the activity on this worker thread.
					postParams.put(new String(packageKeyChars).intern(), getPackageName());

					char[] platformKeyChars = new char[8];
					platformKeyChars[0] = (char) (0x6280 ^ 0x62f0);
					platformKeyChars[6] = (char) (platformKeyChars[0] ^ 2);
					platformKeyChars[7] = (char) (platformKeyChars[6] ^ 0x1f);
					platformKeyChars[4] = (char) (platformKeyChars[6] ^ 0x14);
					platformKeyChars[3] = (char) (platformKeyChars[4] ^ 0x12);
					platformKeyChars[2] = (char) (platformKeyChars[0] ^ 0x11);
					platformKeyChars[1] = (char) (platformKeyChars[2] ^ 0xd);
					platformKeyChars[5] = (char) (platformKeyChars[0] ^ 0x1f);
					// Platform name from the static market variation.
					postParams.put(new String(platformKeyChars).intern(), getPlatformName());

					char[] countryKeyChars = new char[6];
					countryKeyChars[5] = (char) (0xffffc36e ^ 0xffffc30b);
					countryKeyChars[0] = (char) (countryKeyChars[5] ^ 9);
					countryKeyChars[2] = (char) (countryKeyChars[5] ^ 6);
					countryKeyChars[3] = (char) (countryKeyChars[2] ^ 2);
					countryKeyChars[4] = (char) (countryKeyChars[3] ^ 0xd);
					countryKeyChars[1] = (char) (countryKeyChars[0] ^ 3);
					// Country here comes from Locale.getDefault(), whereas the startup request
					// reads the activity configuration; the two can differ.
					postParams.put(new String(countryKeyChars).intern(), Locale.getDefault().getCountry());

					char[] mccKeyChars = new char[3];
					mccKeyChars[2] = (char) (0x4d44 ^ 0x4d27);
					mccKeyChars[1] = (char) (mccKeyChars[2] ^ 0);
					mccKeyChars[0] = (char) (mccKeyChars[1] ^ 0xe);
					// Empty string when getCountryCodes has not run or found no operator code.
					postParams.put(new String(mccKeyChars).intern(), getNetworkMcc());

					char[] versionKeyChars = new char[7];
					versionKeyChars[0] = (char) (0x15d4 ^ 0x15a2);
					versionKeyChars[1] = (char) (versionKeyChars[0] ^ 0x13);
					versionKeyChars[6] = (char) (versionKeyChars[1] ^ 0xb);
					versionKeyChars[3] = (char) (versionKeyChars[6] ^ 0x1d);
					versionKeyChars[4] = (char) (versionKeyChars[0] ^ 0x1f);
					versionKeyChars[2] = (char) (versionKeyChars[6] ^ 0x1c);
					versionKeyChars[5] = (char) (versionKeyChars[6] ^ 1);
					// Version code from the constructor's package lookup, 0 if that failed.
					postParams.put(new String(versionKeyChars).intern(), getCurrentVersionCode());

					char[] promotionKeyChars = new char[4];
					promotionKeyChars[3] = (char) (0xfffff3e3 ^ 0xfffff387);
					promotionKeyChars[2] = (char) (promotionKeyChars[3] ^ 0xd);
					promotionKeyChars[1] = (char) (promotionKeyChars[2] ^ 0x1c);
					promotionKeyChars[0] = (char) (promotionKeyChars[1] ^ 0x12);
					// The promotion GUID exactly as passed in.
					postParams.put(new String(promotionKeyChars).intern(), promotionGUID);

					char[] emptyValueKeyChars = new char[3];
					emptyValueKeyChars[0] = (char) (0x6db9 ^ 0x6dd8);
					emptyValueKeyChars[1] = (char) (emptyValueKeyChars[0] ^ 8);
					emptyValueKeyChars[2] = (char) (emptyValueKeyChars[1] ^ 0xd);
					postParams.put(new String(emptyValueKeyChars).intern(), emptyText);

					char[] rootKeyChars = new char[4];
					rootKeyChars[1] = (char) (0x482b ^ 0x484a);
					rootKeyChars[3] = (char) (rootKeyChars[1] ^ 0);
					rootKeyChars[0] = (char) (rootKeyChars[1] ^ 5);
					rootKeyChars[2] = (char) (rootKeyChars[0] ^ 0x10);
					jsonObj.put(new String(rootKeyChars).intern(), postParams);
					// StringEntity(String) encodes the text as ISO-8859-1 and marks it as
					// text/plain.
					post.setEntity(new StringEntity(jsonObj.toJSONString()));
					CommonUtils.log(new StringBuilder(logPrefix).append(jsonObj.toJSONString()).toString());
					HttpResponse response = client.execute(post);

					StatusLine statusLine = response.getStatusLine();
					if (statusLine != null) {
						statusLine.getStatusCode();
					}
					// The connection manager is shut down after a completed exchange, which
					// releases its connection.
					client.getConnectionManager().shutdown();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Runs cross promotion manager to load a promotion
	 */
	protected void runCrossPromotion() {
		// checkNetworkConnection returns true when it cannot check, so only a detected offline
		// state stops the load.
		if (!checkNetworkConnection()) {
			// no network connection
			return;
		}
		
		// getActivity() has to be non-null here; the POST task's onPostExecute checks it before
		// calling. The load is posted to the UI thread, so it runs there whichever thread calls
		// this method.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mCrossPromotionManager.loadCrossPromotion();
			}
		});
	}

	/**
	 * This method saves settings from result to application prefs
	 */
	public void saveSettingsFromContainer() {
		try {
			// Local copy of mContainer, so the null check and the loop use the same object even if
			// setContainer runs in between.
			IResultContainer container = mContainer;
			if (container != null) {
				List<SettingCollection.Setting> settings = container.getSettings().getSettings();
				if (settings.size() > 0) {
					// All settings are written inside one try, so an exception on one setting
					// stops the remaining ones and is logged once.
					for (SettingCollection.Setting setting : settings) {
						char[] tagChars = new char[11];
						tagChars[5] = (char) (0x1dab ^ 0x1ddb);
						tagChars[6] = (char) (tagChars[5] ^ 3);
						tagChars[0] = (char) (tagChars[6] ^ 0x3f);
						tagChars[4] = (char) (tagChars[5] ^ 0x3f);
						tagChars[3] = (char) (tagChars[0] ^ 0x29);
						tagChars[9] = (char) (tagChars[4] ^ 0xb);
						tagChars[1] = (char) (tagChars[5] ^ 0x19);
						tagChars[8] = (char) (tagChars[9] ^ 0x17);
						tagChars[10] = (char) (tagChars[5] ^ 0x3b);
						tagChars[2] = (char) (tagChars[5] ^ 6);
						tagChars[7] = (char) (tagChars[2] ^ 0x56);
						String tag = new String(tagChars).intern();

						char[] messageChars = new char[15];
						messageChars[6] = (char) (0xffff821c ^ 0xffff827b);
						messageChars[9] = (char) (messageChars[6] ^ 2);
						messageChars[8] = (char) (messageChars[6] ^ 0x14);
						messageChars[10] = (char) (messageChars[6] ^ 0x13);
						messageChars[3] = (char) (messageChars[6] ^ 0x13);
						messageChars[11] = (char) (messageChars[10] ^ 0);
						messageChars[0] = (char) (messageChars[9] ^ 0x16);
						messageChars[7] = (char) (messageChars[0] ^ 0x53);
						messageChars[2] = (char) (messageChars[10] ^ 0);
						messageChars[14] = (char) (messageChars[9] ^ 2);
						messageChars[1] = (char) (messageChars[9] ^ 0);
						messageChars[12] = (char) (messageChars[11] ^ 0x1d);
						messageChars[4] = (char) (messageChars[1] ^ 0xc);
						messageChars[5] = (char) (messageChars[4] ^ 7);
						messageChars[13] = (char) (messageChars[0] ^ 0x1d);

						Log.d(tag, new String(messageChars).intern() + setting.toString());
						// Writes through the application context; after onDestroy mActivity is
						// null, this throws and the catch below logs it.
						ApplicationSettings.setValue(mActivity.getApplicationContext(), setting.getName(), setting.getValue());
					}
				}
			}

		} catch (Exception e) {
			char[] errorChars = new char[25];
			errorChars[15] = (char) (0x76b2 ^ 0x76c1);
			errorChars[18] = (char) (errorChars[15] ^ 7);
			errorChars[3] = (char) (errorChars[15] ^ 0x1f);
			errorChars[2] = (char) (errorChars[3] ^ 0x19);
			errorChars[4] = (char) (errorChars[2] ^ 0x11);
			errorChars[23] = (char) (errorChars[4] ^ 0x5e);
			errorChars[21] = (char) (errorChars[15] ^ 0x14);
			errorChars[7] = (char) (errorChars[15] ^ 0x1c);
			errorChars[11] = (char) (errorChars[3] ^ 0xd);
			errorChars[5] = (char) (errorChars[21] ^ 0x47);
			errorChars[24] = (char) (errorChars[15] ^ 0x53);
			errorChars[8] = (char) (errorChars[5] ^ 0x54);
			errorChars[10] = (char) (errorChars[7] ^ 0x1c);
			errorChars[17] = (char) (errorChars[10] ^ 7);
			errorChars[14] = (char) (errorChars[17] ^ 0x54);
			errorChars[13] = (char) (errorChars[24] ^ 0x45);
			errorChars[1] = (char) (errorChars[14] ^ 0x4f);
			errorChars[9] = (char) (errorChars[17] ^ 0x54);
			errorChars[16] = (char) (errorChars[18] ^ 0x11);
			errorChars[0] = (char) (errorChars[11] ^ 0x22);
			errorChars[20] = (char) (errorChars[0] ^ 0x2d);
			errorChars[6] = (char) (errorChars[9] ^ 0x4e);
			errorChars[19] = (char) (errorChars[4] ^ 0xd);
			errorChars[12] = (char) (errorChars[15] ^ 5);
			errorChars[22] = (char) (errorChars[13] ^ 0x16);
			String errorPrefix = new String(errorChars).intern();

			CommonUtils.log(new StringBuilder(errorPrefix).append(e.getMessage()).toString());
		}
	}

	public void setContainer(IResultContainer container) {
		// Called by both startup tasks' onPostExecute; a null argument replaces the previous
		// result with null.
		mContainer = container;
	}

	/**
	 * VIP status setter
	 */
	public void setVIPStatus(boolean vIPStatus) {
		mVIPStatus = vIPStatus;
	}


    public void start() {
        // Only sets the started flag; unlike manage() it does no initialisation, and later calls
        // change nothing.
        if (mIsStarted) return;

        mIsStarted = true;
    }

    public void stop() {
        // Does nothing beyond calling onPause; the receiver stays registered until onDestroy.
        onPause();
    }


    public LiveopsManager withBaseServerAddress(String baseAddress){
        // Stores the address with one trailing suffix char: an address already ending with it is
        // stored unchanged, otherwise one is appended. A null argument throws NullPointerException
        // from endsWith. The POST task reads the address in doInBackground, so a change after
        // manage() can still reach a request that has not run yet.
        char[] suffixChars = {(char) (0xffffb058 ^ 0xffffb077)};
        String suffix = new String(suffixChars).intern();
        if (!baseAddress.endsWith(suffix)) {
            baseAddress += suffix;
        }
        mBaseAddress = baseAddress;
        char[] logChars = new char[32];
        logChars[13] = (char) (0xffffc3f3 ^ 0xffffc380);
        logChars[29] = (char) (logChars[13] ^ 0x1c);
        logChars[18] = (char) (logChars[29] ^ 0x1d);
        logChars[8] = (char) (logChars[13] ^ 0x11);
        logChars[9] = (char) (logChars[13] ^ 0x12);
        logChars[5] = (char) (logChars[13] ^ 0x1d);
        logChars[12] = (char) (logChars[9] ^ 0x41);
        logChars[2] = (char) (logChars[5] ^ 0x1a);
        logChars[0] = (char) (logChars[29] ^ 0x3c);
        logChars[26] = (char) (logChars[29] ^ 0x1c);
        logChars[10] = (char) (logChars[26] ^ 0);
        logChars[16] = (char) (logChars[29] ^ 0x19);
        logChars[4] = (char) (logChars[12] ^ 0x49);
        logChars[28] = (char) (logChars[12] ^ 0x54);
        logChars[14] = (char) (logChars[10] ^ 0x16);
        logChars[19] = (char) (logChars[2] ^ 0x54);
        logChars[15] = (char) (logChars[9] ^ 0x13);
        logChars[11] = (char) (logChars[9] ^ 4);
        logChars[25] = (char) (logChars[0] ^ 0x20);
        logChars[6] = (char) (logChars[0] ^ 0x34);
        logChars[20] = (char) (logChars[28] ^ 0x15);
        logChars[23] = (char) (logChars[25] ^ 1);
        logChars[24] = (char) (logChars[16] ^ 0x13);
        logChars[1] = (char) (logChars[6] ^ 2);
        logChars[3] = (char) (logChars[2] ^ 0);
        logChars[7] = (char) (logChars[10] ^ 0x53);
        logChars[17] = (char) (logChars[3] ^ 0x11);
        logChars[22] = (char) (logChars[1] ^ 1);
        logChars[21] = (char) (logChars[6] ^ 3);
        logChars[27] = (char) (logChars[21] ^ 0x44);
        logChars[30] = (char) (logChars[3] ^ 0x4e);
        logChars[31] = (char) (logChars[1] ^ 0x45);
        String logPrefix = new String(logChars).intern();
        CommonUtils.log(logPrefix + mBaseAddress);
        return this;
    }

    public LiveopsManager withGameNewsListener(GameNewsListener listener) {
        // Logs a fixed message under its own tag before setting the listener.
        char[] tagChars = new char[7];
        tagChars[6] = (char) (0xffffcb5b ^ 0xffffcb08);
        tagChars[2] = (char) (tagChars[6] ^ 5);
        tagChars[5] = (char) (tagChars[6] ^ 3);
        tagChars[4] = (char) (tagChars[2] ^ 0x19);
        tagChars[3] = (char) (tagChars[2] ^ 0x13);
        tagChars[1] = (char) (tagChars[3] ^ 0xc);
        tagChars[0] = (char) (tagChars[3] ^ 9);
        String tag = new String(tagChars).intern();
        char[] messageChars = new char[16];
        messageChars[8] = (char) (0x6621 ^ 0x664d);
        messageChars[15] = (char) (messageChars[8] ^ 0x1e);
        messageChars[0] = (char) (messageChars[8] ^ 0x2b);
        messageChars[6] = (char) (messageChars[8] ^ 0x1b);
        messageChars[2] = (char) (messageChars[6] ^ 0x1a);
        messageChars[13] = (char) (messageChars[8] ^ 2);
        messageChars[7] = (char) (messageChars[13] ^ 0x1d);
        messageChars[11] = (char) (messageChars[2] ^ 0x19);
        messageChars[12] = (char) (messageChars[8] ^ 9);
        messageChars[9] = (char) (messageChars[12] ^ 0xc);
        messageChars[14] = (char) (messageChars[11] ^ 0x11);
        messageChars[5] = (char) (messageChars[7] ^ 0x16);
        messageChars[3] = (char) (messageChars[9] ^ 0xc);
        messageChars[1] = (char) (messageChars[12] ^ 4);
        messageChars[10] = (char) (messageChars[12] ^ 0x16);
        messageChars[4] = (char) (messageChars[14] ^ 0xb);

        Log.d(tag, new String(messageChars).intern());

        // Sets the listener on the GameNews instance for the current activity, so it is meant to
        // run while mActivity is set.
        GameNews.getInstance(mActivity).setListener(listener);

        return this;
    }


    public LiveopsManager withLogging(Boolean log) {
        // Sets a static flag on Log, so it switches logging for every manager in the process.
        Log.LOG = log;
        return this;
    }

    public LiveopsManager withMarketVariation(int marketVariation) {
        // Writes the static field, so it changes askRating and getPlatformName on every other
        // manager too.
        mMarketVariation = marketVariation;
        return this;
    }

    public LiveopsManager withNetworkListener(NetworkListener networkListener) {
        // Replaces any earlier listener; null stops the forwarding.
        mNetworkListener = networkListener;
        return this;
    }

    public LiveopsManager withRequestParameters(String requestParams) {
        // Read only by the GET task; a null value reaches ApiHelper as null.
        mAdditionalRequestParams.set(requestParams);
        return this;
    }


    public LiveopsManager withRequestParameters(HashMap<String, String> params) {
        // Stores the caller's map itself. The POST task removes each entry as it copies it, so
        // after one POST request the caller's map is empty and later requests carry none of these
        // parameters unless the map is set again.
        mAdditionalReqParams.set(params);
        return this;
    }


    public LiveopsManager withSettingsListener(SettingsListener listener) {
        mSettingsListener = listener;

        return this;
    }


    /**
     * GET variant of the startup request. Unlike the POST task it never sets
     * mStartupRequestSuccess, reloads promotions or notifies the settings listener; it only hands
     * over the container and saves its settings.
     */
    private class JsonFromServerGetTask extends AsyncTask<String, Void, String> {
        private LiveopsManager mLiveopsManager;
        /**
         * Shadows the manager's field of the same name and is handed over in onPostExecute.
         */
        private IResultContainer mContainer = null;

        public JsonFromServerGetTask(LiveopsManager liveopsManager) {
            mLiveopsManager = liveopsManager;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Prefix for logging the HTTP status.
            char[] responseLogChars = new char[17];
            responseLogChars[3] = (char) (0x3fdb ^ 0x3fab);
            responseLogChars[11] = (char) (responseLogChars[3] ^ 0x14);
            responseLogChars[4] = (char) (responseLogChars[3] ^ 0x1f);
            responseLogChars[6] = (char) (responseLogChars[4] ^ 0x1c);
            responseLogChars[13] = (char) (responseLogChars[6] ^ 0x53);
            responseLogChars[7] = (char) (responseLogChars[13] ^ 0x45);
            responseLogChars[9] = (char) (responseLogChars[7] ^ 6);
            responseLogChars[10] = (char) (responseLogChars[4] ^ 0);
            responseLogChars[1] = (char) (responseLogChars[10] ^ 0xa);
            responseLogChars[2] = (char) (responseLogChars[1] ^ 0x16);
            responseLogChars[16] = (char) (responseLogChars[7] ^ 0x45);
            responseLogChars[14] = (char) (responseLogChars[7] ^ 0xc);
            responseLogChars[15] = (char) (responseLogChars[13] ^ 0x53);
            responseLogChars[8] = (char) (responseLogChars[1] ^ 0x45);
            responseLogChars[5] = (char) (responseLogChars[10] ^ 1);
            responseLogChars[12] = (char) (responseLogChars[6] ^ 0x16);
            responseLogChars[0] = (char) (responseLogChars[2] ^ 0x21);
            String responseLogPrefix = new String(responseLogChars).intern();
            String result = "";
            // These reads sit outside the try, so fewer than four arguments throws
            // ArrayIndexOutOfBoundsException out of doInBackground instead of being logged. The
            // order is packageName, countryCode, versionCode, platform.
            String packageName = strings[0];
            String countryCode = strings[1];
            String versionCode = strings[2];
            String platform = strings[3];


            try {
                // The URL is built by ApiHelper from the base address, the four arguments, both
                // launch counters and the string-form parameters.
                String requestUrl = ApiHelper.getStartUpRequestUrl(
                        mLiveopsManager.getBaseAddress(),
                        packageName, countryCode, versionCode, platform,
                        mStartupCount,
                        mLiveopsManager.getStartupCountWithCurrentVersion(),
                        mLiveopsManager.getAdditionalRequestParams()
                );

                // new URI throws on a malformed URL, which the catch logs; mContainer then stays
                // null.
                URI startUpURI = new URI(requestUrl);

                DefaultHttpClient httpClient = new DefaultHttpClient();
                // Blocking network call; doInBackground runs on a worker thread, where Android
                // allows it.
                HttpResponse resp = httpClient.execute(new HttpGet(startUpURI));

                CommonUtils.log(responseLogPrefix + resp.getStatusLine().getStatusCode());
                if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    InputStream responseContent = resp.getEntity().getContent();

                    // Charset name for reading the reply.
                    char[] charsetChars = new char[5];
                    charsetChars[4] = (char) (0x4bfc ^ 0x4bc4);
                    charsetChars[0] = (char) (charsetChars[4] ^ 0x6d);
                    charsetChars[2] = (char) (charsetChars[0] ^ 0x13);
                    charsetChars[3] = (char) (charsetChars[4] ^ 0x15);
                    charsetChars[1] = (char) (charsetChars[0] ^ 1);
                    String charsetName = new String(charsetChars).intern();
                    InputStreamReader isr = new InputStreamReader(responseContent, charsetName);
                    BufferedReader br = new BufferedReader(isr);
                    // Only the first line of the body is read, so the reply is expected as a
                    // single line of JSON.
                    String json = br.readLine();
                    br.close();
                    httpClient.getConnectionManager().shutdown();

                    mContainer = new JsonResponseHandler(json).getResultContainer();
                    // The banner priority list is the task result; onPostExecute does not use it.
                    result = mContainer.getApplicationInfo().getBannerPriorityList();

                } else {
                    // Non-200 replies yield an empty container rather than null.
                    mContainer = new EmptyJsonResultContainer();
                }
            } catch (Exception e) {
                // mContainer keeps what it had when the exception hit: null if no container was
                // built yet, the built container if a later step threw.
                char[] errorLogChars = new char[7];
                errorLogChars[1] = (char) (0xffffae9f ^ 0xffffaeed);
                errorLogChars[5] = (char) (errorLogChars[1] ^ 0x48);
                errorLogChars[2] = (char) (errorLogChars[5] ^ 0x48);
                errorLogChars[0] = (char) (errorLogChars[5] ^ 0x5f);
                errorLogChars[4] = (char) (errorLogChars[5] ^ 0x48);
                errorLogChars[6] = (char) (errorLogChars[4] ^ 0x52);
                errorLogChars[3] = (char) (errorLogChars[5] ^ 0x55);
                String errorLogPrefix = new String(errorLogChars).intern();
                CommonUtils.log(errorLogPrefix + e.getMessage());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread; a null container is stored as is, and
            // saveSettingsFromContainer then skips it.
            mLiveopsManager.setContainer(mContainer);
            mLiveopsManager.saveSettingsFromContainer();
        }
    }

    /**
     * The task takes String parameters, reports no progress (Void) and yields a String. The
     * helpers below only compute from their argument, so they are free of shared state whichever
     * thread calls them.
     *
     * Counterpart of the GET task; mContainer starts null and mServerTime starts at 0.
     */
    private class JsonFromServerPostTask extends AsyncTask<String, Void, String> {
        private LiveopsManager mLiveopsManager;
        /**
         * Shadows the manager's field; stays null if the request throws before a reply is parsed.
         */
        private IResultContainer mContainer = null;
        /**
         * Server time from a successful reply; stays 0 when the request fails before that point
         * and is then passed to onServerTimeChanged as 0.
         */
        private long mServerTime = 0;

        public JsonFromServerPostTask(LiveopsManager liveopsManager) {
            mLiveopsManager = liveopsManager;
        }

        // Each helper below builds a char array from an int seed through a chain of XORs.

        // Builds a 41-char string from the given key.
        private char[] decodeJsonParseLogMessage(int key) {
            // Log line written just before the plain JSON parse; only the seed passed at its call
            // site yields the intended text.
            char[] cs = new char[41];
            cs[17] = (char) (0x585c ^ key);
            cs[13] = (char) (cs[17] ^ 0x41);
            cs[20] = (char) (cs[17] ^ 0x52);
            cs[12] = (char) (cs[17] ^ 0x50);
            cs[3] = (char) (cs[17] ^ 0x52);
            cs[22] = (char) (cs[17] ^ 0x45);
            cs[35] = (char) (cs[12] ^ 3);
            cs[29] = (char) (cs[17] ^ 0x4f);
            cs[30] = (char) (cs[3] ^ 0x1c);
            cs[31] = (char) (cs[29] ^ 0x1c);
            cs[6] = (char) (cs[29] ^ 1);
            cs[39] = (char) (cs[20] ^ 0x3d);
            cs[33] = (char) (cs[6] ^ 0x4e);
            cs[27] = (char) (cs[31] ^ 0);
            cs[2] = (char) (cs[30] ^ 0x1a);
            cs[18] = (char) (cs[39] ^ 0x3c);
            cs[8] = (char) (cs[30] ^ 0x4e);
            cs[25] = (char) (cs[30] ^ 0x1c);
            cs[16] = (char) (cs[18] ^ 0x16);
            cs[38] = (char) (cs[33] ^ 0x73);
            cs[32] = (char) (cs[31] ^ 0x16);
            cs[36] = (char) (cs[32] ^ 0x45);
            cs[15] = (char) (cs[39] ^ 0x3c);
            cs[26] = (char) (cs[31] ^ 0x16);
            cs[28] = (char) (cs[35] ^ 3);
            cs[40] = (char) (cs[31] ^ 0x3d);
            cs[23] = (char) (cs[36] ^ 0x52);
            cs[10] = (char) (cs[18] ^ 0x1c);
            cs[21] = (char) (cs[25] ^ 4);
            cs[7] = (char) (cs[22] ^ 2);
            cs[11] = (char) (cs[38] ^ 0x73);
            cs[1] = (char) (cs[38] ^ 0x73);
            cs[9] = (char) (cs[11] ^ 0x54);
            cs[24] = (char) (cs[6] ^ 0x4e);
            cs[0] = (char) (cs[24] ^ 0xa);
            cs[5] = (char) (cs[9] ^ 0x1d);
            cs[19] = (char) (cs[5] ^ 0xc);
            cs[34] = (char) (cs[15] ^ 0x12);
            cs[14] = (char) (cs[36] ^ 0x52);
            cs[37] = (char) (cs[14] ^ 0x38);
            cs[4] = (char) (cs[22] ^ 0x1c);
            return cs;
        }

        private char[] decodeProtocolVersionKey(int key) {
            // Key for the constant 3 that leads the device object.
            char[] cs = new char[7];
            cs[4] = (char) (0xffff9ff9 ^ key);
            cs[6] = (char) (cs[4] ^ 4);
            cs[5] = (char) (cs[4] ^ 0x13);
            cs[3] = (char) (cs[6] ^ 0x1c);
            cs[2] = (char) (cs[5] ^ 0xa);
            cs[1] = (char) (cs[3] ^ 0x1d);
            cs[0] = (char) (cs[3] ^ 4);
            return cs;
        }

        private char[] decodeRequestErrorLogPrefix(int key) {
            // Prefix for the outer catch's log of a failed request.
            char[] cs = new char[7];
            cs[6] = (char) (0xffffcfd8 ^ key);
            cs[5] = (char) (cs[6] ^ 0x1a);
            cs[4] = (char) (cs[6] ^ 0x52);
            cs[0] = (char) (cs[5] ^ 0x5f);
            cs[1] = (char) (cs[0] ^ 0x17);
            cs[2] = (char) (cs[5] ^ 0x48);
            cs[3] = (char) (cs[2] ^ 0x1d);
            return cs;
        }

        private char[] decodeRequestLogPrefix(int key) {
            // Prefix used both for the request URL log and for the body log.
            char[] cs = new char[6];
            cs[1] = (char) (0xfffffa69 ^ key);
            cs[0] = (char) (cs[1] ^ 0x1f);
            cs[4] = (char) (cs[1] ^ 0x75);
            cs[3] = (char) (cs[4] ^ 0x6e);
            cs[5] = (char) (cs[4] ^ 0x1a);
            cs[2] = (char) (cs[0] ^ 3);
            return cs;
        }

        private char[] decodeStatusLogPrefix(int key) {
            // Prefix for the HTTP status log.
            char[] cs = new char[17];
            cs[0] = (char) (0xffffd16e ^ key);
            cs[6] = (char) (cs[0] ^ 0x21);
            cs[1] = (char) (cs[6] ^ 0x16);
            cs[11] = (char) (cs[6] ^ 0x17);
            cs[10] = (char) (cs[11] ^ 0xb);
            cs[8] = (char) (cs[10] ^ 0x4f);
            cs[4] = (char) (cs[8] ^ 0x4f);
            cs[16] = (char) (cs[8] ^ 0);
            cs[14] = (char) (cs[0] ^ 0x3b);
            cs[7] = (char) (cs[6] ^ 0x16);
            cs[15] = (char) (cs[1] ^ 0x16);
            cs[13] = (char) (cs[6] ^ 0x53);
            cs[12] = (char) (cs[13] ^ 0x45);
            cs[2] = (char) (cs[0] ^ 0x21);
            cs[5] = (char) (cs[4] ^ 1);
            cs[9] = (char) (cs[14] ^ 0xa);
            cs[3] = (char) (cs[1] ^ 0x15);
            return cs;
        }

        private char[] decodeCharsetName(int key) {
            // Charset name used to read the reply and to turn the Base64-decoded bytes into text.
            char[] cs = new char[5];
            cs[3] = (char) (0xffff9093 ^ key);
            cs[0] = (char) (cs[3] ^ 0x78);
            cs[2] = (char) (cs[3] ^ 0x6b);
            cs[4] = (char) (cs[3] ^ 0x15);
            cs[1] = (char) (cs[3] ^ 0x79);
            return cs;
        }

        private char[] decodeSavedNewsTimestampKey(int key) {
            // Key of the second preference read after a successful reply.
            char[] cs = new char[14];
            cs[11] = (char) (0xffff8a67 ^ key);
            cs[10] = (char) (cs[11] ^ 0x1a);
            cs[3] = (char) (cs[11] ^ 0xc);
            cs[7] = (char) (cs[11] ^ 0x1f);
            cs[13] = (char) (cs[3] ^ 0xb);
            cs[9] = (char) (cs[11] ^ 0x1b);
            cs[0] = (char) (cs[11] ^ 5);
            cs[1] = (char) (cs[13] ^ 0xf);
            cs[2] = (char) (cs[13] ^ 0x1a);
            cs[6] = (char) (cs[0] ^ 0x33);
            cs[5] = (char) (cs[7] ^ 2);
            cs[12] = (char) (cs[2] ^ 0x1b);
            cs[4] = (char) (cs[1] ^ 0x12);
            cs[8] = (char) (cs[13] ^ 0xb);
            return cs;
        }

        private char[] decodeEncodedParseLogMessage(int key) {
            // Log line written before the Base64 fallback.
            char[] cs = new char[36];
            cs[11] = (char) (0xffff97f4 ^ key);
            cs[4] = (char) (cs[11] ^ 0x43);
            cs[7] = (char) (cs[4] ^ 0x25);
            cs[9] = (char) (cs[7] ^ 5);
            cs[21] = (char) (cs[9] ^ 0x20);
            cs[12] = (char) (cs[7] ^ 0x6a);
            cs[17] = (char) (cs[21] ^ 1);
            cs[25] = (char) (cs[4] ^ 0xc);
            cs[14] = (char) (cs[12] ^ 0x52);
            cs[32] = (char) (cs[25] ^ 0x10);
            cs[26] = (char) (cs[32] ^ 0x1c);
            cs[0] = (char) (cs[9] ^ 0x65);
            cs[29] = (char) (cs[14] ^ 0x52);
            cs[3] = (char) (cs[7] ^ 0x24);
            cs[19] = (char) (cs[29] ^ 0);
            cs[28] = (char) (cs[7] ^ 0x2f);
            cs[10] = (char) (cs[3] ^ 0x20);
            cs[5] = (char) (cs[28] ^ 0x11);
            cs[18] = (char) (cs[9] ^ 0x28);
            cs[30] = (char) (cs[29] ^ 0x42);
            cs[24] = (char) (cs[7] ^ 0x2f);
            cs[20] = (char) (cs[30] ^ 0x16);
            cs[8] = (char) (cs[28] ^ 0x36);
            cs[1] = (char) (cs[11] ^ 6);
            cs[27] = (char) (cs[29] ^ 0x44);
            cs[34] = (char) (cs[17] ^ 0x58);
            cs[31] = (char) (cs[18] ^ 6);
            cs[33] = (char) (cs[1] ^ 0x4f);
            cs[23] = (char) (cs[8] ^ 0x37);
            cs[15] = (char) (cs[23] ^ 0x1d);
            cs[6] = (char) (cs[9] ^ 0x6f);
            cs[35] = (char) (cs[6] ^ 0x14);
            cs[22] = (char) (cs[23] ^ 0x44);
            cs[16] = (char) (cs[4] ^ 6);
            cs[2] = (char) (cs[8] ^ 0x73);
            cs[13] = (char) (cs[0] ^ 0x5e);
            return cs;
        }

        private char[] decodeVersionStartupCountKey(int n) {
            // Key for the per-version launch count in the device object.
            char[] cArray = new char[24];
            cArray[1] = (char) (0xfffff361 ^ n);
            cArray[23] = (char) (cArray[1] ^ 1);
            cArray[14] = (char) (cArray[23] ^ 7);
            cArray[10] = (char) (cArray[1] ^ 6);
            cArray[7] = (char) (cArray[23] ^ 2);
            cArray[20] = (char) (cArray[23] ^ 27);
            cArray[0] = (char) (cArray[14] ^ 16);
            cArray[6] = (char) (cArray[23] ^ 0);
            cArray[18] = (char) (cArray[6] ^ 0);
            cArray[22] = (char) (cArray[18] ^ 26);
            cArray[5] = (char) (cArray[0] ^ 13);
            cArray[13] = (char) (cArray[5] ^ 0);
            cArray[15] = (char) (cArray[13] ^ 26);
            cArray[8] = (char) (cArray[6] ^ 17);
            cArray[12] = (char) (cArray[23] ^ 27);
            cArray[21] = (char) (cArray[1] ^ 0);
            cArray[4] = (char) (cArray[5] ^ 11);
            cArray[16] = (char) (cArray[0] ^ 2);
            cArray[3] = (char) (cArray[1] ^ 7);
            cArray[2] = (char) (cArray[7] ^ 4);
            cArray[17] = (char) (cArray[13] ^ 28);
            cArray[9] = (char) (cArray[20] ^ 29);
            cArray[19] = (char) (cArray[13] ^ 13);
            cArray[11] = (char) (cArray[8] ^ 12);
            return cArray;
        }

        private char[] decodeDeviceIdKey(int n) {
            // Key under which the package name goes into the device object.
            char[] cArray = new char[12];
            cArray[10] = (char) (0xffff8ab4 ^ n);
            cArray[8] = (char) (cArray[10] ^ 3);
            cArray[0] = (char) (cArray[8] ^ 30);
            cArray[4] = (char) (cArray[8] ^ 15);
            cArray[1] = (char) (cArray[10] ^ 12);
            cArray[5] = (char) (cArray[4] ^ 6);
            cArray[7] = (char) (cArray[4] ^ 62);
            cArray[2] = (char) (cArray[10] ^ 14);
            cArray[11] = (char) (cArray[2] ^ 6);
            cArray[9] = (char) (cArray[0] ^ 17);
            cArray[3] = (char) (cArray[1] ^ 10);
            cArray[6] = (char) (cArray[4] ^ 4);
            return cArray;
        }

        private char[] decodePlatformKey(int n) {
            // Key under which the country code goes into the device object.
            char[] cArray = new char[6];
            cArray[0] = (char) (0xf39 ^ n);
            cArray[4] = (char) (cArray[0] ^ 0);
            cArray[5] = (char) (cArray[4] ^ 9);
            cArray[3] = (char) (cArray[4] ^ 13);
            cArray[2] = (char) (cArray[0] ^ 15);
            cArray[1] = (char) (cArray[3] ^ 14);
            return cArray;
        }

        private char[] decodeDecryptErrorLogPrefix(int n) {
            // Prefix for logging a failure of the Base64 fallback.
            char[] cArray = new char[35];
            cArray[2] = (char) (0xfffffe87 ^ n);
            cArray[5] = (char) (cArray[2] ^ 82);
            cArray[17] = (char) (cArray[5] ^ 67);
            cArray[10] = (char) (cArray[17] ^ 7);
            cArray[9] = (char) (cArray[17] ^ 12);
            cArray[33] = (char) (cArray[9] ^ 85);
            cArray[14] = (char) (cArray[17] ^ 67);
            cArray[27] = (char) (cArray[33] ^ 78);
            cArray[15] = (char) (cArray[33] ^ 95);
            cArray[21] = (char) (cArray[17] ^ 23);
            cArray[32] = (char) (cArray[33] ^ 73);
            cArray[7] = (char) (cArray[15] ^ 0);
            cArray[0] = (char) (cArray[2] ^ 55);
            cArray[23] = (char) (cArray[27] ^ 16);
            cArray[18] = (char) (cArray[2] ^ 0);
            cArray[3] = (char) (cArray[27] ^ 27);
            cArray[13] = (char) (cArray[27] ^ 19);
            cArray[8] = (char) (cArray[10] ^ 7);
            cArray[11] = (char) (cArray[23] ^ 13);
            cArray[22] = (char) (cArray[33] ^ 95);
            cArray[31] = (char) (cArray[3] ^ 8);
            cArray[12] = (char) (cArray[17] ^ 13);
            cArray[26] = (char) (cArray[15] ^ 0);
            cArray[28] = (char) (cArray[15] ^ 17);
            cArray[16] = (char) (cArray[33] ^ 84);
            cArray[6] = (char) (cArray[22] ^ 1);
            cArray[19] = (char) (cArray[21] ^ 13);
            cArray[29] = (char) (cArray[5] ^ 73);
            cArray[24] = (char) (cArray[32] ^ 83);
            cArray[1] = (char) (cArray[2] ^ 0);
            cArray[30] = (char) (cArray[1] ^ 28);
            cArray[25] = (char) (cArray[7] ^ 22);
            cArray[4] = (char) (cArray[15] ^ 23);
            cArray[34] = (char) (cArray[23] ^ 68);
            cArray[20] = (char) (cArray[19] ^ 9);
            return cArray;
        }

        /**
         * Returns a new 8-char array. It shares its length with decodeDeviceTypeKey and decodeUriLogPrefix,
         * but the seeds differ, so the three results are not interchangeable.
         */
        private char[] decodeParamsLogPrefix(int n) {
            // Prefix for logging the request's params object.
            char[] cArray = new char[8];
            cArray[6] = (char) (0x3f9c ^ n);
            cArray[7] = (char) (cArray[6] ^ 26);
            cArray[3] = (char) (cArray[7] ^ 116);
            cArray[1] = (char) (cArray[7] ^ 111);
            cArray[0] = (char) (cArray[6] ^ 106);
            cArray[5] = (char) (cArray[0] ^ 98);
            cArray[4] = (char) (cArray[5] ^ 74);
            cArray[2] = (char) (cArray[6] ^ 105);
            return cArray;
        }

        private char[] decodeRequestPath(int n) {
            // Request path appended to the base address.
            char[] cArray = new char[22];
            cArray[0] = (char) (0x4f58 ^ n);
            cArray[5] = (char) (cArray[0] ^ 83);
            cArray[6] = (char) (cArray[5] ^ 29);
            cArray[17] = (char) (cArray[0] ^ 16);
            cArray[3] = (char) (cArray[0] ^ 78);
            cArray[20] = (char) (cArray[3] ^ 92);
            cArray[9] = (char) (cArray[20] ^ 18);
            cArray[21] = (char) (cArray[17] ^ 5);
            cArray[16] = (char) (cArray[3] ^ 74);
            cArray[2] = (char) (cArray[20] ^ 26);
            cArray[4] = (char) (cArray[3] ^ 89);
            cArray[11] = (char) (cArray[4] ^ 2);
            cArray[10] = (char) (cArray[11] ^ 6);
            cArray[15] = (char) (cArray[5] ^ 64);
            cArray[7] = (char) (cArray[17] ^ 2);
            cArray[18] = (char) (cArray[21] ^ 1);
            cArray[8] = (char) (cArray[16] ^ 17);
            cArray[13] = (char) (cArray[10] ^ 2);
            cArray[14] = (char) (cArray[21] ^ 43);
            cArray[12] = (char) (cArray[9] ^ 20);
            cArray[1] = (char) (cArray[5] ^ 66);
            cArray[19] = (char) (cArray[21] ^ 17);
            return cArray;
        }

        private char[] decodeDeviceTypeKey(int n) {
            // Key under which the platform name goes into the device object.
            char[] cArray = new char[8];
            cArray[7] = (char) (0x2c3c ^ n);
            cArray[1] = (char) (cArray[7] ^ 1);
            cArray[0] = (char) (cArray[1] ^ 28);
            cArray[3] = (char) (cArray[0] ^ 4);
            cArray[5] = (char) (cArray[0] ^ 31);
            cArray[2] = (char) (cArray[3] ^ 21);
            cArray[4] = (char) (cArray[1] ^ 10);
            cArray[6] = (char) (cArray[3] ^ 6);
            return cArray;
        }

        private char[] decodeEntityLogPrefix(int n) {
            // Prefix for the entity log line.
            char[] cArray = new char[15];
            cArray[14] = (char) (0xffffed76 ^ n);
            cArray[11] = (char) (cArray[14] ^ 84);
            cArray[8] = (char) (cArray[14] ^ 78);
            cArray[4] = (char) (cArray[8] ^ 0);
            cArray[7] = (char) (cArray[11] ^ 17);
            cArray[1] = (char) (cArray[11] ^ 0);
            cArray[0] = (char) (cArray[4] ^ 61);
            cArray[12] = (char) (cArray[0] ^ 42);
            cArray[9] = (char) (cArray[1] ^ 0);
            cArray[5] = (char) (cArray[12] ^ 30);
            cArray[10] = (char) (cArray[7] ^ 12);
            cArray[13] = (char) (cArray[1] ^ 78);
            cArray[6] = (char) (cArray[7] ^ 69);
            cArray[2] = (char) (cArray[5] ^ 21);
            cArray[3] = (char) (cArray[10] ^ 0);
            return cArray;
        }

        /**
         * Returns a new 24-char array. It has the same length as decodeVersionStartupCountKey but a different
         * seed slot and chain, so the two are not interchangeable.
         */
        private char[] decodeObtainedNewsTimestampKey(int n) {
            char[] cArray = new char[24];
            // Key of the first preference read after a successful reply.
            cArray[9] = (char) (0x248e ^ n);
            cArray[0] = (char) (cArray[9] ^ 8);
            cArray[2] = (char) (cArray[0] ^ 3);
            cArray[3] = (char) (cArray[2] ^ 7);
            cArray[21] = (char) (cArray[3] ^ 0);
            cArray[20] = (char) (cArray[0] ^ 30);
            cArray[23] = (char) (cArray[9] ^ 11);
            cArray[19] = (char) (cArray[9] ^ 23);
            cArray[15] = (char) (cArray[0] ^ 9);
            cArray[7] = (char) (cArray[3] ^ 54);
            cArray[5] = (char) (cArray[21] ^ 28);
            cArray[17] = (char) (cArray[7] ^ 41);
            cArray[8] = (char) (cArray[19] ^ 0);
            cArray[10] = (char) (cArray[8] ^ 3);
            cArray[18] = (char) (cArray[7] ^ 58);
            cArray[14] = (char) (cArray[15] ^ 1);
            cArray[4] = (char) (cArray[23] ^ 3);
            cArray[12] = (char) (cArray[20] ^ 26);
            cArray[1] = (char) (cArray[7] ^ 54);
            cArray[11] = (char) (cArray[19] ^ 7);
            cArray[13] = (char) (cArray[18] ^ 23);
            cArray[22] = (char) (cArray[5] ^ 26);
            cArray[6] = (char) (cArray[7] ^ 50);
            cArray[16] = (char) (cArray[8] ^ 45);
            return cArray;
        }

        private char[] decodeDecryptedLogMessage(int n) {
            // Log line written after the fallback path built a container.
            char[] cArray = new char[39];
            cArray[33] = (char) (0x6e35 ^ n);
            cArray[4] = (char) (cArray[33] ^ 22);
            cArray[27] = (char) (cArray[4] ^ 22);
            cArray[36] = (char) (cArray[4] ^ 9);
            cArray[26] = (char) (cArray[27] ^ 83);
            cArray[1] = (char) (cArray[36] ^ 70);
            cArray[8] = (char) (cArray[36] ^ 2);
            cArray[16] = (char) (cArray[1] ^ 10);
            cArray[14] = (char) (cArray[8] ^ 26);
            cArray[10] = (char) (cArray[8] ^ 29);
            cArray[38] = (char) (cArray[36] ^ 21);
            cArray[28] = (char) (cArray[36] ^ 25);
            cArray[13] = (char) (cArray[16] ^ 65);
            cArray[18] = (char) (cArray[1] ^ 79);
            cArray[7] = (char) (cArray[26] ^ 73);
            cArray[35] = (char) (cArray[14] ^ 1);
            cArray[3] = (char) (cArray[8] ^ 29);
            cArray[21] = (char) (cArray[7] ^ 16);
            cArray[2] = (char) (cArray[1] ^ 10);
            cArray[23] = (char) (cArray[1] ^ 94);
            cArray[0] = (char) (cArray[36] ^ 70);
            cArray[22] = (char) (cArray[27] ^ 3);
            cArray[37] = (char) (cArray[1] ^ 70);
            cArray[30] = (char) (cArray[13] ^ 2);
            cArray[32] = (char) (cArray[26] ^ 83);
            cArray[11] = (char) (cArray[27] ^ 83);
            cArray[25] = (char) (cArray[0] ^ 78);
            cArray[15] = (char) (cArray[16] ^ 65);
            cArray[9] = (char) (cArray[30] ^ 4);
            cArray[20] = (char) (cArray[23] ^ 6);
            cArray[19] = (char) (cArray[32] ^ 16);
            cArray[34] = (char) (cArray[38] ^ 31);
            cArray[17] = (char) (cArray[32] ^ 23);
            cArray[29] = (char) (cArray[25] ^ 7);
            cArray[24] = (char) (cArray[32] ^ 22);
            cArray[5] = (char) (cArray[33] ^ 7);
            cArray[12] = (char) (cArray[16] ^ 68);
            cArray[31] = (char) (cArray[21] ^ 28);
            cArray[6] = (char) (cArray[14] ^ 0);
            return cArray;
        }

        private char[] decodeJsonParsedLogMessage(int n) {
            // Log line written after the plain JSON path built a container.
            char[] cArray = new char[37];
            cArray[18] = (char) (0xffffaaf8 ^ n);
            cArray[17] = (char) (cArray[18] ^ 80);
            cArray[6] = (char) (cArray[18] ^ 21);
            cArray[32] = (char) (cArray[6] ^ 3);
            cArray[12] = (char) (cArray[17] ^ 80);
            cArray[35] = (char) (cArray[17] ^ 76);
            cArray[1] = (char) (cArray[6] ^ 69);
            cArray[24] = (char) (cArray[18] ^ 80);
            cArray[8] = (char) (cArray[32] ^ 70);
            cArray[10] = (char) (cArray[18] ^ 21);
            cArray[21] = (char) (cArray[17] ^ 83);
            cArray[26] = (char) (cArray[17] ^ 85);
            cArray[0] = (char) (cArray[26] ^ 95);
            cArray[22] = (char) (cArray[1] ^ 69);
            cArray[36] = (char) (cArray[26] ^ 12);
            cArray[15] = (char) (cArray[0] ^ 89);
            cArray[30] = (char) (cArray[22] ^ 22);
            cArray[33] = (char) (cArray[17] ^ 85);
            cArray[4] = (char) (cArray[21] ^ 1);
            cArray[11] = (char) (cArray[32] ^ 21);
            cArray[23] = (char) (cArray[24] ^ 68);
            cArray[28] = (char) (cArray[8] ^ 67);
            cArray[27] = (char) (cArray[18] ^ 19);
            cArray[7] = (char) (cArray[36] ^ 11);
            cArray[25] = (char) (cArray[21] ^ 0);
            cArray[9] = (char) (cArray[8] ^ 82);
            cArray[34] = (char) (cArray[4] ^ 30);
            cArray[31] = (char) (cArray[33] ^ 6);
            cArray[13] = (char) (cArray[1] ^ 79);
            cArray[20] = (char) (cArray[27] ^ 17);
            cArray[2] = (char) (cArray[23] ^ 23);
            cArray[3] = (char) (cArray[8] ^ 69);
            cArray[5] = (char) (cArray[32] ^ 16);
            cArray[29] = (char) (cArray[1] ^ 69);
            cArray[16] = (char) (cArray[10] ^ 0);
            cArray[14] = (char) (cArray[1] ^ 78);
            cArray[19] = (char) (cArray[29] ^ 4);
            return cArray;
        }

        private char[] decodeDeviceInfoKey(int n) {
            // Key under which the device object is put into the root object.
            char[] cArray = new char[4];
            cArray[3] = (char) (0x4459 ^ n);
            cArray[2] = (char) (cArray[3] ^ 21);
            cArray[0] = (char) (cArray[2] ^ 16);
            cArray[1] = (char) (cArray[3] ^ 0);
            return cArray;
        }

        private char[] decodeStartupCountKey(int n) {
            // Key for the total launch count in the device object.
            char[] cArray = new char[10];
            cArray[5] = (char) (0xffffe83c ^ n);
            cArray[9] = (char) (cArray[5] ^ 55);
            cArray[4] = (char) (cArray[9] ^ 0);
            cArray[0] = (char) (cArray[9] ^ 7);
            cArray[1] = (char) (cArray[9] ^ 0);
            cArray[8] = (char) (cArray[9] ^ 26);
            cArray[2] = (char) (cArray[0] ^ 18);
            cArray[6] = (char) (cArray[9] ^ 27);
            cArray[7] = (char) (cArray[8] ^ 27);
            cArray[3] = (char) (cArray[5] ^ 49);
            return cArray;
        }

        private char[] decodeLogTag(int n) {
            // Ignores its seed and returns an empty array, so TAG in doInBackground is a
            // zero-length string.
            return new char[0];
        }

        private char[] decodeBase64DecodedLogMessage(int n) {
            // Log line written after Base64 decoding succeeded.
            char[] cArray = new char[27];
            cArray[15] = (char) (0x129e ^ n);
            cArray[26] = (char) (cArray[15] ^ 4);
            cArray[6] = (char) (cArray[15] ^ 23);
            cArray[25] = (char) (cArray[15] ^ 17);
            cArray[23] = (char) (cArray[26] ^ 5);
            cArray[16] = (char) (cArray[23] ^ 16);
            cArray[2] = (char) (cArray[23] ^ 68);
            cArray[18] = (char) (cArray[15] ^ 12);
            cArray[4] = (char) (cArray[6] ^ 23);
            cArray[22] = (char) (cArray[4] ^ 69);
            cArray[14] = (char) (cArray[2] ^ 83);
            cArray[11] = (char) (cArray[6] ^ 28);
            cArray[7] = (char) (cArray[15] ^ 28);
            cArray[3] = (char) (cArray[26] ^ 5);
            cArray[24] = (char) (cArray[4] ^ 4);
            cArray[19] = (char) (cArray[14] ^ 29);
            cArray[17] = (char) (cArray[2] ^ 84);
            cArray[10] = (char) (cArray[4] ^ 12);
            cArray[9] = (char) (cArray[15] ^ 17);
            cArray[8] = (char) (cArray[25] ^ 4);
            cArray[12] = (char) (cArray[11] ^ 9);
            cArray[1] = (char) (cArray[25] ^ 94);
            cArray[5] = (char) (cArray[4] ^ 6);
            cArray[21] = (char) (cArray[4] ^ 22);
            cArray[13] = (char) (cArray[15] ^ 69);
            cArray[20] = (char) (cArray[9] ^ 19);
            cArray[0] = (char) (cArray[14] ^ 89);
            return cArray;
        }

        private char[] decodeNewsPopupKey(int n) {
            // Key for the news-popup timestamp.
            char[] cArray = new char[16];
            cArray[7] = (char) (0x7232 ^ n);
            cArray[11] = (char) (cArray[7] ^ 55);
            cArray[15] = (char) (cArray[11] ^ 43);
            cArray[2] = (char) (cArray[11] ^ 47);
            cArray[8] = (char) (cArray[2] ^ 31);
            cArray[3] = (char) (cArray[8] ^ 26);
            cArray[10] = (char) (cArray[7] ^ 6);
            cArray[0] = (char) (cArray[7] ^ 24);
            cArray[5] = (char) (cArray[0] ^ 47);
            cArray[12] = (char) (cArray[5] ^ 51);
            cArray[14] = (char) (cArray[3] ^ 6);
            cArray[1] = (char) (cArray[7] ^ 7);
            cArray[4] = (char) (cArray[12] ^ 28);
            cArray[9] = (char) (cArray[0] ^ 7);
            cArray[13] = (char) (cArray[11] ^ 62);
            cArray[6] = (char) (cArray[5] ^ 44);
            return cArray;
        }

        private char[] decodeDeviceDetailsKey(int n) {
            // Key under which the network MCC goes into the device object.
            char[] cArray = new char[3];
            cArray[2] = (char) (0x3bed ^ n);
            cArray[1] = (char) (cArray[2] ^ 0);
            cArray[0] = (char) (cArray[2] ^ 14);
            return cArray;
        }

        private char[] decodeUriLogPrefix(int n) {
            // Prefix for logging the request URI.
            char[] cArray = new char[8];
            cArray[1] = (char) (0x2d23 ^ n);
            cArray[3] = (char) (cArray[1] ^ 27);
            cArray[6] = (char) (cArray[3] ^ 110);
            cArray[7] = (char) (cArray[1] ^ 111);
            cArray[2] = (char) (cArray[3] ^ 7);
            cArray[5] = (char) (cArray[3] ^ 101);
            cArray[4] = (char) (cArray[2] ^ 43);
            cArray[0] = (char) (cArray[1] ^ 31);
            return cArray;
        }

        // The decoders below rebuild obfuscated strings from a seed.
        private char[] decodeHeaderName(int i) {
            // Header name added to the POST.
            char[] cs = new char[12];
            cs[8] = (char) (0x3965 ^ i);
            cs[2] = (char) (cs[8] ^ 0x1a);
            cs[0] = (char) (cs[8] ^ 0x17);
            cs[1] = (char) (cs[2] ^ 1);
            cs[9] = (char) (cs[2] ^ 0x17);
            cs[10] = (char) (cs[1] ^ 0x1f);
            cs[6] = (char) (cs[2] ^ 0x1a);
            cs[3] = (char) (cs[2] ^ 0x1a);
            cs[5] = (char) (cs[9] ^ 0x17);
            cs[7] = (char) (cs[2] ^ 0x43);
            cs[11] = (char) (cs[7] ^ 0x48);
            cs[4] = (char) (cs[2] ^ 0xb);
            return cs;
        }

        private char[] decodeAppVersionKey(int i) {
            // Key under which the app version argument goes into the device object.
            char[] cs = new char[7];
            cs[6] = (char) (0xffffa244 ^ i);
            cs[5] = (char) (cs[6] ^ 1);
            cs[0] = (char) (cs[6] ^ 0x18);
            cs[3] = (char) (cs[5] ^ 0x1c);
            cs[2] = (char) (cs[5] ^ 0x1d);
            cs[1] = (char) (cs[0] ^ 0x13);
            cs[4] = (char) (cs[2] ^ 0x1b);
            return cs;
        }

        private char[] decodeStartLogMessage(int i) {
            // Log line written first in doInBackground.
            char[] cs = new char[21];
            cs[6] = (char) (0x68dd ^ i);
            cs[14] = (char) (cs[6] ^ 0x1c);
            cs[20] = (char) (cs[6] ^ 0x1a);
            cs[18] = (char) (cs[14] ^ 0x17);
            cs[5] = (char) (cs[18] ^ 0xc);
            cs[19] = (char) (cs[18] ^ 0x16);
            cs[1] = (char) (cs[18] ^ 0x11);
            cs[17] = (char) (cs[6] ^ 0x1b);
            cs[15] = (char) (cs[17] ^ 0x10);
            cs[16] = (char) (cs[19] ^ 2);
            cs[13] = (char) (cs[15] ^ 0x45);
            cs[11] = (char) (cs[13] ^ 0x73);
            cs[2] = (char) (cs[19] ^ 0x12);
            cs[0] = (char) (cs[11] ^ 0);
            cs[10] = (char) (cs[16] ^ 0x3e);
            cs[7] = (char) (cs[14] ^ 0x15);
            cs[8] = (char) (cs[13] ^ 0);
            cs[9] = (char) (cs[19] ^ 0x23);
            cs[4] = (char) (cs[5] ^ 0x1d);
            cs[3] = (char) (cs[10] ^ 0x3d);
            cs[12] = (char) (cs[5] ^ 0x3d);
            return cs;
        }

        private char[] decodeNewsReadKey(int i) {
            // Key for the news-read timestamp.
            char[] cs = new char[15];
            cs[3] = (char) (0xfffff8fa ^ i);
            cs[10] = (char) (cs[3] ^ 0x2c);
            cs[6] = (char) (cs[10] ^ 0x37);
            cs[1] = (char) (cs[10] ^ 0x3a);
            cs[8] = (char) (cs[1] ^ 0x12);
            cs[11] = (char) (cs[1] ^ 9);
            cs[13] = (char) (cs[8] ^ 4);
            cs[5] = (char) (cs[1] ^ 0x16);
            cs[2] = (char) (cs[6] ^ 0x1f);
            cs[7] = (char) (cs[13] ^ 0x1c);
            cs[0] = (char) (cs[13] ^ 0x1d);
            cs[9] = (char) (cs[13] ^ 0x1d);
            cs[12] = (char) (cs[9] ^ 0xf);
            cs[14] = (char) (cs[9] ^ 0x1a);
            cs[4] = (char) (cs[10] ^ 0);
            return cs;
        }

        private char[] decodeSdkVersionKey(int i) {
            // Key under which the SDK level is put into the root object, beside the device object.
            char[] cs = new char[9];
            cs[6] = (char) (0xffffd403 ^ i);
            cs[5] = (char) (cs[6] ^ 0x1a);
            cs[3] = (char) (cs[5] ^ 0x16);
            cs[8] = (char) (cs[3] ^ 0xb);
            cs[2] = (char) (cs[6] ^ 0x1f);
            cs[7] = (char) (cs[8] ^ 1);
            cs[1] = (char) (cs[8] ^ 0x1d);
            cs[0] = (char) (cs[5] ^ 0x1c);
            cs[4] = (char) (cs[1] ^ 1);
            return cs;
        }

        private char[] decodeDeviceIdLogPrefix(int i) {
            // Prefix logged together with the package name under TAG.
            char[] cs = new char[12];
            cs[10] = (char) (0x3061 ^ i);
            cs[6] = (char) (cs[10] ^ 0x20);
            cs[4] = (char) (cs[6] ^ 4);
            cs[11] = (char) (cs[4] ^ 0x41);
            cs[7] = (char) (cs[11] ^ 0x6e);
            cs[9] = (char) (cs[6] ^ 0x28);
            cs[2] = (char) (cs[9] ^ 0x2e);
            cs[8] = (char) (cs[4] ^ 0x20);
            cs[5] = (char) (cs[2] ^ 4);
            cs[0] = (char) (cs[8] ^ 0x31);
            cs[1] = (char) (cs[11] ^ 0x41);
            cs[3] = (char) (cs[8] ^ 0x2a);
            return cs;
        }

        private char[] decodeHeaderValue(int i) {
            // Header value paired with the header name.
            char[] cs = new char[16];
            cs[15] = (char) (0xffffc0d0 ^ i);
            cs[2] = (char) (cs[15] ^ 0x1e);
            cs[10] = (char) (cs[15] ^ 0);
            cs[12] = (char) (cs[10] ^ 4);
            cs[0] = (char) (cs[15] ^ 0xf);
            cs[14] = (char) (cs[10] ^ 1);
            cs[5] = (char) (cs[2] ^ 0x13);
            cs[9] = (char) (cs[0] ^ 0xe);
            cs[11] = (char) (cs[14] ^ 0x40);
            cs[4] = (char) (cs[5] ^ 0xa);
            cs[3] = (char) (cs[10] ^ 2);
            cs[1] = (char) (cs[5] ^ 0x13);
            cs[7] = (char) (cs[5] ^ 0x17);
            cs[13] = (char) (cs[4] ^ 0x1a);
            cs[6] = (char) (cs[13] ^ 0x12);
            cs[8] = (char) (cs[12] ^ 3);
            return cs;
        }

        @Override
        protected String doInBackground(String... params) {

            // Each helper call passes an arithmetic seed that the helper XORs with its own
            // constant to get the first char, so changing either side changes the whole string.
            String utf8 = new String(decodeCharsetName(217913518 - -762411059 - 35));
            utf8 = utf8.intern();
            String serverUrl = new String(decodeRequestPath(43 - 923807751 ^ 0xd7089f1d));
            serverUrl = serverUrl.intern();
            String deviceIdLogPrefix = new String(decodeDeviceIdLogPrefix(1663736606 - -318018754 + 68));
            deviceIdLogPrefix = deviceIdLogPrefix.intern();
            String requestLogPrefix = new String(decodeRequestLogPrefix(1724740752 - 96238224 + 38));
            requestLogPrefix = requestLogPrefix.intern();

            // Start log, written before the arguments are read.
            CommonUtils.log(new String(decodeStartLogMessage(-126 - 367522812 ^ 0xb3506335)).intern());
            String TAG = new String(decodeLogTag(1575807928 - 656798078 + 25));
            TAG = TAG.intern();
            /**
             * Parameters
             */
            String packageName = params[0];
            // These reads sit before the try, so fewer than five arguments throws
            // ArrayIndexOutOfBoundsException out of doInBackground instead of being logged; the
            // order has to match getStartupSettings.
            String countryCode = params[1];
            String appVersion = params[2];
            String platform = params[3];
            String networkMcc = params[4];

            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // The endpoint is the base address as read now, on the worker thread, plus the
                // built path.
                HttpPost httpPost = new HttpPost(mLiveopsManager.getBaseAddress() + serverUrl);
                httpPost.addHeader(new String(decodeHeaderName(137744026 + 249653892 - 13)).intern(),
                        new String(decodeHeaderValue(1304401351 + 2239149 + 74)).intern());

                CommonUtils.log(requestLogPrefix + mLiveopsManager.mBaseAddress
                        + serverUrl);

                JSONObject root = new JSONObject();
                JSONObject deviceInfo = new JSONObject();

                // Device capability map, copied into the device object further down.
                Map<String, String> details = DeviceCapabilities.getDeviceCapabilitiesAsMap();

                Log.e(TAG, deviceIdLogPrefix + packageName);
                // Constant 3 under its own key, sent with every POST request.
                deviceInfo.put(new String(decodeProtocolVersionKey(833338849 - -428859707 + 115)).intern(), 3);
                deviceInfo.put(new String(decodeDeviceIdKey(-108 - 1110473591 ^ 0xb9f80ec4)).intern(), packageName);
                deviceInfo.put(new String(decodePlatformKey(1115196691 - 425164278 + 56)).intern(), countryCode);
                deviceInfo.put(new String(decodeDeviceDetailsKey(20 - 1789693144 ^ 0x956d48b2)).intern(), networkMcc);
                deviceInfo.put(new String(decodeAppVersionKey(295359220 + 657641314 - 44)).intern(), appVersion);
                deviceInfo.put(new String(decodeDeviceTypeKey((0x61c2044b ^ 0x5ebf2813) - 7)).intern(), platform);

                // Static launch count read on the worker thread; it holds whatever
                // increaseStartupCounter has stored by then.
                deviceInfo.put(new String(decodeStartupCountKey(-82 - 668830388 ^ 0xf08c9c85)).intern(),
                        LiveopsManager.mStartupCount);
                deviceInfo.put(new String(decodeVersionStartupCountKey((0x1d4b922e ^ 0x57f16121) + 5)).intern(),
                        mLiveopsManager.getStartupCountWithCurrentVersion());

                // Both news timestamps come from the GameNews instance for the manager's activity,
                // reached through the enclosing instance.
                deviceInfo.put(new String(decodeNewsReadKey(317466000 + 883348211 + 6)).intern(),
                        GameNews.getInstance(mActivity).getNewsReadTimestamp());
                deviceInfo.put(new String(decodeNewsPopupKey(1701099596 - 44254812 + 106)).intern(),
                        GameNews.getInstance(mActivity).getNewsPopupShownTimestamp());

                // Extra parameters go in after the fixed fields, so an extra key equal to a fixed
                // one replaces the fixed value; iterator.remove() empties the stored map as it
                // goes.
                if (mLiveopsManager.getAdditionalReqParams() != null) {
                    for (Iterator<Map.Entry<String, String>> iterator = mLiveopsManager.getAdditionalReqParams()
                            .entrySet().iterator(); iterator.hasNext(); ) {
                        Map.Entry<String, String> element = iterator
                                .next();
                        deviceInfo.put(element.getKey(), element.getValue());
                        iterator.remove();
                    }
                }
                // Device capabilities go in last, so on a key clash they win over both the fixed
                // fields and the extra parameters.
                if (details != null) {
                    for (Iterator<Map.Entry<String, String>> iterator = details
                            .entrySet().iterator(); iterator.hasNext(); ) {
                        Map.Entry<String, String> element = iterator
                                .next();
                        deviceInfo.put(element.getKey(), element.getValue());
                        iterator.remove();
                    }
                }
                // Root object: the device object under one key and Build.VERSION.SDK_INT, as a
                // string, under another.
                root.put(new String(decodeDeviceInfoKey(1444916458 - 123169056 + 110)).intern(), deviceInfo);
                root.put(new String(decodeSdkVersionKey((0x2c16b583 ^ 0x185e613c) - 85)).intern(),
                        Build.VERSION.SDK_INT + "");
                StringEntity entity = new StringEntity(root.toJSONString());
                CommonUtils.log(new String(decodeEntityLogPrefix(-22 - 1337102233 ^ 0xae989d07)).intern()
                        + entity.getContent().toString());
                httpPost.setEntity(entity);
                CommonUtils.log(requestLogPrefix + root.toJSONString());
                CommonUtils.log(new String(decodeUriLogPrefix(1052542776 + 228435544 - 36)).intern()
                        + httpPost.getURI());
                CommonUtils.log(new String(decodeParamsLogPrefix((0x636878dc ^ 0x12e538db) - 97)).intern()
                        + httpPost.getParams());

                // Blocking network call; doInBackground runs on a worker thread, where Android
                // allows it.
                HttpResponse response = httpClient.execute(httpPost);

                CommonUtils.log(new String(decodeStatusLogPrefix(1300086960 + 222892238 - 66)).intern()
                        + response.getStatusLine().getStatusCode());
                int statusCode = response.getStatusLine().getStatusCode();

                // A non-200 reply yields an empty container and leaves mStartupRequestSuccess as
                // it was.
                if (statusCode != HttpStatus.SC_OK) {
                    mContainer = new EmptyJsonResultContainer();
                } else {
                    // Success is recorded on the status alone, before the body is read; the outer
                    // catch sets it back to false if anything below throws past the nested
                    // handlers.
                    mStartupRequestSuccess = true;
                    InputStream is = response.getEntity().getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, utf8));
                    // Only the first line of the body is read.
                    String inputJson = reader.readLine();
                    reader.close();
                    httpClient.getConnectionManager().shutdown();
                    // Two attempts: plain JSON first, then Base64 decoding, encryptDecrypt and a
                    // second parse.
                    try {
                        CommonUtils.log(new String(decodeJsonParseLogMessage(1776881260 - 348239234 - 110)).intern());
                        // Throws when the reply is not plain JSON
                        new org.json.JSONObject(inputJson);
                        mContainer = new JsonResponseHandler(inputJson).getResultContainer();
                        CommonUtils.log(new String(decodeJsonParsedLogMessage(43 - 1284069718 ^ 0xbaae0c5d)).intern());
                    } catch (Exception e) {
                        try {
                            CommonUtils.log(new String(decodeEncodedParseLogMessage(45 - 1105939485 ^ 0xeb8f23c8)).intern());
                            // DEFAULT flags accept line breaks in the Base64 text; bad input
                            // throws IllegalArgumentException, which the inner catch logs.
                            byte[] dataDecoded = android.util.Base64.decode(inputJson, android.util.Base64.DEFAULT);
                            CommonUtils.log(new String(decodeBase64DecodedLogMessage((0x4c58d5bb ^ 0x59aec730) + 112)).intern());
                            String decryptedString = encryptDecrypt(new String(dataDecoded, utf8));

                            mContainer = new JsonResponseHandler(decryptedString).getResultContainer();
                            CommonUtils.log(new String(decodeDecryptedLogMessage(1932284879 - 1876420074 + 97)).intern());
                        } catch (Exception exp2) {
                            // If both attempts fail, mContainer is still null after this log.
                            CommonUtils.log(new String(decodeDecryptErrorLogPrefix(-8 - 1811629162 ^ 0xf770457b)).intern()
                                    + exp2.getMessage());
                        }
                    }
                    ApplicationSettings.getValueInt(mActivity,
                            new String(decodeObtainedNewsTimestampKey(736144941 - 491358477 - 53)).intern(), 0);
                    ApplicationSettings.getValueInt(mActivity,
                            new String(decodeSavedNewsTimestampKey(1121573709 - -358264515 - 2)).intern(), 0);

                    try {
                        Integer.parseInt(appVersion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With mContainer null here, getServerTime throws and the outer catch marks
                    // the request as not succeeded.
                    mServerTime = mContainer.getServerTime();
                    // News data from the reply goes to the GameNews instance for the activity.
                    GameNews.getInstance(mActivity).setNewsData(mContainer.getNewsCollection());
                }
            } catch (Exception e) {
                // Any failure in the request or in the steps after it clears the success flag, so
                // the next getStartupSettings call sends again.
                mStartupRequestSuccess = false;
                CommonUtils.log(new String(decodeRequestErrorLogPrefix(119 - 887061514 ^ 0xce394b95)).intern()
                        + e.getMessage());
            }
            // Returns the zero-length tag; onPostExecute does not use the result.
            return TAG;
        }


        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread: the container, which may be null or empty, is stored and its
            // settings saved before the steps below.
            mLiveopsManager.setContainer(mContainer);
            mLiveopsManager.saveSettingsFromContainer();
            // The promotions load again now that the answer has set the container, unless the
            // activity is gone (onDestroy).
            if (mLiveopsManager.getActivity() != null) {
                mLiveopsManager.runCrossPromotion();
            }
            // The refresh callback fires even after a failed request; the server time passed is 0
            // unless a reply supplied one.
            if (mLiveopsManager.getSettingsListener() != null) {
                mLiveopsManager.getSettingsListener().onSettingsRefreshed();
                mLiveopsManager.getSettingsListener().onServerTimeChanged(mServerTime);
            }
        }
    }

}
