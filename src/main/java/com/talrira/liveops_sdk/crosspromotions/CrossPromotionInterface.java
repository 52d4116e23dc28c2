/*
 * Bridges script in a page to the cross-promotion dialog: its methods marked with
 * JavascriptInterface are the calls the page can make. The yes, no and never handlers each notify
 * the dialog of the choice and dismiss it, and promoLoaded reports that the promotion has finished
 * loading. Each handler except showToast first writes a fixed message to the error log, and the
 * shared state is just the context and dialog captured at construction.
 */
package com.talrira.liveops_sdk.crosspromotions;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.talrira.liveops_sdk.utils.Log;

public class CrossPromotionInterface {
    /**
     * Used only as the context for toasts requested by the page.
     */
    private Context mContext;
    /**
     * Receives every button and load callback; it is never null-checked, so a null dialog makes
     * each handler except showToast throw a NullPointerException.
     */
    private HtmlCrossPromotionDialog mCrossPromotionDialog;

    /**
     * Logs a fixed message, then stores both references without validating them.
     */
    public CrossPromotionInterface(Context c, HtmlCrossPromotionDialog dialog) {
        // Each entry is set from a constant or from an entry assigned above it, so reordering
        // these assignments would read entries still holding the default zero character.
        char[] message = new char[33];
        message[15] = (char) (0x7cc9 ^ 0x7caf);
        message[7] = (char) (message[15] ^ 9);
        message[20] = (char) (message[7] ^ 0x42);
        message[9] = (char) (message[20] ^ 0xd);
        message[19] = (char) (message[7] ^ 0x4f);
        message[8] = (char) (message[9] ^ 0x4e);
        message[27] = (char) (message[19] ^ 0xd);
        message[32] = (char) (message[7] ^ 0x51);
        message[13] = (char) (message[8] ^ 0xb);
        message[0] = (char) (message[9] ^ 0x50);
        message[26] = (char) (message[32] ^ 0x13);
        message[18] = (char) (message[15] ^ 3);
        message[25] = (char) (message[19] ^ 0xd);
        message[2] = (char) (message[8] ^ 1);
        message[17] = (char) (message[18] ^ 6);
        message[4] = (char) (message[15] ^ 9);
        message[31] = (char) (message[0] ^ 0x5d);
        message[12] = (char) (message[31] ^ 0x59);
        message[5] = (char) (message[25] ^ 0x59);
        message[23] = (char) (message[9] ^ 0xd);
        message[29] = (char) (message[9] ^ 0xd);
        message[3] = (char) (message[12] ^ 0x19);
        message[30] = (char) (message[19] ^ 0xd);
        message[14] = (char) (message[25] ^ 0x5f);
        message[10] = (char) (message[7] ^ 6);
        message[11] = (char) (message[9] ^ 0x4e);
        message[6] = (char) (message[18] ^ 0xc);
        message[24] = (char) (message[27] ^ 0);
        message[28] = (char) (message[32] ^ 0x13);
        message[21] = (char) (message[8] ^ 0x43);
        message[1] = (char) (message[9] ^ 0x52);
        message[22] = (char) (message[10] ^ 0x44);
        message[16] = (char) (message[6] ^ 8);
        // The array is turned into a string, interned and written at error level, so the message
        // appears even when lower log levels are filtered out.
        Log.e(new String().intern(), new String(message).intern());
        this.mContext = c;
        this.mCrossPromotionDialog = dialog;
    }

    /**
     * Lets the page show arbitrary text as a short-duration toast using the stored context.
     */
    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dismisses the dialog before reporting the click, so yesButtonClicked runs after
     * dismissPromotion has been called.
     */
    @JavascriptInterface
    public void yesButton() {
        // Built the same way as the constructor's message: each entry depends on one assigned
        // earlier.
        char[] message = new char[11];
        message[4] = (char) (0xfffff39a ^ 0xfffff3ea);
        message[10] = (char) (message[4] ^ 0x14);
        message[6] = (char) (message[10] ^ 1);
        message[8] = (char) (message[6] ^ 0x16);
        message[2] = (char) (message[6] ^ 0x16);
        message[1] = (char) (message[2] ^ 0x16);
        message[0] = (char) (message[2] ^ 0xa);
        message[3] = (char) (message[10] ^ 0x44);
        message[7] = (char) (message[0] ^ 0xa);
        message[5] = (char) (message[2] ^ 1);
        message[9] = (char) (message[7] ^ 0x16);
        Log.e(new String().intern(), new String(message).intern());
        mCrossPromotionDialog.dismissPromotion();
        mCrossPromotionDialog.yesButtonClicked();
    }

