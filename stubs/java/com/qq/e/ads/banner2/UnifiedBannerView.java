// Stand-in for Tencent's ad SDK (not the real SDK): a banner view. It loads a placeholder on the main
// thread (or answers a network error without a network) and reports its exposure once the loaded
// banner is on screen. The refresh interval is kept but does not reload.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Placeholder;

public class UnifiedBannerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UnifiedBannerADListener listener;
    private int refreshSeconds;
    private boolean received;
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void loadAD() {
        handler.post(() -> {
            if (!Placeholder.hasNetwork(getContext())) {
                listener.onNoAD(new AdError(Placeholder.NETWORK_ERROR, "Network error"));
                return;
            }
            if (getChildCount() == 0) {
                TextView ad = Placeholder.view(getContext(), 0xFF0D47A1);
                ad.setOnClickListener(v -> listener.onADClicked());
                addView(ad);
            }
            received = true;
            listener.onADReceive();
            expose();
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        handler.post(this::expose);
    }

    private void expose() {
        if (received && !exposed && isShown()) {
            exposed = true;
            listener.onADExposure();
        }
    }
}
