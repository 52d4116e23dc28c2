/*
 * Turns one JSON response string into a result container: the constructor parses at once, and
 * parseJson pulls a version number and a server time (each with a fallback), an application-info
 * object, a settings array, a promotions array and a news object out of it. Each value is stored
 * in the inner JsonResultContainer through its protected setters. Keys and log labels are rebuilt
 * from character arithmetic just before each use. Parsing stops at the first lookup that throws;
 * values stored before that point stay, and the rest keep their defaults. Callers read the outcome
 * only through getResultContainer, typed as IResultContainer.
 */
package com.talrira.liveops_sdk.utils;

import com.talrira.liveops_sdk.crosspromotions.CrossPromotionCollection;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonResponseHandler {

    /**result container*/
    private JsonResultContainer resultContainer = new JsonResultContainer();

    /**construct*/
    public JsonResponseHandler(String jsonString) {
        // Parsing runs inside the constructor and catches its own exceptions, so construction does
        // not fail on bad input; a caller detects a partial parse by checking the container's
        // getters for null.
        parseJson(jsonString);
    }

    /**parse json response*/
    private void parseJson(String jsonString) {
        // log labels and json keys are assembled from xor-encoded characters at runtime
        char[] tagChars = new char[11];
        tagChars[5] = (char) (0xffff8a9c ^ 0xffff8ae8);
        tagChars[1] = (char) (tagChars[5] ^ 0x11);
        tagChars[3] = (char) (tagChars[1] ^ 0x10);
        tagChars[7] = (char) (tagChars[1] ^ 0xc);
        tagChars[8] = (char) (tagChars[7] ^ 0x1a);
        tagChars[10] = (char) (tagChars[5] ^ 0x54);
        tagChars[6] = (char) (tagChars[3] ^ 0x55);
        tagChars[0] = (char) (tagChars[3] ^ 7);
        tagChars[9] = (char) (tagChars[5] ^ 0x4e);
        tagChars[2] = (char) (tagChars[9] ^ 0x49);
        tagChars[4] = (char) (tagChars[2] ^ 0x1f);
        String tag = new String(tagChars).intern();

        char[] tag1Chars = new char[16];
        tag1Chars[15] = (char) (0xffffdb1a ^ 0xffffdb3a);
        tag1Chars[6] = (char) (tag1Chars[15] ^ 0x47);
        tag1Chars[0] = (char) (tag1Chars[6] ^ 0x37);
        tag1Chars[14] = (char) (tag1Chars[0] ^ 0x35);
        tag1Chars[8] = (char) (tag1Chars[6] ^ 0x14);
        tag1Chars[5] = (char) (tag1Chars[6] ^ 9);
        tag1Chars[2] = (char) (tag1Chars[5] ^ 0x1c);
        tag1Chars[11] = (char) (tag1Chars[8] ^ 7);
        tag1Chars[3] = (char) (tag1Chars[11] ^ 7);
        tag1Chars[4] = (char) (tag1Chars[5] ^ 7);
        tag1Chars[9] = (char) (tag1Chars[15] ^ 0x52);
        tag1Chars[12] = (char) (tag1Chars[9] ^ 0x1b);
        tag1Chars[7] = (char) (tag1Chars[3] ^ 0x53);
        tag1Chars[1] = (char) (tag1Chars[3] ^ 0x12);
        tag1Chars[13] = (char) (tag1Chars[2] ^ 0x1f);
        tag1Chars[10] = (char) (tag1Chars[15] ^ 0x56);
        String serverTimeLogPrefix = new String(tag1Chars).intern();

        char[] tag2Chars = new char[16];
        tag2Chars[12] = (char) (0x5733 ^ 0x5745);
        tag2Chars[3] = (char) (tag2Chars[12] ^ 5);
        tag2Chars[15] = (char) (tag2Chars[3] ^ 0x53);
        tag2Chars[5] = (char) (tag2Chars[15] ^ 0x4e);
        tag2Chars[9] = (char) (tag2Chars[15] ^ 0x53);
        tag2Chars[6] = (char) (tag2Chars[15] ^ 0x47);
        tag2Chars[8] = (char) (tag2Chars[6] ^ 0xd);
        tag2Chars[4] = (char) (tag2Chars[8] ^ 3);
        tag2Chars[2] = (char) (tag2Chars[8] ^ 0x18);
        tag2Chars[14] = (char) (tag2Chars[15] ^ 0x52);
        tag2Chars[10] = (char) (tag2Chars[14] ^ 0x1d);
        tag2Chars[11] = (char) (tag2Chars[15] ^ 0x4e);
        tag2Chars[7] = (char) (tag2Chars[4] ^ 0x49);
        tag2Chars[0] = (char) (tag2Chars[15] ^ 0x70);
        tag2Chars[1] = (char) (tag2Chars[11] ^ 0xf);
        tag2Chars[13] = (char) (tag2Chars[14] ^ 0x17);
        String versionLogPrefix = new String(tag2Chars).intern();

        // The raw input is logged before any parsing, joined to the label built above, so even
        // text that fails to parse still shows up in the log.
        CommonUtils.log(tag + jsonString);
        try {
            // Throws on text that is not a JSON object, which jumps to the catch block and leaves
            // every container field at its default.
            JSONObject response = new JSONObject(jsonString);
            int jsonVersion;
            try{
                char[] keyChars = new char[7];
                keyChars[1] = (char) (0xffff8ad6 ^ 0xffff8aa5);
                keyChars[4] = (char) (keyChars[1] ^ 5);
                keyChars[6] = (char) (keyChars[1] ^ 1);
                keyChars[3] = (char) (keyChars[4] ^ 0x18);
                keyChars[2] = (char) (keyChars[4] ^ 0x19);
                keyChars[0] = (char) (keyChars[6] ^ 0x18);
                keyChars[5] = (char) (keyChars[4] ^ 0x13);
                // The cast succeeds only when the stored value is an Integer; a missing key, a
                // string, or a number held as another type throws here and the version falls back
                // to 1, which is then passed to both collection constructors below.
                jsonVersion = (Integer) response.get(new String(keyChars).intern());
            }catch (Exception any){ jsonVersion = 1; }
            long serverTime;
            try{
                char[] keyChars = new char[7];
                keyChars[1] = (char) (0x19f ^ 0x1ed);
                keyChars[0] = (char) (keyChars[1] ^ 1);
                keyChars[6] = (char) (keyChars[0] ^ 0x16);
                keyChars[3] = (char) (keyChars[0] ^ 7);
                keyChars[5] = (char) (keyChars[6] ^ 8);
                keyChars[2] = (char) (keyChars[6] ^ 0x13);
                keyChars[4] = (char) (keyChars[1] ^ 0x1b);
                // Here the cast needs a boxed Long, so a missing key or any value not held as a
                // Long leaves serverTime at 0.
                serverTime = (Long) response.get(new String(keyChars).intern());
            }catch (Exception any){ serverTime = 0; }
            // Both values are logged after their fallbacks apply, so the log shows 1 or 0 when a
            // key was unusable.
            CommonUtils.log(versionLogPrefix + jsonVersion);
            CommonUtils.log(serverTimeLogPrefix + serverTime);

            char[] applicationKeyChars = new char[11];
            applicationKeyChars[8] = (char) (0x415b ^ 0x4132);
            applicationKeyChars[3] = (char) (applicationKeyChars[8] ^ 5);
            applicationKeyChars[2] = (char) (applicationKeyChars[8] ^ 0x19);
            applicationKeyChars[10] = (char) (applicationKeyChars[8] ^ 7);
            applicationKeyChars[4] = (char) (applicationKeyChars[10] ^ 7);
            applicationKeyChars[9] = (char) (applicationKeyChars[8] ^ 6);
            applicationKeyChars[1] = (char) (applicationKeyChars[4] ^ 0x19);
            applicationKeyChars[6] = (char) (applicationKeyChars[10] ^ 0xf);
            applicationKeyChars[0] = (char) (applicationKeyChars[1] ^ 0x11);
            applicationKeyChars[7] = (char) (applicationKeyChars[0] ^ 0x15);
            applicationKeyChars[5] = (char) (applicationKeyChars[4] ^ 0xa);
            // Each of these lookups parses jsonString again instead of reusing response;
            // getJSONObject throws when the key is missing or does not hold an object, which ends
            // parsing here with nothing after it stored.
            resultContainer.setApplicationInfo(new ApplicationInfo(new JSONObject(jsonString).getJSONObject(new String(applicationKeyChars).intern())));

            char[] settingsKeyChars = new char[8];
            settingsKeyChars[2] = (char) (0x771a ^ 0x776e);
            settingsKeyChars[7] = (char) (settingsKeyChars[2] ^ 7);
            settingsKeyChars[4] = (char) (settingsKeyChars[7] ^ 0x1a);
            settingsKeyChars[0] = (char) (settingsKeyChars[7] ^ 0);
            settingsKeyChars[3] = (char) (settingsKeyChars[4] ^ 0x1d);
            settingsKeyChars[5] = (char) (settingsKeyChars[7] ^ 0x1d);
            settingsKeyChars[1] = (char) (settingsKeyChars[0] ^ 0x16);
            settingsKeyChars[6] = (char) (settingsKeyChars[7] ^ 0x14);
            JSONArray settingsArray = new JSONObject(jsonString).getJSONArray(new String(settingsKeyChars).intern());
            // The version read above, or its fallback 1, goes to the collection together with the
            // array; a missing key or a non-array value throws and skips promotions, server time
            // and news.
            resultContainer.setSettingCollection(new SettingCollection(settingsArray, jsonVersion));

            char[] promotionsKeyChars = new char[10];
            promotionsKeyChars[5] = (char) (0x5084 ^ 0x50f0);
            promotionsKeyChars[0] = (char) (promotionsKeyChars[5] ^ 4);
            promotionsKeyChars[7] = (char) (promotionsKeyChars[0] ^ 0x1f);
            promotionsKeyChars[6] = (char) (promotionsKeyChars[0] ^ 0x19);
            promotionsKeyChars[3] = (char) (promotionsKeyChars[6] ^ 4);
            promotionsKeyChars[1] = (char) (promotionsKeyChars[0] ^ 2);
            promotionsKeyChars[9] = (char) (promotionsKeyChars[3] ^ 0x1e);
            promotionsKeyChars[8] = (char) (promotionsKeyChars[1] ^ 0x1c);
            promotionsKeyChars[2] = (char) (promotionsKeyChars[3] ^ 2);
            promotionsKeyChars[4] = (char) (promotionsKeyChars[5] ^ 0x1b);
            JSONArray promotionsArray = new JSONObject(jsonString).getJSONArray(new String(promotionsKeyChars).intern());
            // The same version is passed here; the setter logs the new collection's text before
            // keeping it.
            resultContainer.setPromotionCollection(new CrossPromotionCollection(promotionsArray, jsonVersion));
            // Server time is stored only after the three lookups above succeed, so a failure in
            // any of them leaves getServerTime at 0 even when the value itself was read. For
            // example, a response without the promotions array yields application info and
            // settings, but serverTime 0 and no news.
            resultContainer.setServerTime(serverTime);

            char[] newsKeyChars = new char[4];
            newsKeyChars[0] = (char) (0xffff8f6b ^ 0xffff8f05);
            newsKeyChars[3] = (char) (newsKeyChars[0] ^ 0x1d);
            newsKeyChars[1] = (char) (newsKeyChars[0] ^ 0xb);
            newsKeyChars[2] = (char) (newsKeyChars[1] ^ 0x12);
            // News is the last lookup; if it is missing or not an object, every other field is
            // already set and only getNewsCollection stays null.
            resultContainer.setNewsCollection(new JSONObject(jsonString).getJSONObject(new String(newsKeyChars).intern()));
        } catch (Exception e) {
            char[] tag3Chars = new char[19];
            tag3Chars[10] = (char) (0xffffb616 ^ 0xffffb67f);
            tag3Chars[15] = (char) (tag3Chars[10] ^ 0x3a);
            tag3Chars[7] = (char) (tag3Chars[10] ^ 8);
            tag3Chars[16] = (char) (tag3Chars[15] ^ 0x1c);
            tag3Chars[0] = (char) (tag3Chars[15] ^ 0x16);
            tag3Chars[4] = (char) (tag3Chars[16] ^ 0x3d);
            tag3Chars[8] = (char) (tag3Chars[4] ^ 0);
            tag3Chars[13] = (char) (tag3Chars[7] ^ 0x41);
            tag3Chars[12] = (char) (tag3Chars[13] ^ 0x47);
            tag3Chars[11] = (char) (tag3Chars[8] ^ 0x1c);
            tag3Chars[18] = (char) (tag3Chars[10] ^ 0x49);
            tag3Chars[6] = (char) (tag3Chars[16] ^ 0x3f);
            tag3Chars[2] = (char) (tag3Chars[10] ^ 0x1b);
            tag3Chars[17] = (char) (tag3Chars[13] ^ 0x6e);
            tag3Chars[1] = (char) (tag3Chars[7] ^ 0x13);
            tag3Chars[5] = (char) (tag3Chars[1] ^ 0x52);
            tag3Chars[9] = (char) (tag3Chars[4] ^ 1);
            tag3Chars[14] = (char) (tag3Chars[16] ^ 5);
            tag3Chars[3] = (char) (tag3Chars[16] ^ 0x20);
            String errorLogPrefix = new String(tag3Chars).intern();
            // The exception is logged with its message and not rethrown, so callers get a
            // container holding whatever was stored before the failure.
            CommonUtils.log(errorLogPrefix + e.getMessage());
        }
    }

    /**
     * Returns the same container on every call; its contents reflect the single parse done in the
     * constructor.
     */
    public IResultContainer getResultContainer() { return resultContainer; }

    /**json result container*/
    public class JsonResultContainer implements IResultContainer {

        /**
         * Stays null unless the final lookup in parseJson succeeds.
         */
        private JSONObject mNewsCollection;

        private SettingCollection settingCollection = null;

        /**
         * Null until setPromotionCollection runs, so getPromotions can return null after a failed
         * parse.
         */
        private CrossPromotionCollection crossPromotionCollection = null;

        private ApplicationInfo applicationInfo = null;

        /**
         * parseJson also stores 0 when the server time key is unusable, so 0 does not distinguish
         * an absent value from a parse that stopped before setServerTime.
         */
        private long serverTime = 0L;

        @Override
        public JSONObject getNewsCollection() {return mNewsCollection;}

        @Override
        public ApplicationInfo getApplicationInfo() {
            return applicationInfo;
        }

        /**
         * Logs the current collection on every call before returning it; string concatenation
         * prints null for a missing collection instead of throwing.
         */
        @Override public CrossPromotionCollection getPromotions() {
            char[] tagChars = new char[25];
            tagChars[9] = (char) (0xfffffbe1 ^ 0xfffffbc1);
            tagChars[13] = (char) (tagChars[9] ^ 0x4c);
            tagChars[2] = (char) (tagChars[9] ^ 0x4f);
            tagChars[5] = (char) (tagChars[13] ^ 0x18);
            tagChars[18] = (char) (tagChars[2] ^ 0);
            tagChars[14] = (char) (tagChars[18] ^ 0xa);
            tagChars[23] = (char) (tagChars[9] ^ 0x54);
            tagChars[12] = (char) (tagChars[5] ^ 0x18);
            tagChars[8] = (char) (tagChars[18] ^ 1);
            tagChars[3] = (char) (tagChars[23] ^ 0x19);
            tagChars[24] = (char) (tagChars[14] ^ 0x45);
            tagChars[7] = (char) (tagChars[3] ^ 2);
            tagChars[17] = (char) (tagChars[8] ^ 7);
            tagChars[20] = (char) (tagChars[24] ^ 0);
            tagChars[6] = (char) (tagChars[3] ^ 4);
            tagChars[11] = (char) (tagChars[17] ^ 6);
            tagChars[21] = (char) (tagChars[8] ^ 9);
            tagChars[0] = (char) (tagChars[13] ^ 0x1c);
            tagChars[1] = (char) (tagChars[3] ^ 0x1f);
            tagChars[16] = (char) (tagChars[9] ^ 0x54);
            tagChars[19] = (char) (tagChars[18] ^ 1);
            tagChars[4] = (char) (tagChars[5] ^ 0x1b);
            tagChars[10] = (char) (tagChars[11] ^ 0xc);
            tagChars[15] = (char) (tagChars[7] ^ 0xc);
            tagChars[22] = (char) (tagChars[6] ^ 0xc);
            String tag = new String(tagChars).intern();
            CommonUtils.log(tag + crossPromotionCollection);
            return crossPromotionCollection;
        }

        @Override
        public long getServerTime() {
            return serverTime;
        }

        @Override public SettingCollection getSettings() {
            return settingCollection;
        }

        /**
         * The setters are protected and are called from parseJson in the enclosing handler;
         * because this is an inner, non-static class, each container is tied to the handler that
         * created it.
         */
        protected void setApplicationInfo(ApplicationInfo applicationInfo) {
            this.applicationInfo = applicationInfo;
        }

        protected void setNewsCollection(JSONObject mNewsCollection) {
            this.mNewsCollection = mNewsCollection;
        }

        /**
         * Calls toString on the argument for the log before assigning it, so a null argument
         * throws a NullPointerException and keeps the previous value; parseJson passes a freshly
         * constructed collection.
         */
        protected void setPromotionCollection(CrossPromotionCollection crossPromotionCollection) {
            char[] tagChars = new char[27];
            tagChars[20] = (char) (0x5974 ^ 0x5954);
            tagChars[1] = (char) (tagChars[20] ^ 0x52);
            tagChars[15] = (char) (tagChars[20] ^ 0x43);
            tagChars[19] = (char) (tagChars[15] ^ 0xd);
            tagChars[21] = (char) (tagChars[20] ^ 0x53);
            tagChars[6] = (char) (tagChars[21] ^ 0x1a);
            tagChars[26] = (char) (tagChars[21] ^ 0x53);
            tagChars[2] = (char) (tagChars[20] ^ 0x4f);
            tagChars[25] = (char) (tagChars[21] ^ 0x17);
            tagChars[11] = (char) (tagChars[25] ^ 0xb);
            tagChars[22] = (char) (tagChars[6] ^ 8);
            tagChars[9] = (char) (tagChars[1] ^ 0x52);
            tagChars[17] = (char) (tagChars[1] ^ 0x1b);
            tagChars[18] = (char) (tagChars[26] ^ 0x4f);
            tagChars[24] = (char) (tagChars[1] ^ 0x17);
            tagChars[16] = (char) (tagChars[1] ^ 6);
            tagChars[3] = (char) (tagChars[21] ^ 0x1e);
            tagChars[13] = (char) (tagChars[24] ^ 9);
            tagChars[4] = (char) (tagChars[22] ^ 0xe);
            tagChars[5] = (char) (tagChars[15] ^ 0x17);
            tagChars[23] = (char) (tagChars[17] ^ 0x1f);
            tagChars[10] = (char) (tagChars[3] ^ 0xe);
            tagChars[7] = (char) (tagChars[22] ^ 0xe);
            tagChars[14] = (char) (tagChars[23] ^ 0x13);
            tagChars[0] = (char) (tagChars[2] ^ 0x1f);
            tagChars[12] = (char) (tagChars[20] ^ 0x4c);
            tagChars[8] = (char) (tagChars[3] ^ 3);
            String tag = new String(tagChars).intern();
            CommonUtils.log(tag + crossPromotionCollection.toString());
            this.crossPromotionCollection = crossPromotionCollection;
        }

        /**
         * parseJson calls this after the promotions are stored, so any earlier failure leaves the
         * default 0.
         */
        protected void setServerTime(long serverTime) {
            this.serverTime = serverTime;
        }

        protected void setSettingCollection(SettingCollection settingCollection) {
            this.settingCollection = settingCollection;
        }

    }
}
