package com.talrira.liveops_sdk.news;

import org.json.JSONObject;

/**
 * Registered by the game through LiveopsManager.withGameNewsListener.
 */
public interface GameNewsListener {
    /** Hands the game the news of the server's startup answer. */
    void onNewsReceived(JSONObject newsData);
}
