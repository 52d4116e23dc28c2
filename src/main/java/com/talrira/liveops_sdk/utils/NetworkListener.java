package com.talrira.liveops_sdk.utils;

/**
 * Told by NetworkMonitor (through LiveopsManager) whenever connectivity is reported.
 */
public interface NetworkListener {
    void onConnectivityChanged(boolean connected);
}
