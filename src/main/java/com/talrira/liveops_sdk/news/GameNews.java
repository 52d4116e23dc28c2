/*
 * Keeps one process-wide store for the game's news. Timestamps of the last read and of the last
 * popup shown are saved in preferences and survive restarts. The newest server news is held in
 * memory and is handed to the registered listener as it arrives.
 */
package com.talrira.liveops_sdk.news;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The game's news: the last news the server sent, and when the player last read the news and
 * last saw the news popup (milliseconds, 0 for never), kept in the app's preferences.
 */
public class GameNews {
    private static final String PREFS_NAME = "GameNews";
    private static final String NEWS_READ_KEY = "news_read";
    private static final String NEWS_POPUP_SHOWN_KEY = "news_popup_shown";

    /**
     * Created lazily under the class lock by getInstance, so every caller shares one preferences
     * handle and one listener.
     */
    private static GameNews sInstance;

    private final SharedPreferences mPrefs;
    private GameNewsListener mListener;
    private JSONObject mNewsData;

    private GameNews(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized GameNews getInstance(Activity activity) {
        if (sInstance == null) {
            // Holds the application context, not the activity, so the singleton keeps no activity
            // alive.
            sInstance = new GameNews(activity.getApplicationContext());
        }
        return sInstance;
    }

    public long getNewsReadTimestamp() {
        // Returns 0 until onNewsRead has run once.
        return mPrefs.getLong(NEWS_READ_KEY, 0);
    }

    public long getNewsPopupShownTimestamp() {
        return mPrefs.getLong(NEWS_POPUP_SHOWN_KEY, 0);
    }

    public void onNewsPopupShown() {
        // apply writes to disk in the background; the new value can be read back at once through
        // the same preferences.
        mPrefs.edit().putLong(NEWS_POPUP_SHOWN_KEY, System.currentTimeMillis()).apply();
    }

    public void onNewsRead() {
        mPrefs.edit().putLong(NEWS_READ_KEY, System.currentTimeMillis()).apply();
    }

    public void setListener(GameNewsListener listener) {
        mListener = listener;
    }

    /**
     * The listener is told only when it is already set; a listener set later is not told of data
     * stored before it.
     */
    public void setNewsData(JSONObject newsData) {
        mNewsData = newsData;
        if (mListener != null) {
            mListener.onNewsReceived(newsData);
        }
    }
}
