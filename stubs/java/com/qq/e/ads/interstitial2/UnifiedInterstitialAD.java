// Stand-in for Tencent's ad SDK (not the real SDK): an interstitial ad. It loads a placeholder on the
// main thread (or answers a network error without a network) and shows it over the activity until
// its Close button is pressed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Placeholder;

public class UnifiedInterstitialAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (!Placeholder.hasNetwork(activity)) {
                listener.onNoAD(new AdError(Placeholder.NETWORK_ERROR, "Network error"));
                return;
            }
            loaded = true;
            listener.onADReceive();
        });
    }

    public boolean isValid() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Placeholder.cover(activity, 0xFF8E2400, listener::onADClosed).setOnClickListener(v -> listener.onADClicked());
        listener.onADExposure();
    }
}
