package com.talrira.liveops_sdk.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings the live-ops server sends, stored by name as text in the app's preferences.
 */
public class ApplicationSettings {
    private static final String PREFS_NAME = "ApplicationSettings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setValue(Context context, String name, String value) {
        prefs(context).edit().putString(name, value).apply();
    }

    /**
     * The stored value as a number, or defaultValue when none is stored or it is not a number.
     */
    public static int getValueInt(Context context, String name, int defaultValue) {
        try {
            return Integer.parseInt(prefs(context).getString(name, null));
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
