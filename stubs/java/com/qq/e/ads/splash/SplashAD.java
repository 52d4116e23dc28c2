// Stand-in for Tencent's ad SDK (not the real SDK): a splash ad. It loads a placeholder on the main
// thread (or answers no ad without a network), shows it in the given container when asked once it
// has loaded (before that, showAd does nothing), ticks each second and is dismissed after five
// seconds.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Placeholder;

import java.util.Map;

public class SplashAD {

    private static final long SHOW_TIME = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final SplashADListener listener;
    private boolean loaded;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        handler.post(() -> {
            if (!Placeholder.hasNetwork(activity)) {
                listener.onNoAD(new AdError(Placeholder.NETWORK_ERROR, "Network error"));
                return;
            }
            loaded = true;
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded) {
            return;
        }
        TextView ad = Placeholder.view(activity, 0xFF1B5E20);
        ad.setOnClickListener(v -> listener.onADClicked());
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onADPresent();
        listener.onADExposure();
        for (long left = SHOW_TIME; left > 0; left -= 1000) {
            final long millisUntilFinished = left;
            handler.postDelayed(() -> listener.onADTick(millisUntilFinished), SHOW_TIME - left);
        }
        handler.postDelayed(listener::onADDismissed, SHOW_TIME);
    }

    /** No extra information comes with the placeholder. */
    public Map<String, String> getExtraInfo() {
        return null;
    }
}
