package com.talrira.liveops_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import com.talrira.liveops_sdk.utils.CommonUtils;
import com.talrira.liveops_sdk.utils.NetworkListener;
import com.talrira.liveops_sdk.utils.NetworkMonitor;

/**
 * Tracks app launches in shared preferences and implements NetworkListener so NetworkMonitor can
 * call back into this manager.
 */
public class LiveopsManager implements NetworkListener {
    Activity mActivity;
    /**
     * Number of earlier launches seen with the current version code. It is 0 on the first launch
     * after a version change.
     */
    private int mStartupCountWithCurrentVersion;
    private int mCurrentVersionCode;
    private String mBaseAddress;
    /**
     * Copied into NetworkMonitor.isConnected during initialise, so its value at that moment
     * becomes the monitor's starting state.
     */
    boolean mHasNetworkConnection;
    /**
     * Static, so every instance shares one count. It is 0 until increaseStartupCounter runs, then
     * holds the stored total from before this launch.
     */
    private static int mStartupCount = 0;

    /**
     * Reads an int from the preferences file built below. Any exception returns _default,
     * including a null context or a key stored with another type (getInt throws ClassCastException
     * then). Mode 0 is Context.MODE_PRIVATE.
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
            // This name is built separately in each helper. A value written by setPrefValueInt is
            // only visible here while both builds produce the same string.
            return context.getSharedPreferences(new String(prefsNameChars).intern(), 0).getInt(_key, _default);
        } catch (Exception e) {
            return _default;
        }
    }

    /**
     * String counterpart of getPrefValueInt, with the same fallback to _default on any exception.
     * A key stored as a non-string also throws and returns _default.
     */
    public static String getPrefValueString(Context context, String _key, String _default) {
        try {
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
            // This file name must match the one the writers use, or reads fall back to _default.
            return context.getSharedPreferences(new String(prefsNameChars).intern(), 0).getString(_key, _default);
        } catch (Exception e) {
            return _default;
        }
    }

    /**
     * Settings are requested before cross promotion is started. Keep this order if either call
     * comes to depend on the other.
     */
    private void getPriorities() {
        getStartupSettings();

        runCrossPromotion();
    }

    /**
     * Updates two persisted counters: the total launch count, and the launch count for the current
     * version code. The version count restarts whenever the stored version differs from
     * mCurrentVersionCode.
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

        // mStartupCount gets the value from before this launch, and the stored total becomes one
        // higher. For example, stored 4 gives mStartupCount = 4 and stores 5. The read and the
        // write are separate calls with no locking.
        mStartupCount = getPrefValueInt(this.mActivity, startupCountKey, 0);
        setPrefValueInt(this.mActivity, startupCountKey, mStartupCount + 1);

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

        // -1 comes back when nothing is stored yet or the read fails. Unless mCurrentVersionCode
        // is itself -1, that case takes the version-change branch.
        int fetchedVersion = getPrefValueInt(this.mActivity,key, -1);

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

        // On a new version, the stored version is replaced and the per-version count restarts at 1
        // to count this launch. The field stays 0 because no earlier launch of this version
        // exists.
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
            // Logs the version code that was just stored.
            CommonUtils.log(message + this.mCurrentVersionCode);

        } else {
            // The field takes the stored count before the increment, so it excludes this launch.
            // For example, stored 2 gives a field of 2 and stores 3.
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
            // Adds 1 so the logged number includes this launch, matching the value just stored.
            CommonUtils.log(message + (this.mStartupCountWithCurrentVersion + 1));
        }
    }

    /**
     * Order matters here. mActivity must be assigned before the calls below, because they pass it
     * as the Context for preference access. With a null context every read returns its default,
     * and every write is dropped by the catch blocks.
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
        // Runs before mActivity is set, so it must not touch preferences.
        CommonUtils.log(message + this.mBaseAddress);
        this.mActivity = _activity;
        // Both are static fields on NetworkMonitor. A later initialise on another instance
        // replaces this listener and overwrites the connection state.
        NetworkMonitor.isConnected = this.mHasNetworkConnection;
        NetworkMonitor.listener = this;
        // The startup counters are updated only after getPriorities and getCountryCodes have been
        // called. Code in those calls sees the values from the previous launch.
        getPriorities();

        getCountryCodes();
        increaseStartupCounter();
    }

    /**
     * Writes an int with commit(), which writes synchronously before returning; its boolean result
     * is not examined. Any exception is discarded, so callers never learn that a write failed.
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
            // The name must match the one the readers build, or written values are never read
            // back.
            SharedPreferences.Editor editor = context.getSharedPreferences(new String(prefsNameChars).intern(), 0).edit();
            editor.putInt(_key, _val);
            editor.commit();
        } catch (Exception e) {
        }
    }

}
