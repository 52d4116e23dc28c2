/*
 * Shows an agreement page in a popup that covers the screen, and records in preferences that the
 * user accepted it. show() builds one static PopupWindow and WebView, attaches a JavaScript bridge
 * object (EULAInterface, given the activity and this instance) and loads the page, but the popup
 * only appears once the page finishes loading. onEulaAccepted and onEulaCanceled tear that shared
 * popup down on the UI thread and then notify the listener. isEulaAcceptedAlready reads an integer
 * preference and setEulaAccepted writes 1 under a key built the same way. Preference keys, log
 * text, the page address, the bridge name and an intent action are assembled at runtime from XOR
 * chains over char arrays instead of being written as literals.
 */
package com.talrira.liveops_sdk.eula;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.talrira.liveops_sdk.LiveopsManager;
import com.talrira.liveops_sdk.utils.CommonUtils;
import com.talrira.liveops_sdk.utils.Log;

public class EULAWindow {

    /**
     * Version number that getEulaVersion returns and that EULA_KEY embeds.
     */
    private static final int EULA_VERSION = 1;

    /**
     * Built from EULA_VERSION by concatenation, so with a version of 1 the text is
     * EULAVERSION_1_SHOWED.
     */
    private static final String EULA_KEY = "EULAVERSION_" + EULA_VERSION + "_SHOWED";

    /**
     * Activity supplied by the caller. It is used for the UI thread, the WebView context, the
     * preference write, the decor view and the display size.
     */
    private Activity mActivity;
    /**
     * Assigned only inside show() during setup. It is the fallback anchor when no view has focus.
     */
    private View mDecorView;

    private EULAListener mEulaListener;

	/**
	 * Static, so it is shared by every instance in the process. Null means no popup has been built
	 * or the last one was torn down; show() rebuilds when it sees null.
	 */
	private static PopupWindow mPopupWindow = null;

	/**
	 * Created together with mPopupWindow and cleared together with it. show() checks its context
	 * to decide whether the existing popup belongs to a destroyed activity.
	 */
	private static WebView mWebView = null;

    /**
     * Only stores the two references. Nothing is created or shown until show() is called.
     */
    public EULAWindow(Activity activity, EULAListener eulaListener) {
        mEulaListener = eulaListener;
        mActivity = activity;
    }

    /**
     * Static, so callers can read the version without building a window.
     */
    public static int getEulaVersion() {
        return EULA_VERSION;
    }

	/**
	 * Called once at the end of show() on the popup's content view, after the popup size has been
	 * set.
	 */
	private void hideSystemUI(View view) {
		// Set the content to appear under the system bars so that the content
		// doesn't resize when the system bars hide and show.
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
				| View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
	}
	
    /**
     * Static, so callers can check for acceptance before constructing a window. It assembles a
     * 20-char key and treats any stored non-zero int as accepted. The default of 0 makes a
     * never-written key count as not accepted.
     */
    public static boolean isEulaAcceptedAlready(Activity activity) {
        // Each assignment reads an entry already filled above it, so the order of these statements
        // matters. Moving one earlier would XOR against an unset '\0' and change the key.
        char[] keyChars = new char[20];
        keyChars[7] = (char) (0x3076 ^ 0x3025);
        keyChars[14] = (char) (keyChars[7] ^ 0);
        keyChars[3] = (char) (keyChars[7] ^ 0x12);
        keyChars[5] = (char) (keyChars[3] ^ 4);
        keyChars[18] = (char) (keyChars[14] ^ 0x16);
        keyChars[8] = (char) (keyChars[3] ^ 8);
        keyChars[0] = (char) (keyChars[5] ^ 0);
        keyChars[6] = (char) (keyChars[3] ^ 0x13);
        keyChars[1] = (char) (keyChars[18] ^ 0x10);
        keyChars[9] = (char) (keyChars[7] ^ 0x1c);
        keyChars[13] = (char) (keyChars[7] ^ 0xc);
        keyChars[16] = (char) (keyChars[0] ^ 0xa);
        keyChars[2] = (char) (keyChars[9] ^ 3);
        keyChars[12] = (char) (keyChars[8] ^ 0x78);
        keyChars[4] = (char) (keyChars[8] ^ 0x1f);
        keyChars[11] = (char) (keyChars[14] ^ 0xc);
        keyChars[19] = (char) (keyChars[8] ^ 0xd);
        keyChars[15] = (char) (keyChars[8] ^ 1);
        keyChars[17] = (char) (keyChars[19] ^ 0x13);
        keyChars[10] = (char) (keyChars[1] ^ 0x1b);
        // Returns false unless the stored value differs from the default 0.
        return LiveopsManager.getPrefValueInt(activity, new String(keyChars).intern(), 0) != 0;
    }

