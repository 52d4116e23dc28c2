package com.talrira.liveops_sdk.utils;

import com.talrira.liveops_sdk.crosspromotions.CrossPromotionCollection;

import org.json.JSONObject;

/**
 * What one answer of the live-ops server holds.
 */
public interface IResultContainer {
    JSONObject getNewsCollection();

    ApplicationInfo getApplicationInfo();

    CrossPromotionCollection getPromotions();

    long getServerTime();

    SettingCollection getSettings();
}
