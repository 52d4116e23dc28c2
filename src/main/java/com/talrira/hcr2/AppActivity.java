package com.talrira.hcr2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.talrira.billing.BillingHandlerTalraTor;

/**
 * The game's main activity. The native engine draws into its view; its callbacks below are
 * implemented by the engine.
 */
public class AppActivity extends Activity {
    private static AppActivity instance;
    private Handler handler;

    public static AppActivity getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        // The engine's own view is not part of this project; a plain view holds its place.
        setContentView(new FrameLayout(this));
        // Registers the game's pay callback with the SDK's Billing.
        new BillingHandlerTalraTor(this);
    }

    public static native void onIapPurchased(String customId, String orderId);

    public static native void onIapCancelled(String customId);

    public static native void onIapError(String customId, String code, boolean showError);
}
