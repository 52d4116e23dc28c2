package com.talrira.liveops_sdk.utils;

/**
 * The SDK's log: passes lines on to android.util.Log while LOG is on (LiveopsManager.withLogging
 * switches it).
 */
public class Log {
    public static Boolean LOG = true;

    public static void d(String tag, String message) {
        if (LOG) android.util.Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        if (LOG) android.util.Log.e(tag, message);
    }

    public static void i(String tag, String message) {
        if (LOG) android.util.Log.i(tag, message);
    }
}
