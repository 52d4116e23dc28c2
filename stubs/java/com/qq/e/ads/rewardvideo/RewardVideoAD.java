// Stand-in for Tencent's ad SDK (not the real SDK): a rewarded video. It loads a placeholder on the
// main thread (or answers a network error without a network) and shows it over the activity; the
// video ends and rewards after fifteen seconds, and the Close button closes it.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Placeholder;

import java.util.HashMap;

public class RewardVideoAD {

    private static final long VIDEO_TIME = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (!Placeholder.hasNetwork(activity)) {
                listener.onError(new AdError(Placeholder.NETWORK_ERROR, "Network error"));
                return;
            }
            loaded = true;
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean isValid() {
        return loaded;
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        shown = true;
        final Runnable end = () -> {
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
        };
        Placeholder.cover(activity, 0xFF4A148C, () -> {
            handler.removeCallbacks(end);
            listener.onADClose();
        }).setOnClickListener(v -> listener.onADClick());
        listener.onADShow();
        listener.onADExpose();
        handler.postDelayed(end, VIDEO_TIME);
    }
}
