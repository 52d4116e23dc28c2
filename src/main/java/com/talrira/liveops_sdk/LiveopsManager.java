package com.talrira.liveops_sdk;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.RelativeLayout;

import com.talrira.liveops_sdk.crosspromotions.CrossPromotionListener;
import com.talrira.liveops_sdk.crosspromotions.CrossPromotionManager;
import com.talrira.liveops_sdk.crosspromotions.HtmlCrossPromotionDialog;
import com.talrira.liveops_sdk.settings.SettingsListener;
import com.talrira.liveops_sdk.utils.AppRatingDialog;
import com.talrira.liveops_sdk.utils.CommonUtils;
import com.talrira.liveops_sdk.utils.IResultContainer;
import com.talrira.liveops_sdk.utils.ISdkInitListener;
import com.talrira.liveops_sdk.utils.NetworkListener;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class LiveopsManager implements NetworkListener {

	private ISdkInitListener mSdkInitializedListener = null;
	private AppRatingDialog mAppRatingDialog = null;

	private IResultContainer mContainer = null;

	private AtomicReference<HashMap<String, String>> mAdditionalReqParams = new AtomicReference<HashMap<String, String>>(new HashMap<String, String>());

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
	public static String TAG = "LiveOps SDK";

	private static final String AESKey = "";

	private static final String AESIv = "";

	private boolean mStartupRequestSuccess = false;

	private static int mMarketVariation;
	private static int mStartupCount;
	private NetworkListener mNetworkListener;
	Activity mActivity = null;
	private String mBaseAddress;
	ConnectivityManager mConnectivityManager = null;
	private HtmlCrossPromotionDialog mAppReleaseCheck = null;
	private SettingsListener mSettingsListnener = null;
	boolean mHasNetworkConnection = true;
	private boolean mVIPStatus = true;
	private String mLocale = null;
	private String mNetworkMcc = "";
	private boolean mGetRequest = false;
	private String mSimMcc = "";
	private AtomicReference<String> mAdditionalRequestParams = new AtomicReference<String>("");
	private int mStartupCountWithCurrentVersion = 0;
	private int mCurrentVersionCode = 0;
	private String mAppVersionId;
	private boolean mIsStarted = false;
	private int mShowEulaCallCount = 0;
	private RelativeLayout mAdTargetLayout;
	private CrossPromotionManager mCrossPromotionManager;

	public LiveopsManager(Activity activity, RelativeLayout adTargetLayout, ISdkInitListener initListener, CrossPromotionListener lsn) {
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

		char[] defaultVersionChars = new char[5];
		defaultVersionChars[4] = (char) (0xffffe8bf ^ 0xffffe8fb);
		defaultVersionChars[0] = (char) (defaultVersionChars[4] ^ 0xa);
		defaultVersionChars[2] = (char) (defaultVersionChars[4] ^ 0x1b);
		defaultVersionChars[1] = (char) (defaultVersionChars[4] ^ 0xb);
		defaultVersionChars[3] = (char) (defaultVersionChars[0] ^ 7);
		mAppVersionId = new String(defaultVersionChars).intern();

		try {
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			char[] separatorChars = {(char) (0xffffb29c ^ 0xffffb2b3)};
			mAppVersionId = packageInfo.versionCode + new String(separatorChars).intern() + packageInfo.versionName;
			mCurrentVersionCode = packageInfo.versionCode;
			CommonUtils.log(new StringBuilder(logPrefix).append(mAppVersionId).toString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		mActivity = activity;
		mAdTargetLayout = adTargetLayout;
		mSdkInitializedListener = initListener;

		mCrossPromotionManager = new CrossPromotionManager(this, lsn);
	}

	private void cancelCrossPromotion() {
		if (mAppReleaseCheck != null) {
			mAppReleaseCheck.dismissPromotion();
		}
	}

	// Decrypts a Base64-encoded setting; returns an empty string when decryption fails.
	public static String decryptSetting(String encBytes) {
		char[] charsetChars = new char[4];
		charsetChars[3] = (char) (0x69f8 ^ 0x69c0);
		charsetChars[1] = (char) (charsetChars[3] ^ 0x6c);
		charsetChars[2] = (char) (charsetChars[1] ^ 0x12);
		charsetChars[0] = (char) (charsetChars[1] ^ 1);
		String charsetName = new String(charsetChars).intern();
		try {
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
			byte[] bytes = Base64.decodeBase64(encBytes.getBytes());
			char[] algorithmChars = new char[3];
			algorithmChars[0] = (char) (0xffff8fb8 ^ 0xffff8ff9);
			algorithmChars[1] = (char) (algorithmChars[0] ^ 4);
			algorithmChars[2] = (char) (algorithmChars[0] ^ 0x12);
			String algorithm = new String(algorithmChars).intern();
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithm);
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
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
			byte[] decrypted = cipher.doFinal(bytes);
			char[] outputCharsetChars = new char[5];
			outputCharsetChars[2] = (char) (0x71 ^ 0x37);
			outputCharsetChars[3] = (char) (outputCharsetChars[2] ^ 0x6b);
			outputCharsetChars[1] = (char) (outputCharsetChars[3] ^ 0x79);
			outputCharsetChars[0] = (char) (outputCharsetChars[1] ^ 1);
			outputCharsetChars[4] = (char) (outputCharsetChars[0] ^ 0x6d);
			String outputCharsetName = new String(outputCharsetChars).intern();
			return new String(decrypted, outputCharsetName);
		} catch (Exception e) {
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
}
