package com.talrira.liveops_sdk;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;
import com.talrira.liveops_sdk.news.GameNews;
import com.talrira.liveops_sdk.settings.ApplicationSettings;
import com.talrira.liveops_sdk.utils.CommonUtils;
import com.talrira.liveops_sdk.utils.DeviceCapabilities;
import com.talrira.liveops_sdk.utils.EmptyJsonResultContainer;
import com.talrira.liveops_sdk.utils.IResultContainer;
import com.talrira.liveops_sdk.utils.JsonResponseHandler;
import com.talrira.liveops_sdk.utils.Log;
import com.talrira.liveops_sdk.utils.NetworkListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.simple.JSONObject;

public class LiveopsManager implements NetworkListener {

    private static int mStartupCount = 0;

    Activity mActivity;

    private String mBaseAddress;

    private IResultContainer mContainer;

    private boolean mStartupRequestSuccess = false;

    private class JsonFromServerPostTask extends AsyncTask<String, Void, String> {

        private IResultContainer mContainer = null;
        private long mServerTime = 0;
        private LiveopsManager mLiveopsManager;

        // The decoders below rebuild obfuscated strings from a seed.
        private char[] decodeHeaderName(int i) {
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

            String utf8 = new String(decodeCharsetName(217913518 - -762411059 - 35));
            utf8 = utf8.intern();
            String serverUrl = new String(decodeRequestPath(43 - 923807751 ^ 0xd7089f1d));
            serverUrl = serverUrl.intern();
            String deviceIdLogPrefix = new String(decodeDeviceIdLogPrefix(1663736606 - -318018754 + 68));
            deviceIdLogPrefix = deviceIdLogPrefix.intern();
            String requestLogPrefix = new String(decodeRequestLogPrefix(1724740752 - 96238224 + 38));
            requestLogPrefix = requestLogPrefix.intern();

            CommonUtils.log(new String(decodeStartLogMessage(-126 - 367522812 ^ 0xb3506335)).intern());
            String TAG = new String(decodeLogTag(1575807928 - 656798078 + 25));
            TAG = TAG.intern();
            /**
             * Parameters
             */
            String deviceId = (String) params[0];
            String platform = (String) params[1];
            String appVersion = (String) params[2];
            String deviceType = (String) params[3];
            String deviceDetails = (String) params[4];

            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(mLiveopsManager.getBaseAddress() + serverUrl);
                httpPost.addHeader(new String(decodeHeaderName(137744026 + 249653892 - 13)).intern(),
                        new String(decodeHeaderValue(1304401351 + 2239149 + 74)).intern());

                CommonUtils.log(requestLogPrefix + mLiveopsManager.mBaseAddress
                        + serverUrl);

                JSONObject root = new JSONObject();
                JSONObject deviceInfo = new JSONObject();

                Map<String, String> details = DeviceCapabilities.getDeviceCapabilitiesAsMap();

                Log.e(TAG, deviceIdLogPrefix + deviceId);
                deviceInfo.put(new String(decodeProtocolVersionKey(833338849 - -428859707 + 115)).intern(), 3);
                deviceInfo.put(new String(decodeDeviceIdKey(-108 - 1110473591 ^ 0xb9f80ec4)).intern(), deviceId);
                deviceInfo.put(new String(decodePlatformKey(1115196691 - 425164278 + 56)).intern(), platform);
                deviceInfo.put(new String(decodeDeviceDetailsKey(20 - 1789693144 ^ 0x956d48b2)).intern(), deviceDetails);
                deviceInfo.put(new String(decodeAppVersionKey(295359220 + 657641314 - 44)).intern(), appVersion);
                deviceInfo.put(new String(decodeDeviceTypeKey((0x61c2044b ^ 0x5ebf2813) - 7)).intern(), deviceType);

                deviceInfo.put(new String(decodeStartupCountKey(-82 - 668830388 ^ 0xf08c9c85)).intern(),
                        LiveopsManager.mStartupCount);
                deviceInfo.put(new String(decodeVersionStartupCountKey((0x1d4b922e ^ 0x57f16121) + 5)).intern(),
                        mLiveopsManager.getStartupCountWithCurrentVersion());

                deviceInfo.put(new String(decodeNewsReadKey(317466000 + 883348211 + 6)).intern(),
                        GameNews.getInstance(mActivity).getNewsReadTimestamp());
                deviceInfo.put(new String(decodeNewsPopupKey(1701099596 - 44254812 + 106)).intern(),
                        GameNews.getInstance(mActivity).getNewsPopupShownTimestamp());

                JSONObject tempDetails = new JSONObject();
                if (mLiveopsManager.getAdditionalReqParams() != null) {
                    for (Iterator<Map.Entry<String, String>> iterator = mLiveopsManager.getAdditionalReqParams()
                            .entrySet().iterator(); iterator.hasNext(); ) {
                        Map.Entry<String, String> element = (Map.Entry<String, String>) iterator
                                .next();
                        deviceInfo.put(element.getKey(), element.getValue());
                        iterator.remove();
                    }
                }
                if (details != null) {
                    for (Iterator<Map.Entry<String, String>> iterator = details
                            .entrySet().iterator(); iterator.hasNext(); ) {
                        Map.Entry<String, String> element = (Map.Entry<String, String>) iterator
                                .next();
                        deviceInfo.put(element.getKey(), element.getValue());
                        iterator.remove();
                    }
                }
                root.put(new String(decodeDeviceInfoKey(1444916458 - 123169056 + 110)).intern(), deviceInfo);
                root.put(new String(decodeSdkVersionKey((0x2c16b583 ^ 0x185e613c) - 85)).intern(),
                        Build.VERSION.SDK_INT + "");
                StringEntity d = new StringEntity(root.toJSONString());
                CommonUtils.log(new String(decodeEntityLogPrefix(-22 - 1337102233 ^ 0xae989d07)).intern()
                        + d.getContent().toString());
                httpPost.setEntity(d);
                CommonUtils.log(requestLogPrefix + root.toJSONString());
                CommonUtils.log(new String(decodeUriLogPrefix(1052542776 + 228435544 - 36)).intern()
                        + httpPost.getURI());
                CommonUtils.log(new String(decodeParamsLogPrefix((0x636878dc ^ 0x12e538db) - 97)).intern()
                        + httpPost.getParams());

                HttpResponse response = httpClient.execute(httpPost);

                CommonUtils.log(new String(decodeStatusLogPrefix(1300086960 + 222892238 - 66)).intern()
                        + response.getStatusLine().getStatusCode());
                int statusCode = response.getStatusLine().getStatusCode();

                if (statusCode != 200) {
                    mContainer = new EmptyJsonResultContainer();
                } else {
                    mStartupRequestSuccess = true;
                    InputStream is = response.getEntity().getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, utf8));
                    String inputJson = reader.readLine();
                    try {
                        CommonUtils.log(new String(decodeJsonParseLogMessage(1776881260 - 348239234 - 110)).intern());
                        // Throws when the reply is not plain JSON
                        new org.json.JSONObject(inputJson);
                        mContainer = new JsonResponseHandler(inputJson).getResultContainer();
                        CommonUtils.log(new String(decodeJsonParsedLogMessage(43 - 1284069718 ^ 0xbaae0c5d)).intern());
                    } catch (Exception e) {
                        try {
                            CommonUtils.log(new String(decodeEncodedParseLogMessage(45 - 1105939485 ^ 0xeb8f23c8)).intern());
                            byte[] dataDecoded = Base64.decode(inputJson, Base64.DEFAULT);
                            CommonUtils.log(new String(decodeBase64DecodedLogMessage((0x4c58d5bb ^ 0x59aec730) + 112)).intern());
                            String decryptedString = encryptDecrypt(new String(dataDecoded, utf8));

                            mContainer = new JsonResponseHandler(decryptedString).getResultContainer();
                            CommonUtils.log(new String(decodeDecryptedLogMessage(1932284879 - 1876420074 + 97)).intern());
                        } catch (Exception exp2) {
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
                    mServerTime = mContainer.getServerTime();
                    GameNews.getInstance(mActivity).setNewsData(mContainer.getNewsCollection());
                }
            } catch (Exception e) {
                mStartupRequestSuccess = false;
                CommonUtils.log(new String(decodeRequestErrorLogPrefix(119 - 887061514 ^ 0xce394b95)).intern()
                        + e.getMessage());
            }
            return TAG;
        }


        @Override
        protected void onPostExecute(String result) {
            mLiveopsManager.setContainer(mContainer);
            mLiveopsManager.saveSettingsFromContainer();
            if (mLiveopsManager.getSettingsListener() != null) {
                mLiveopsManager.getSettingsListener().onSettingsRefreshed();
                mLiveopsManager.getSettingsListener().onServerTimeChanged(mServerTime);
            }
        }
    }

}
