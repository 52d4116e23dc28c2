package com.talrira.liveops_sdk.utils;

import com.talrira.liveops_sdk.crosspromotions.CrossPromotionCollection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The container of an answer that carried nothing (a status other than 200): no settings, no
 * promotions, no news, no application info and server time 0.
 */
public class EmptyJsonResultContainer implements IResultContainer {
    private final SettingCollection mSettings = new SettingCollection(new JSONArray());
    private final CrossPromotionCollection mPromotions = new CrossPromotionCollection(new JSONArray(), 1);

    @Override
    public JSONObject getNewsCollection() {
        return new JSONObject();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return null;
    }

    @Override
    public CrossPromotionCollection getPromotions() {
        return mPromotions;
    }

    @Override
    public long getServerTime() {
        return 0;
    }

    @Override
    public SettingCollection getSettings() {
        return mSettings;
    }
}