    /**
     * Called only from onEulaAccepted. It first logs a runtime-built message, then stores 1 under
     * a runtime-built 20-char key.
     */
    private void setEulaAccepted() {
        char[] logChars = new char[46];
        logChars[21] = (char) (0x36bb ^ 0x36d7);
        logChars[7] = (char) (logChars[21] ^ 0xf);
        logChars[17] = (char) (logChars[21] ^ 0x18);
        logChars[27] = (char) (logChars[17] ^ 0x21);
        logChars[40] = (char) (logChars[7] ^ 0x30);
        logChars[45] = (char) (logChars[17] ^ 0x30);
        logChars[24] = (char) (logChars[27] ^ 0x6f);
        logChars[12] = (char) (logChars[40] ^ 0x37);
        logChars[9] = (char) (logChars[12] ^ 0x14);
        logChars[36] = (char) (logChars[24] ^ 0x74);
        logChars[0] = (char) (logChars[7] ^ 0x26);
        logChars[6] = (char) (logChars[0] ^ 0x26);
        logChars[16] = (char) (logChars[9] ^ 0x15);
        logChars[35] = (char) (logChars[24] ^ 0x75);
        logChars[23] = (char) (logChars[0] ^ 0x20);
        logChars[29] = (char) (logChars[40] ^ 0x12);
        logChars[44] = (char) (logChars[17] ^ 0x31);
        logChars[5] = (char) (logChars[27] ^ 0x34);
        logChars[22] = (char) (logChars[9] ^ 5);
        logChars[37] = (char) (logChars[24] ^ 0x65);
        logChars[33] = (char) (logChars[35] ^ 0x1c);
        logChars[1] = (char) (logChars[23] ^ 0x10);
        logChars[31] = (char) (logChars[6] ^ 0x26);
        logChars[34] = (char) (logChars[12] ^ 0x2d);
        logChars[2] = (char) (logChars[17] ^ 0x18);
        logChars[4] = (char) (logChars[31] ^ 0x65);
        logChars[25] = (char) (logChars[34] ^ 0x69);
        logChars[39] = (char) (logChars[6] ^ 0x3c);
        logChars[38] = (char) (logChars[2] ^ 0x5d);
        logChars[15] = (char) (logChars[33] ^ 0x20);
        logChars[14] = (char) (logChars[17] ^ 0x54);
        logChars[28] = (char) (logChars[21] ^ 0x20);
        logChars[8] = (char) (logChars[5] ^ 4);
        logChars[42] = (char) (logChars[28] ^ 3);
        logChars[13] = (char) (logChars[24] ^ 0x16);
        logChars[3] = (char) (logChars[4] ^ 0x41);
        logChars[10] = (char) (logChars[6] ^ 0x17);
        logChars[41] = (char) (logChars[36] ^ 6);
        logChars[43] = (char) (logChars[44] ^ 0x12);
        logChars[20] = (char) (logChars[17] ^ 0x15);
        logChars[19] = (char) (logChars[31] ^ 0x33);
        logChars[18] = (char) (logChars[24] ^ 0x1a);
        logChars[32] = (char) (logChars[2] ^ 0x3e);
        logChars[26] = (char) (logChars[17] ^ 0x31);
        logChars[11] = (char) (logChars[35] ^ 0x2a);
        logChars[30] = (char) (logChars[28] ^ 0x1a);
        // The message array is complete only after all 46 entries are assigned, since later
        // entries chain off earlier ones.
        CommonUtils.log(new String(logChars).intern());

        char[] keyChars = new char[20];
        // Both operands are sign-extended negative ints, so their upper halves cancel in the XOR
        // and the seed fits in a char.
        keyChars[18] = (char) (0xffffa512 ^ 0xffffa557);
        keyChars[9] = (char) (keyChars[18] ^ 0xa);
        keyChars[4] = (char) (keyChars[18] ^ 0x13);
        keyChars[5] = (char) (keyChars[9] ^ 0xa);
        keyChars[11] = (char) (keyChars[5] ^ 0x1a);
        keyChars[12] = (char) (keyChars[11] ^ 0x6e);
        keyChars[0] = (char) (keyChars[4] ^ 0x13);
        keyChars[19] = (char) (keyChars[11] ^ 0x1b);
        keyChars[15] = (char) (keyChars[5] ^ 0xd);
        keyChars[2] = (char) (keyChars[12] ^ 0x7d);
        keyChars[8] = (char) (keyChars[9] ^ 6);
        keyChars[6] = (char) (keyChars[4] ^ 4);
        keyChars[3] = (char) (keyChars[0] ^ 4);
        keyChars[13] = (char) (keyChars[0] ^ 0x1a);
        keyChars[1] = (char) (keyChars[5] ^ 0x10);
        keyChars[14] = (char) (keyChars[19] ^ 0x17);
        keyChars[7] = (char) (keyChars[4] ^ 5);
        keyChars[17] = (char) (keyChars[3] ^ 0x16);
        keyChars[10] = (char) (keyChars[4] ^ 0x18);
        keyChars[16] = (char) (keyChars[0] ^ 0xa);
        // Writes 1, a non-zero value, through the activity captured at construction.
        LiveopsManager.setPrefValueInt(mActivity, new String(keyChars).intern(), 1);
    }

