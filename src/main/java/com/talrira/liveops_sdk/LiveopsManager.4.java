package com.talrira.liveops_sdk;

import android.app.Activity;
import com.talrira.liveops_sdk.crosspromotions.CrossPromotionManager;
import com.talrira.liveops_sdk.settings.ApplicationSettings;
import com.talrira.liveops_sdk.utils.CommonUtils;
import com.talrira.liveops_sdk.utils.IResultContainer;
import com.talrira.liveops_sdk.utils.Log;
import com.talrira.liveops_sdk.utils.NetworkListener;
import com.talrira.liveops_sdk.utils.SettingCollection;
import java.util.List;
import java.util.Locale;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.simple.JSONObject;

/**
 * Entry point for live-ops calls: it holds the base address, the last result container and the
 * cross promotion manager, and it needs an Activity both for UI-thread work and for the
 * application context used to save settings.
 */
public class LiveopsManager implements NetworkListener {

	Activity mActivity;

	private IResultContainer mContainer;
	private String mBaseAddress;
	private CrossPromotionManager mCrossPromotionManager;
	private boolean mVIPStatus;

	/**
	 * Records an impression for the specified cross promotion
	 */
	public void recordCrosspromotionImpression(final String promotionGUID) {
		// The request runs on its own new thread because Android does not allow network I/O on the
		// main thread. Each call starts a separate thread with no retry or queue, so repeated
		// calls send repeated impressions.
		new Thread() {
			@Override
			public void run() {
				// This local is used below both as a log tag and as a request parameter value.
				char[] emptyChars = new char[0];
				String emptyText = new String(emptyChars).intern();
				// Each character here is derived from one assigned earlier in the block, so the
				// statements must stay in this order. Moving one above its source would read a
				// zero char and silently change the string.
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
				// The text is rebuilt on every call rather than held in a field.
				CommonUtils.log(new String(startLogChars).intern());
				// Every failure from here on, including a bad address, I/O errors and JSON errors,
				// is caught below and only printed. The caller never learns the outcome.
				try {
					DefaultHttpClient client = new DefaultHttpClient();
					// String concatenation turns a null mBaseAddress into the literal text "null",
					// so an unset address only fails inside the try block.
					HttpPost post = new HttpPost(mBaseAddress + urlPath);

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
					// The body is nested: postParams holds the fields, and jsonObj wraps them
					// under a single root key that is added last.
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
					// The value 1 is stored as an Integer, so it serialises as a JSON number, not
					// as a string.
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
					postParams.put(new String(platformKeyChars).intern(), getPlatformName());

					char[] countryKeyChars = new char[6];
					countryKeyChars[5] = (char) (0xffffc36e ^ 0xffffc30b);
					countryKeyChars[0] = (char) (countryKeyChars[5] ^ 9);
					countryKeyChars[2] = (char) (countryKeyChars[5] ^ 6);
					countryKeyChars[3] = (char) (countryKeyChars[2] ^ 2);
					countryKeyChars[4] = (char) (countryKeyChars[3] ^ 0xd);
					countryKeyChars[1] = (char) (countryKeyChars[0] ^ 3);
					// Locale.getCountry() returns an empty string when the default locale has no
					// country, so this field can be empty.
					postParams.put(new String(countryKeyChars).intern(), Locale.getDefault().getCountry());

					char[] mccKeyChars = new char[3];
					mccKeyChars[2] = (char) (0x4d44 ^ 0x4d27);
					mccKeyChars[1] = (char) (mccKeyChars[2] ^ 0);
					mccKeyChars[0] = (char) (mccKeyChars[1] ^ 0xe);
					postParams.put(new String(mccKeyChars).intern(), getNetworkMcc());

					char[] versionKeyChars = new char[7];
					versionKeyChars[0] = (char) (0x15d4 ^ 0x15a2);
					versionKeyChars[1] = (char) (versionKeyChars[0] ^ 0x13);
					versionKeyChars[6] = (char) (versionKeyChars[1] ^ 0xb);
					versionKeyChars[3] = (char) (versionKeyChars[6] ^ 0x1d);
					versionKeyChars[4] = (char) (versionKeyChars[0] ^ 0x1f);
					versionKeyChars[2] = (char) (versionKeyChars[6] ^ 0x1c);
					versionKeyChars[5] = (char) (versionKeyChars[6] ^ 1);
					postParams.put(new String(versionKeyChars).intern(), getCurrentVersionCode());

					char[] promotionKeyChars = new char[4];
					promotionKeyChars[3] = (char) (0xfffff3e3 ^ 0xfffff387);
					promotionKeyChars[2] = (char) (promotionKeyChars[3] ^ 0xd);
					promotionKeyChars[1] = (char) (promotionKeyChars[2] ^ 0x1c);
					promotionKeyChars[0] = (char) (promotionKeyChars[1] ^ 0x12);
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
					post.setEntity(new StringEntity(jsonObj.toJSONString()));
					CommonUtils.log(new StringBuilder(logPrefix).append(jsonObj.toJSONString()).toString());
					// The connection is made synchronously on this worker thread.
					HttpResponse response = client.execute(post);

					StatusLine statusLine = response.getStatusLine();
					if (statusLine != null) {
						statusLine.getStatusCode();
					}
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
		// Without a connection nothing is posted, and the caller gets no signal that the load was
		// skipped.
		if (!checkNetworkConnection()) {
			// no network connection
			return;
		}
		
		// getActivity() must return a non-null Activity here. Otherwise this throws on the calling
		// thread before anything is posted.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// mCrossPromotionManager is read when the runnable runs on the UI thread, not when
				// it is posted.
				mCrossPromotionManager.loadCrossPromotion();
			}
		});
	}

	/**
	 * This method saves settings from result to application prefs
	 */
	public void saveSettingsFromContainer() {
		try {
			// The field is read once into a local, so the null check and the later use see the
			// same object even if setContainer runs in between.
			IResultContainer container = mContainer;
			if (container != null) {
				// A null settings collection throws here and is handled by the catch below, which
				// treats it like any other failure.
				List<SettingCollection.Setting> settings = container.getSettings().getSettings();
				if (settings.size() > 0) {
					// Settings are written one at a time. If one write throws, the loop stops, and
					// the settings already written stay saved while the rest are skipped.
					for (SettingCollection.Setting setting : settings) {
						// The tag and message are rebuilt on every iteration. As above, each
						// character depends on an earlier one, so keep the statement order.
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
						// This needs a non-null mActivity. A null one throws here, and the
						// exception is caught below.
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

			// StringBuilder.append writes "null" when the exception has no message, so the log
			// line is never dropped.
			CommonUtils.log(new StringBuilder(errorPrefix).append(e.getMessage()).toString());
		}
	}

	/**
	 * Passing null is allowed: saveSettingsFromContainer then does nothing until a container is
	 * set again.
	 */
	public void setContainer(IResultContainer container) {
		mContainer = container;
	}

	/**
	 * VIP status setter
	 */
	public void setVIPStatus(boolean vIPStatus) {
		mVIPStatus = vIPStatus;
	}
}
