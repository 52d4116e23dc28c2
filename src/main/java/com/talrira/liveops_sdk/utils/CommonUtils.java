package com.talrira.liveops_sdk.utils;

import com.talrira.liveops_sdk.LiveopsManager;

/**
 * Helpers shared by the live-ops classes.
 */
public class CommonUtils {

    /**
     * Writes a debug line under the SDK's tag, while Log.LOG is on.
     */
    public static void log(String message) {
        Log.d(LiveopsManager.TAG, message);
    }
}
