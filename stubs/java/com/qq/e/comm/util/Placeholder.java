// Part of the stand-in for Tencent's ad SDK, not a class of the real SDK: what the stand-in ads
// share. An ad comes only while the device has a network (else network error 3001), and shows as a
// plain placeholder.
package com.qq.e.comm.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Placeholder {

    public static final int NETWORK_ERROR = 3001;

    private Placeholder() {
    }

    public static boolean hasNetwork(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** A solid block of the given colour with the word "Ad" in white. */
    public static TextView view(Context context, int color) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(150);
        return view;
    }

    /** Covers the activity with a placeholder ad and a Close button, which removes it and runs onClose. */
    public static TextView cover(Activity activity, int color, final Runnable onClose) {
        final FrameLayout cover = new FrameLayout(activity);
        TextView ad = view(activity, color);
        cover.addView(ad);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            ((ViewGroup) cover.getParent()).removeView(cover);
            onClose.run();
        });
        cover.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return ad;
    }
}