    /**
     * Removes the popup and then records acceptance. runOnUiThread runs the teardown at once when
     * called on the UI thread and otherwise queues it. From another thread, the preference write
     * and the listener call can therefore happen before the popup is gone.
     */
    public void onEulaAccepted() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The WebView is destroyed only when a popup exists, since both were built
                // together. Resetting both statics to null makes the next show() build fresh ones.
                try {
                    if(mPopupWindow!=null) {
                        mPopupWindow.dismiss();
                        mPopupWindow = null;
                        mWebView.destroy();
                        mWebView = null;
                    }
                } catch (Exception ex) {

                }

            }
        });


        setEulaAccepted();
        if (null != mEulaListener) mEulaListener.onEULAAccepted();
    }

    /**
     * Same teardown as onEulaAccepted, but no preference is written, so the stored acceptance
     * state is left as it was.
     */
    public void onEulaCanceled() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(mPopupWindow!=null) {
                        mPopupWindow.dismiss();
                        mPopupWindow = null;
                        mWebView.destroy();
                        mWebView = null;
                    }
                } catch (Exception ex) {

                }

            }
        });

        if (null != mEulaListener) mEulaListener.onEULACanceled();
    }

    /**
     * Returns false only when setup throws. It returns true both after building a new popup and
     * when an existing live popup makes it skip setup. In either case nothing is on screen yet
     * when it returns, because the popup is shown later from onPageFinished.
     */
    public boolean show() {

        // The width and height log prefixes are built on every call, even when setup is skipped.
        // They are used only in the size logging below.
        char[] widthPrefixChars = new char[15];
        widthPrefixChars[13] = (char) (0xffff81e3 ^ 0xffff81de);
        widthPrefixChars[11] = (char) (widthPrefixChars[13] ^ 0x1d);
        widthPrefixChars[0] = (char) (widthPrefixChars[13] ^ 0x4a);
        widthPrefixChars[1] = (char) (widthPrefixChars[11] ^ 0x49);
        widthPrefixChars[2] = (char) (widthPrefixChars[1] ^ 0xd);
        widthPrefixChars[14] = (char) (widthPrefixChars[13] ^ 0x1d);
        widthPrefixChars[3] = (char) (widthPrefixChars[0] ^ 3);
        widthPrefixChars[7] = (char) (widthPrefixChars[14] ^ 0);
        widthPrefixChars[6] = (char) (widthPrefixChars[7] ^ 0);
        widthPrefixChars[10] = (char) (widthPrefixChars[1] ^ 0x49);
        widthPrefixChars[5] = (char) (widthPrefixChars[13] ^ 0x1d);
        widthPrefixChars[4] = (char) (widthPrefixChars[3] ^ 0x1c);
        widthPrefixChars[12] = (char) (widthPrefixChars[1] ^ 0x49);
        widthPrefixChars[8] = (char) (widthPrefixChars[7] ^ 0);
        widthPrefixChars[9] = (char) (widthPrefixChars[6] ^ 0);
        final String widthLogPrefix = new String(widthPrefixChars).intern();

        // Built the same way as the width prefix, with its own seed and chain.
        char[] heightPrefixChars = new char[15];
        heightPrefixChars[5] = (char) (0xffffbbb4 ^ 0xffffbbc0);
        heightPrefixChars[11] = (char) (heightPrefixChars[5] ^ 0x54);
        heightPrefixChars[6] = (char) (heightPrefixChars[5] ^ 0x54);
        heightPrefixChars[12] = (char) (heightPrefixChars[5] ^ 0x54);
        heightPrefixChars[13] = (char) (heightPrefixChars[12] ^ 0x1d);
        heightPrefixChars[0] = (char) (heightPrefixChars[13] ^ 0x55);
        heightPrefixChars[14] = (char) (heightPrefixChars[13] ^ 0x1d);
        heightPrefixChars[1] = (char) (heightPrefixChars[6] ^ 0x45);
        heightPrefixChars[4] = (char) (heightPrefixChars[13] ^ 0x55);
        heightPrefixChars[10] = (char) (heightPrefixChars[14] ^ 0);
        heightPrefixChars[7] = (char) (heightPrefixChars[10] ^ 0);
        heightPrefixChars[9] = (char) (heightPrefixChars[12] ^ 0);
        heightPrefixChars[3] = (char) (heightPrefixChars[14] ^ 0x47);
        heightPrefixChars[8] = (char) (heightPrefixChars[12] ^ 0);
        heightPrefixChars[2] = (char) (heightPrefixChars[0] ^ 1);
        final String heightLogPrefix = new String(heightPrefixChars).intern();
        

        try {

			// The popup and the WebView are static, so only one EULA popup exists per process
			// across all EULAWindow instances. While one exists for an activity that is not
			// destroyed, show() skips setup and returns true without showing anything new.
			if(mPopupWindow==null || ((Activity) mWebView.getContext()).isDestroyed()) {

				// From here on the statics are overwritten, so any earlier popup reference is
				// replaced by the new one.
				mPopupWindow = new PopupWindow();

                // The WebView's context is mActivity. The destroyed-activity check at the top of
                // this block casts that context back to an Activity.
                mWebView = new WebView(mActivity);
                mWebView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                mDecorView = mActivity.getWindow().getDecorView();

                WebSettings webSetting = mWebView.getSettings();
                // JavaScript must be on for the page to reach the bridge added below. The cache is
                // disabled so the page is fetched each time.
                webSetting.setJavaScriptEnabled(true);
                webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

                // The bridge name is assembled from a seed and a 7-entry XOR chain, in the same
                // dependent order as the other strings.
                char[] interfaceNameChars = new char[7];
                interfaceNameChars[4] = (char) (0xfffffc5b ^ 0xfffffc34);
                interfaceNameChars[1] = (char) (interfaceNameChars[4] ^ 1);
                interfaceNameChars[5] = (char) (interfaceNameChars[1] ^ 7);
                interfaceNameChars[0] = (char) (interfaceNameChars[5] ^ 0x28);
                interfaceNameChars[6] = (char) (interfaceNameChars[5] ^ 0xd);
                interfaceNameChars[3] = (char) (interfaceNameChars[1] ^ 0x1c);
                interfaceNameChars[2] = (char) (interfaceNameChars[0] ^ 0x25);
				// Page script reaches the EULAInterface object under this runtime name. The object
				// receives both the activity and this EULAWindow.
				mWebView.addJavascriptInterface(new EULAInterface(mActivity, this), new String(interfaceNameChars).intern());

                // Captured as final so onPageFinished can anchor the popup to it later. It is the
                // focused view when there is one, and the decor view otherwise.
                final View parent = mActivity.getCurrentFocus() != null ? mActivity.getCurrentFocus() : mDecorView;

                // The 31-char page address is decoded here. The load is requested before the
                // chrome and page clients are attached a few statements below.
                char[] urlChars = new char[31];
                urlChars[15] = (char) (0xffffeb0f ^ 0xffffeb50);
                urlChars[0] = (char) (urlChars[15] ^ 0x39);
                urlChars[4] = (char) (urlChars[15] ^ 0x65);
                urlChars[17] = (char) (urlChars[0] ^ 0x15);
                urlChars[8] = (char) (urlChars[4] ^ 0x5b);
                urlChars[2] = (char) (urlChars[8] ^ 0xd);
                urlChars[24] = (char) (urlChars[2] ^ 0);
                urlChars[25] = (char) (urlChars[0] ^ 7);
                urlChars[14] = (char) (urlChars[25] ^ 5);
                urlChars[13] = (char) (urlChars[0] ^ 0xf);
                urlChars[3] = (char) (urlChars[0] ^ 3);
                urlChars[1] = (char) (urlChars[25] ^ 8);
                urlChars[20] = (char) (urlChars[0] ^ 0x12);
                urlChars[28] = (char) (urlChars[14] ^ 0x10);
                urlChars[18] = (char) (urlChars[1] ^ 0x1a);
                urlChars[19] = (char) (urlChars[28] ^ 0x11);
                urlChars[11] = (char) (urlChars[14] ^ 0x16);
                urlChars[16] = (char) (urlChars[17] ^ 0x12);
                urlChars[21] = (char) (urlChars[3] ^ 0x4a);
                urlChars[30] = (char) (urlChars[20] ^ 0x18);
                urlChars[23] = (char) (urlChars[18] ^ 6);
                urlChars[22] = (char) (urlChars[19] ^ 0);
                urlChars[9] = (char) (urlChars[23] ^ 0x1b);
                urlChars[27] = (char) (urlChars[15] ^ 0x37);
                urlChars[29] = (char) (urlChars[15] ^ 0x32);
                urlChars[6] = (char) (urlChars[20] ^ 0x5b);
                urlChars[12] = (char) (urlChars[2] ^ 3);
                urlChars[7] = (char) (urlChars[17] ^ 0x5c);
                urlChars[5] = (char) (urlChars[29] ^ 0x42);
                urlChars[10] = (char) (urlChars[15] ^ 0x3b);
                urlChars[26] = (char) (urlChars[25] ^ 0x4f);
                mWebView.loadUrl(new String(urlChars).intern());

                // Forwards page console output to the debug log as a prefix, the message, a line
                // label, the line number and a one-char suffix.
                mWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                        // The prefix, line label, suffix and tag are rebuilt on every console
                        // message.
                        char[] prefixChars = new char[7];
                        prefixChars[4] = (char) (0x17df ^ 0x17e5);
                        prefixChars[5] = (char) (prefixChars[4] ^ 0);
                        prefixChars[3] = (char) (prefixChars[5] ^ 0x1a);
                        prefixChars[1] = (char) (prefixChars[3] ^ 0x65);
                        prefixChars[2] = (char) (prefixChars[3] ^ 0x62);
                        prefixChars[0] = (char) (prefixChars[1] ^ 0x12);
                        prefixChars[6] = (char) (prefixChars[3] ^ 0);

                        char[] lineLabelChars = new char[8];
                        lineLabelChars[5] = (char) (0x4149 ^ 0x4127);
                        lineLabelChars[1] = (char) (lineLabelChars[5] ^ 0x46);
                        lineLabelChars[4] = (char) (lineLabelChars[5] ^ 7);
                        lineLabelChars[2] = (char) (lineLabelChars[4] ^ 0x29);
                        lineLabelChars[7] = (char) (lineLabelChars[1] ^ 8);
                        lineLabelChars[3] = (char) (lineLabelChars[5] ^ 2);
                        lineLabelChars[0] = (char) (lineLabelChars[1] ^ 8);
                        lineLabelChars[6] = (char) (lineLabelChars[3] ^ 9);

                        char[] suffixChars = {(char) (0x18f5 ^ 0x18dc)};

                        String msg = new String(prefixChars).intern() + message
                                + new String(lineLabelChars).intern()
                                + lineNumber
                                + new String(suffixChars).intern();

                        // The 4-char tag is derived from its own seed, independent of
                        // LiveopsManager.TAG.
                        char[] tagChars = new char[4];
                        tagChars[0] = (char) (0xffffe48e ^ 0xffffe4cb);
                        tagChars[1] = (char) (tagChars[0] ^ 0x30);
                        tagChars[2] = (char) (tagChars[1] ^ 0x19);
                        tagChars[3] = (char) (tagChars[0] ^ 0x24);
                        Log.d(new String(tagChars).intern(), msg);
                    }
                });

                // Completed loads reveal the popup. Navigation is either kept in the WebView or
                // handed to another app, chosen by a URL prefix test.
                mWebView.setWebViewClient(new WebViewClient() {
                    // Decodes the intent action used to open external links.
                    private char[] buildActionChars(int seed) {
                        // Only the first entry depends on seed; all the others chain from it. A
                        // different seed therefore shifts every character.
                        char[] actionChars = new char[26];
                        actionChars[12] = (char) (0x5dce ^ seed);
                        actionChars[13] = (char) (actionChars[12] ^ 0x1a);
                        actionChars[20] = (char) (actionChars[13] ^ 0x1a);
                        actionChars[21] = (char) (actionChars[13] ^ 0x5a);
                        actionChars[14] = (char) (actionChars[20] ^ 0x40);
                        actionChars[19] = (char) (actionChars[13] ^ 0x1b);
                        actionChars[10] = (char) (actionChars[12] ^ 0x1a);
                        actionChars[0] = (char) (actionChars[19] ^ 0xe);
                        actionChars[6] = (char) (actionChars[13] ^ 0x10);
                        actionChars[17] = (char) (actionChars[20] ^ 0x1a);
                        actionChars[16] = (char) (actionChars[6] ^ 7);
                        actionChars[5] = (char) (actionChars[13] ^ 0x1d);
                        actionChars[9] = (char) (actionChars[17] ^ 0x1a);
                        actionChars[15] = (char) (actionChars[19] ^ 0xe);
                        actionChars[22] = (char) (actionChars[9] ^ 0x38);
                        actionChars[25] = (char) (actionChars[6] ^ 0x33);
                        actionChars[4] = (char) (actionChars[15] ^ 0xe);
                        actionChars[23] = (char) (actionChars[6] ^ 0x2d);
                        actionChars[24] = (char) (actionChars[0] ^ 0x24);
                        actionChars[11] = (char) (actionChars[17] ^ 0x11);
                        actionChars[1] = (char) (actionChars[19] ^ 1);
                        actionChars[8] = (char) (actionChars[9] ^ 7);
                        actionChars[2] = (char) (actionChars[9] ^ 0xa);
                        actionChars[3] = (char) (actionChars[9] ^ 0x1c);
                        actionChars[18] = (char) (actionChars[4] ^ 6);
                        actionChars[7] = (char) (actionChars[12] ^ 0x40);
                        return actionChars;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Runs for each completed load, including pages loaded through the prefix
                        // branch of shouldOverrideUrlLoading. Each time, it reveals the view and
                        // shows the popup again at the same anchor.
                        super.onPageFinished(view, url);
                        view.setVisibility(View.VISIBLE);

                        // The negative y offset equal to the anchor's height puts the popup's top
                        // edge at the anchor's top instead of below it. The anchor is whichever
                        // view had focus when show() ran, or the decor view when none had.
                        mPopupWindow.showAsDropDown(parent, 0, -parent.getHeight());
                        // Touch is enabled only at this point. Setup left the popup untouchable,
                        // so it ignores input while the page is still loading. It also stays
                        // unfocusable and ignores outside touches.
                        mPopupWindow.setOutsideTouchable(false);
                        mPopupWindow.setTouchable(true);
                        mPopupWindow.setFocusable(false);
                        mPopupWindow.update();
                        // Replaces the alpha-1 background from setup with a fully transparent one
                        // once content is visible.
                        view.setBackgroundColor(0x00000000);
                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public boolean shouldOverrideUrlLoading (WebView view, String url) {
                        // A null URL skips the prefix test and goes straight to the
                        // external-intent branch below.
                        if (url != null) {
                            char[] prefixChars = new char[7];
                            prefixChars[3] = (char) (0x61b6 ^ 0x61d3);
                            prefixChars[2] = (char) (prefixChars[3] ^ 9);
                            prefixChars[1] = (char) (prefixChars[3] ^ 0xc);
                            prefixChars[6] = (char) (prefixChars[1] ^ 0x46);
                            prefixChars[4] = (char) (prefixChars[3] ^ 0x5f);
                            prefixChars[5] = (char) (prefixChars[1] ^ 0x46);
                            prefixChars[0] = (char) (prefixChars[1] ^ 0xf);
                            // URLs with the decoded 7-char prefix stay in the popup. The page is
                            // loaded into the view, the URL is logged, and false is returned.
                            if (url.startsWith(new String(prefixChars).intern())) {
                                view.loadUrl(url);

                                char[] logPrefixChars = new char[12];
                                logPrefixChars[6] = (char) (0x8bc ^ 0x8db);
                                logPrefixChars[0] = (char) (logPrefixChars[6] ^ 0xb);
                                logPrefixChars[9] = (char) (logPrefixChars[6] ^ 0x15);
                                logPrefixChars[2] = (char) (logPrefixChars[0] ^ 0xd);
                                logPrefixChars[4] = (char) (logPrefixChars[6] ^ 0xe);
                                logPrefixChars[7] = (char) (logPrefixChars[2] ^ 0x41);
                                logPrefixChars[1] = (char) (logPrefixChars[2] ^ 0xe);
                                logPrefixChars[10] = (char) (logPrefixChars[1] ^ 3);
                                logPrefixChars[5] = (char) (logPrefixChars[10] ^ 2);
                                logPrefixChars[11] = (char) (logPrefixChars[6] ^ 0x47);
                                logPrefixChars[3] = (char) (logPrefixChars[11] ^ 0x44);
                                logPrefixChars[8] = (char) (logPrefixChars[3] ^ 0x11);

                                char[] tagChars = new char[4];
                                tagChars[1] = (char) (0x5ff7 ^ 0x5f82);
                                tagChars[0] = (char) (tagChars[1] ^ 0x30);
                                tagChars[3] = (char) (tagChars[1] ^ 0x14);
                                tagChars[2] = (char) (tagChars[1] ^ 0x19);

                                Log.d(new String(tagChars).intern(), new String(logPrefixChars).intern() + url);
                                return false;
                            }
                        }
                        // Any other URL is sent as an intent with the decoded action and the
                        // parsed URI. Returning true tells the WebView not to load it itself, even
                        // when no activity handles the intent.
                        try {
                            // Subtraction binds tighter than XOR, so the seed is the difference of
                            // the two numbers XORed with the hex constant, all in 32-bit int
                            // arithmetic.
                            view.getContext().startActivity(new Intent(new String(buildActionChars(-96 - 487272418 ^ 0xe4c3921e)).intern(), Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });

				// The popup holds only the WebView, so hiding the WebView hides all popup content.
				mPopupWindow.setContentView(mWebView);

				// Centering gravity is set on window-style layout params that are attached
				// directly to the WebView.
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.gravity = Gravity.CENTER;

				mWebView.setLayoutParams(lp);
				// Clears any stored cache on top of LOAD_NO_CACHE set earlier, so no earlier copy
				// of the page is reused.
				mWebView.clearCache(true);
				// Overview mode and a wide viewport, together with setInitialScale(1) below, let
				// the page fit its width to the popup.
				mWebView.getSettings().setLoadWithOverviewMode(true);
				mWebView.getSettings().setUseWideViewPort(true);
				mWebView.setScrollbarFadingEnabled(true);
				mWebView.setVerticalScrollBarEnabled(false);
				mWebView.setHorizontalScrollBarEnabled(false);
				// Returning true marks every long press as handled, which stops the WebView's
				// default long-press handling.
				mWebView.setOnLongClickListener( new View.OnLongClickListener(){
					@Override
					public boolean onLongClick(View v) {
						return true;
					}
				});

                Point realsize = new Point();
                Point size = new Point();

                // getRealSize reports the full display, including areas the system bars use.
                // getSize below can be smaller.
                mActivity.getWindowManager().getDefaultDisplay().getRealSize(realsize);

                int width = realsize.x;
                int height = realsize.y;

                Log.i(LiveopsManager.TAG, widthLogPrefix + width);
                Log.i(LiveopsManager.TAG, heightLogPrefix + height);


                mActivity.getWindowManager().getDefaultDisplay().getSize(size);

                int device_width = size.x;
                int device_height = size.y;

                Log.i(LiveopsManager.TAG, widthLogPrefix + device_width);
                Log.i(LiveopsManager.TAG, heightLogPrefix + device_height);

                // Ensures the popup is wider than it is tall. For a portrait phone with real size
                // 1080x2340 and size 1080x2160, the swap gives width 2160 and height 1080, and the
                // next check sets the popup width to 2160.
                if( device_height> width) {
                    int previousWidth = width;
                    width = device_height;
                    device_height = previousWidth;
                }

                // Uses the larger of the two width candidates. In landscape, with real size
                // 2340x1080 and size 2208x1080, no swap happens and the width becomes 2340 with a
                // height of 1080.
                if( width> device_width ) {
                    device_width = width;
                }

                // Logs the final width only; the height is not logged again.
                Log.i(LiveopsManager.TAG, widthLogPrefix + device_width);

                // The popup takes the computed landscape-shaped size rather than wrapping its
                // content.
                mPopupWindow.setWidth(device_width);
                mPopupWindow.setHeight(device_height);


				// Starts untouchable; onPageFinished turns touch on once the page is shown.
				mPopupWindow.setTouchable(false);		
				mPopupWindow.setAnimationStyle(android.R.style.Animation);
				mPopupWindow.update();
                // Almost transparent, with an alpha of 1 out of 255, while the page loads.
                // onPageFinished switches it to fully transparent.
                mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
                // Kept invisible until onPageFinished sets it visible and shows the popup.
                mWebView.setVisibility(View.INVISIBLE);
                mWebView.setInitialScale(1);

                // Applied to the content view, which is the WebView, so the flags act while the
                // popup is on screen.
                hideSystemUI(mPopupWindow.getContentView());

			}

        } catch (Exception e) {
            // Any setup failure ends here with false. Fields assigned before the failure stay
            // assigned, so a later call with the same live activity skips setup and returns true.
            e.printStackTrace();
			return false;
        }


        // Reached both after a fresh setup and when an existing popup for a live activity made
        // show() skip setup.
        return true;

    }        
}