    /**
     * Unlike yesButton, reports the click first and dismisses afterwards, so noButtonClicked runs
     * while the promotion is still showing.
     */
    @JavascriptInterface
    public void noButton() {
        // The ten entries are filled in dependency order, starting from the one computed from two
        // constants.
        char[] message = new char[10];
        message[8] = (char) (0x2c4a ^ 0x2c2f);
        message[0] = (char) (message[8] ^ 0xb);
        message[4] = (char) (message[8] ^ 0x17);
        message[2] = (char) (message[4] ^ 0x52);
        message[6] = (char) (message[2] ^ 0x53);
        message[1] = (char) (message[0] ^ 1);
        message[9] = (char) (message[1] ^ 0xb);
        message[3] = (char) (message[1] ^ 0x1f);
        message[5] = (char) (message[4] ^ 0x17);
        message[7] = (char) (message[0] ^ 0x1d);
        Log.e(new String().intern(), new String(message).intern());
        // The call order here is the reverse of yesButton's.
        mCrossPromotionDialog.noButtonClicked();
        mCrossPromotionDialog.dismissPromotion();
    }

    /**
     * Notifies and dismisses before logging, so if either call throws, the message below is never
     * written.
     */
    @JavascriptInterface
    public void neverButton() {
        mCrossPromotionDialog.neverButtonClicked();
        mCrossPromotionDialog.dismissPromotion();
        // The thirteen entries are derived in the same chained way as the other messages.
        char[] message = new char[13];
        message[12] = (char) (0xfffff567 ^ 0xfffff503);
        message[11] = (char) (message[12] ^ 1);
        message[10] = (char) (message[11] ^ 0x16);
        message[1] = (char) (message[12] ^ 1);
        message[7] = (char) (message[1] ^ 0x17);
        message[5] = (char) (message[11] ^ 0x45);
        message[9] = (char) (message[12] ^ 0x17);
        message[3] = (char) (message[5] ^ 0x45);
        message[4] = (char) (message[12] ^ 0x16);
        message[6] = (char) (message[9] ^ 3);
        message[2] = (char) (message[10] ^ 5);
        message[8] = (char) (message[11] ^ 0);
        message[0] = (char) (message[1] ^ 0xb);
        Log.e(new String().intern(), new String(message).intern());
    }

    /**
     * Signals that the page content is ready; it neither dismisses the dialog nor takes any
     * argument from the page.
     */
    @JavascriptInterface
    public void promoLoaded() {
        char[] message = new char[15];
        message[9] = (char) (0xffffa5c7 ^ 0xffffa5ab);
        message[4] = (char) (message[9] ^ 0x1e);
        message[5] = (char) (message[4] ^ 0x1d);
        message[2] = (char) (message[9] ^ 0x4c);
        message[6] = (char) (message[2] ^ 0x4d);
        message[1] = (char) (message[2] ^ 0x4e);
        message[11] = (char) (message[4] ^ 0x13);
        message[10] = (char) (message[9] ^ 3);
        message[12] = (char) (message[2] ^ 0x44);
        message[0] = (char) (message[10] ^ 0x20);
        message[8] = (char) (message[4] ^ 0x52);
        message[14] = (char) (message[1] ^ 0xa);
        message[3] = (char) (message[11] ^ 0x11);
        message[7] = (char) (message[10] ^ 0);
        message[13] = (char) (message[4] ^ 0x17);
        Log.e(new String().intern(), new String(message).intern());
        // Runs after the log entry, so the message is recorded even if this callback throws.
        mCrossPromotionDialog.onPromotionLoaded();
    }
}
