package com.talrira.liveops_sdk.settings;

/**
 * Told when an answer of the startup request has been handled.
 */
public interface SettingsListener {
    void onSettingsRefreshed();

    void onServerTimeChanged(long serverTime);
}
