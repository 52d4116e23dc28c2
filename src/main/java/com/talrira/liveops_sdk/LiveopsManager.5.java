package com.talrira.liveops_sdk;

import android.app.Activity;
import android.os.AsyncTask;
import com.talrira.liveops_sdk.news.GameNews;
import com.talrira.liveops_sdk.news.GameNewsListener;
import com.talrira.liveops_sdk.settings.SettingsListener;
import com.talrira.liveops_sdk.utils.ApiHelper;
import com.talrira.liveops_sdk.utils.CommonUtils;
import com.talrira.liveops_sdk.utils.EmptyJsonResultContainer;
import com.talrira.liveops_sdk.utils.IResultContainer;
import com.talrira.liveops_sdk.utils.JsonResponseHandler;
import com.talrira.liveops_sdk.utils.Log;
import com.talrira.liveops_sdk.utils.NetworkListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class LiveopsManager implements NetworkListener {
    /**
     * Static, so a value set through one instance applies to every LiveopsManager in the process.
     */
    private static int mMarketVariation;
    /**
     * Static and shared by every instance; it is passed into the startup request URL.
     */
    private static int mStartupCount;

    Activity mActivity;

    private NetworkListener mNetworkListener;

    private String mBaseAddress;
    /**
     * Held in an AtomicReference so a value set on the caller's thread is visible to the worker
     * thread that builds the request.
     */
    private AtomicReference<String> mAdditionalRequestParams = new AtomicReference<String>();

    /**
     * Not volatile; start() only flips this flag once and later calls return early.
     */
    private boolean mIsStarted;


    public void start() {
        if (mIsStarted) return;

        mIsStarted = true;
    }

    /**
     * Delegates to onPause and does not touch mIsStarted itself.
     */
    public void stop() {
        onPause();
    }


    /**
     * A null baseAddress throws NullPointerException at endsWith. The suffix is appended only when
     * missing, so passing an address that already ends with it leaves it unchanged.
     */
    public LiveopsManager withBaseServerAddress(String baseAddress){
        // Built at runtime as a one-character string.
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
        // The logged prefix is also assembled at runtime with the same chained XOR scheme.
        CommonUtils.log(logPrefix + mBaseAddress);
        return this;
    }

    public LiveopsManager withGameNewsListener(GameNewsListener listener) {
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

        // The listener is registered on the instance GameNews returns for mActivity, not stored on
        // this manager.
        GameNews.getInstance(mActivity).setListener(listener);

        return this;
    }


    /**
     * Assigns the static Log.LOG, so it switches logging for every user of that class, not only
     * this manager.
     */
    public LiveopsManager withLogging(Boolean log) {
        Log.LOG = log;
        return this;
    }

    public LiveopsManager withMarketVariation(int marketVariation) {
        mMarketVariation = marketVariation;
        return this;
    }

    public LiveopsManager withNetworkListener(NetworkListener networkListener) {
        mNetworkListener = networkListener;
        return this;
    }

    public LiveopsManager withRequestParameters(String requestParams) {
        mAdditionalRequestParams.set(requestParams);
        return this;
    }

    /**
     * Separate from the string form: setting one overload never clears the other, so both can be
     * set at once.
     */
    private AtomicReference<HashMap<String, String>> mAdditionalReqParams = new AtomicReference<HashMap<String, String>>();

    public LiveopsManager withRequestParameters(HashMap<String, String> params) {
        mAdditionalReqParams.set(params);
        return this;
    }

    private SettingsListener mSettingsListnener;

    public LiveopsManager withSettingsListener(SettingsListener listener) {
        // Only stored here; replacing it drops the previous listener.
        mSettingsListnener = listener;

        return this;
    }


    /**
     * Fetches startup JSON over HTTP GET on a worker thread and hands the parsed container back to
     * the manager. It keeps its own reference to the manager rather than relying on the enclosing
     * instance.
     */
    private class JsonFromServerGetTask extends AsyncTask<String, Void, String> {
        private LiveopsManager mLiveopsManager;
        private IResultContainer mContainer = null;

        public JsonFromServerGetTask(LiveopsManager liveopsManager) {
            mLiveopsManager = liveopsManager;
        }

        @Override
        protected String doInBackground(String... strings) {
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
            // Returned unchanged when the status is not 200 or the request throws, so an empty
            // string means no banner list.
            String result = "";
            // These reads sit outside the try, so fewer than four arguments throws
            // ArrayIndexOutOfBoundsException out of doInBackground instead of being logged. The
            // order is key, secret, customId, gameId.
            String key = strings[0];
            String secret = strings[1];
            String customId = strings[2];
            String gameId = strings[3];


            try {
                String requestUrl = ApiHelper.getStartUpRequestUrl(
                        mLiveopsManager.getBaseAddress(),
                        key, secret, customId, gameId,
                        mStartupCount,
                        mLiveopsManager.getStartupCountWithCurrentVersion(),
                        mLiveopsManager.getAdditionalRequestParams()
                );

                URI startUpURI = new URI(requestUrl);

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse resp = httpClient.execute(new HttpGet(startUpURI));

                CommonUtils.log(responseLogPrefix + resp.getStatusLine().getStatusCode());
                // Only an exact 200 is parsed; any other status, including other 2xx codes, goes
                // to the empty container.
                if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    InputStream responseContent = resp.getEntity().getContent();

                    char[] charsetChars = new char[5];
                    charsetChars[4] = (char) (0x4bfc ^ 0x4bc4);
                    charsetChars[0] = (char) (charsetChars[4] ^ 0x6d);
                    charsetChars[2] = (char) (charsetChars[0] ^ 0x13);
                    charsetChars[3] = (char) (charsetChars[4] ^ 0x15);
                    charsetChars[1] = (char) (charsetChars[0] ^ 1);
                    String charsetName = new String(charsetChars).intern();
                    InputStreamReader isr = new InputStreamReader(responseContent, charsetName);
                    BufferedReader br = new BufferedReader(isr);
                    // Only the first line of the body is read, so a response spread over several
                    // lines is cut off. An empty body makes json null.
                    String json = br.readLine();

                    mContainer = new JsonResponseHandler(json).getResultContainer();
                    String banners = mContainer.getApplicationInfo().getBannerPriorityList();
                    result = banners;

                } else {
                    // A non-200 status gets an empty container, while an exception leaves it null.
                    // Callers of setContainer therefore see two different "no data" cases.
                    mContainer = new EmptyJsonResultContainer();
                }
            } catch (Exception e) {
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

        /**
         * AsyncTask runs this on the UI thread after every run, whether it succeeded, failed or
         * got a non-200. The returned result string is not used here.
         */
        @Override
        protected void onPostExecute(String result) {
            mLiveopsManager.setContainer(mContainer);
            mLiveopsManager.saveSettingsFromContainer();
        }
    }

    /**
     * Counterpart of the GET task; mContainer starts null and mServerTime starts at 0.
     */
    private class JsonFromServerPostTask extends AsyncTask<String, Void, String> {
        private LiveopsManager mLiveopsManager;
        private IResultContainer mContainer = null;
        private long mServerTime = 0;

        public JsonFromServerPostTask(LiveopsManager liveopsManager) {
            mLiveopsManager = liveopsManager;
        }

        // Builds a 41-char string from the given key.
        private char[] xorChars41(int key) {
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

        /**
         * Seeds index 4 first; all other elements derive from it.
         */
        private char[] xorChars7FromIndex4(int key) {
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

        /**
         * Seeds index 6 first; all other elements derive from it.
         */
        private char[] xorChars7FromIndex6(int key) {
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

        /**
         * Seeds index 1 first; element 2 depends on element 0, so 0 must be set before 2.
         */
        private char[] xorChars6(int key) {
            char[] cs = new char[6];
            cs[1] = (char) (0xfffffa69 ^ key);
            cs[0] = (char) (cs[1] ^ 0x1f);
            cs[4] = (char) (cs[1] ^ 0x75);
            cs[3] = (char) (cs[4] ^ 0x6e);
            cs[5] = (char) (cs[4] ^ 0x1a);
            cs[2] = (char) (cs[0] ^ 3);
            return cs;
        }

        /**
         * Seeds index 0; several elements chain through 6, 8 and 13, so those must be set before
         * their dependants.
         */
        private char[] xorChars17(int key) {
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

        /**
         * Seeds index 3; every other element is derived directly from it.
         */
        private char[] xorChars5(int key) {
            char[] cs = new char[5];
            cs[3] = (char) (0xffff9093 ^ key);
            cs[0] = (char) (cs[3] ^ 0x78);
            cs[2] = (char) (cs[3] ^ 0x6b);
            cs[4] = (char) (cs[3] ^ 0x15);
            cs[1] = (char) (cs[3] ^ 0x79);
            return cs;
        }

        /**
         * Seeds index 11; elements 1, 2 and 8 chain through 13, which itself depends on 3.
         */
        private char[] xorChars14(int key) {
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

        /**
         * Seeds index 11; most elements chain through 4, 7 and 9, so those assignments must stay
         * ahead of their dependants.
         */
        private char[] xorChars36(int key) {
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
    }

}
