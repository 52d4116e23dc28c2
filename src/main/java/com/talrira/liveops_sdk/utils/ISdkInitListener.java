package com.talrira.liveops_sdk.utils;

/**
 * Handed to LiveopsManager by the app when it creates the manager.
 */
public interface ISdkInitListener {
}
