package com.talrira.hcr2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talrira.liveops_sdk.LiveopsManager;
import com.talrira.liveops_sdk.crosspromotions.CrossPromotionListener;
import com.talrira.liveops_sdk.eula.EULAListener;
import com.talrira.liveops_sdk.eula.EULAWindow;
import com.talrira.liveops_sdk.utils.DeviceCapabilities;
import com.talrira.liveops_sdk.utils.ISdkInitListener;

import com.talrira.billing.BillingHandlerTalraTor;

/**
 * The game's main activity. The native engine draws into its view; its callbacks below are
 * implemented by the engine.
 */
public class AppActivity extends Activity {
    private static AppActivity instance;
    private Handler handler;
    private LiveopsManager liveopsManager;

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
        startLiveops();
    }

    /**
     * Creates the live-ops manager over a layout that holds the focus (popups anchor on it) and
     * starts it; the system property "liveops.server" points it at another server. The EULA is
     * shown while it is not accepted.
     */
    private void startLiveops() {
        final RelativeLayout liveopsLayout = new RelativeLayout(this);
        liveopsLayout.setFocusableInTouchMode(true);
        addContentView(liveopsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        liveopsManager = new LiveopsManager(this, liveopsLayout, new ISdkInitListener() {}, new CrossPromotionListener() {
            @Override
            public void onCrossPromotionShow() {
                Log.i(LiveopsManager.TAG, "cross promotion shown");
            }
        });
        String server = System.getProperty("liveops.server");
        if (server != null) {
            liveopsManager.withBaseServerAddress(server);
        }
        // The startup request sends the device's capabilities: detect them first.
        DeviceCapabilities.detectCapabilities(this);
        liveopsManager.manage();
        // Once the layout is in the window: it takes the focus, then the EULA anchors on it.
        liveopsLayout.post(new Runnable() {
            @Override
            public void run() {
                liveopsLayout.requestFocus();
                if (!EULAWindow.isEulaAcceptedAlready(AppActivity.this)) {
                    new EULAWindow(AppActivity.this, new EULAListener() {
                        @Override
                        public void onEULAAccepted() {
                            Log.i(LiveopsManager.TAG, "EULA accepted");
                        }

                        @Override
                        public void onEULACanceled() {
                            Log.i(LiveopsManager.TAG, "EULA canceled");
                        }
                    }).show();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        liveopsManager.onPause();
    }

    @Override
    protected void onDestroy() {
        liveopsManager.onDestroy();
        super.onDestroy();
    }

    public static native void onIapPurchased(String customId, String orderId);

    public static native void onIapCancelled(String customId);

    public static native void onIapError(String customId, String code, boolean showError);
}
