package com.talrira.liveops_sdk.eula;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * Bridge object exposed to the EULA page's script: its buttons call accept or cancel.
 */
public class EULAInterface {
    private final EULAWindow mEulaWindow;

    public EULAInterface(Activity activity, EULAWindow eulaWindow) {
        mEulaWindow = eulaWindow;
    }

    @JavascriptInterface
    public void accept() {
        mEulaWindow.onEulaAccepted();
    }

    @JavascriptInterface
    public void cancel() {
        mEulaWindow.onEulaCanceled();
    }
}
