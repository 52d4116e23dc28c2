/*
 * Connects the Billing SDK to the game. purchaseIap builds a PayInfo from a price, SKU and custom
 * ID and starts a payment with Billing.doBilling. The outcome comes back later to the PayCallback
 * that the constructor registers. That callback sorts each result by its ResultCode into success,
 * cancel or any other code, logs it, and passes the custom ID to the matching AppActivity static
 * hook. The callback is registered only in the constructor, so an instance must exist before
 * purchaseIap is called for results to reach the game.
 */
package com.talrira.billing;

import android.content.Context;
import android.util.Log;

import com.talrira.hcr2.AppActivity;
import com.talrator.mysdk.api.Billing;
import com.talrator.mysdk.api.billing.BillingResult;
import com.talrator.mysdk.api.billing.IAPInfo;
import com.talrator.mysdk.api.billing.PayCallback;
import com.talrator.mysdk.api.billing.PayInfo;
import com.talrator.mysdk.api.billing.ResultCode;

public class BillingHandlerTalraTor {

    private static final int PURCHASE_REQUEST = 20020;

    private static final String TAG = new String(new char[] { 'h', 'c', 'r', '2', ' ', '-', ' ', 'B', 'i',
            'l', 'l', 'i', 'n', 'g' }).intern();

    /**
     * Static, so each construction overwrites it and all instances share the last context passed
     * in.
     */
    private static Context mContext;

    public BillingHandlerTalraTor(Context context) {
        mContext = context;

        // The callback body runs once for each result the SDK delivers, not at registration time.
        Billing.setPayCallback(new PayCallback() {

            @Override
            public void onBillingResult(BillingResult result) {
                // Each char array is filled from one seed: the first assignment XORs two
                // constants, and every later slot is derived from a slot assigned above it. The
                // assignments must therefore keep this order, since moving one before its source
                // would read a slot that is still zero.
                char[] cancelChars = new char[35];
                cancelChars[12] = (char) (0x7a56 ^ 0x7a33);
                cancelChars[24] = (char) (cancelChars[12] ^ 0xc);
                cancelChars[2] = (char) (cancelChars[24] ^ 0xc);
                cancelChars[8] = (char) (cancelChars[24] ^ 0xa);
                cancelChars[10] = (char) (cancelChars[12] ^ 9);
                cancelChars[34] = (char) (cancelChars[12] ^ 0x45);
                cancelChars[23] = (char) (cancelChars[2] ^ 9);
                cancelChars[16] = (char) (cancelChars[34] ^ 0x61);
                cancelChars[25] = (char) (cancelChars[23] ^ 2);
                cancelChars[21] = (char) (cancelChars[24] ^ 0);
                cancelChars[22] = (char) (cancelChars[8] ^ 0xf);
                cancelChars[9] = (char) (cancelChars[16] ^ 0x24);
                cancelChars[26] = (char) (cancelChars[8] ^ 4);
                cancelChars[7] = (char) (cancelChars[10] ^ 2);
                cancelChars[1] = (char) (cancelChars[26] ^ 0x14);
                cancelChars[20] = (char) (cancelChars[24] ^ 0x2b);
                cancelChars[0] = (char) (cancelChars[7] ^ 0x3b);
                cancelChars[31] = (char) (cancelChars[22] ^ 9);
                cancelChars[6] = (char) (cancelChars[0] ^ 0x34);
                cancelChars[4] = (char) (cancelChars[25] ^ 0x4e);
                cancelChars[15] = (char) (cancelChars[21] ^ 0x20);
                cancelChars[33] = (char) (cancelChars[16] ^ 0x7b);
                cancelChars[28] = (char) (cancelChars[9] ^ 0x2c);
                cancelChars[13] = (char) (cancelChars[1] ^ 0x17);
                cancelChars[11] = (char) (cancelChars[4] ^ 0x4c);
                cancelChars[29] = (char) (cancelChars[26] ^ 9);
                cancelChars[30] = (char) (cancelChars[11] ^ 8);
                cancelChars[32] = (char) (cancelChars[28] ^ 0x31);
                cancelChars[14] = (char) (cancelChars[23] ^ 0x4c);
                cancelChars[5] = (char) (cancelChars[33] ^ 0x79);
                cancelChars[27] = (char) (cancelChars[6] ^ 0x41);
                cancelChars[17] = (char) (cancelChars[2] ^ 0x35);
                cancelChars[3] = (char) (cancelChars[11] ^ 0x1e);
                cancelChars[18] = (char) (cancelChars[28] ^ 0x67);
                cancelChars[19] = (char) (cancelChars[26] ^ 0x47);
                // The interned string is placed before the custom ID in the cancel log line below.
                String cancelPrefix = new String(cancelChars).intern();

                // Built the same way from its own seed; only the log line for other result codes
                // uses it.
                char[] errorChars = new char[27];
                errorChars[22] = (char) (0xffffb16c ^ 0xffffb108);
                errorChars[25] = (char) (errorChars[22] ^ 0x5e);
                errorChars[19] = (char) (errorChars[25] ^ 0x1a);
                errorChars[2] = (char) (errorChars[25] ^ 0x6a);
                errorChars[0] = (char) (errorChars[2] ^ 0x19);
                errorChars[6] = (char) (errorChars[0] ^ 0x20);
                errorChars[20] = (char) (errorChars[19] ^ 0x69);
                errorChars[9] = (char) (errorChars[6] ^ 0xd);
                errorChars[10] = (char) (errorChars[19] ^ 0xe);
                errorChars[21] = (char) (errorChars[19] ^ 0x4e);
                errorChars[11] = (char) (errorChars[10] ^ 0xe);
                errorChars[4] = (char) (errorChars[9] ^ 0x22);
                errorChars[3] = (char) (errorChars[25] ^ 0x1a);
                errorChars[26] = (char) (errorChars[4] ^ 0x66);
                errorChars[5] = (char) (errorChars[9] ^ 5);
                errorChars[15] = (char) (errorChars[5] ^ 0xd);
                errorChars[14] = (char) (errorChars[2] ^ 0x3c);
                errorChars[1] = (char) (errorChars[15] ^ 0x2d);
                errorChars[16] = (char) (errorChars[21] ^ 7);
                errorChars[13] = (char) (errorChars[0] ^ 0x20);
                errorChars[17] = (char) (errorChars[14] ^ 2);
                errorChars[24] = (char) (errorChars[21] ^ 0x16);
                errorChars[18] = (char) (errorChars[4] ^ 0x21);
                errorChars[23] = (char) (errorChars[6] ^ 0xc);
                errorChars[8] = (char) (errorChars[3] ^ 0x45);
                errorChars[7] = (char) (errorChars[17] ^ 2);
                errorChars[12] = (char) (errorChars[6] ^ 0x2b);
                String errorPrefix = new String(errorChars).intern();

                // Same chained scheme; used only in the success log line.
                char[] successChars = new char[17];
                successChars[11] = (char) (0xffff8a4f ^ 0xffff8a2c);
                successChars[7] = (char) (successChars[11] ^ 0x43);
                successChars[6] = (char) (successChars[11] ^ 4);
                successChars[4] = (char) (successChars[11] ^ 0xa);
                successChars[16] = (char) (successChars[11] ^ 0x43);
                successChars[8] = (char) (successChars[6] ^ 0x14);
                successChars[13] = (char) (successChars[8] ^ 0);
                successChars[3] = (char) (successChars[7] ^ 0x4c);
                successChars[0] = (char) (successChars[13] ^ 0x31);
                successChars[12] = (char) (successChars[4] ^ 0xc);
                successChars[14] = (char) (successChars[12] ^ 0x16);
                successChars[15] = (char) (successChars[8] ^ 0x49);
                successChars[2] = (char) (successChars[3] ^ 0);
                successChars[1] = (char) (successChars[13] ^ 0x1a);
                successChars[9] = (char) (successChars[6] ^ 0x12);
                successChars[5] = (char) (successChars[15] ^ 0x54);
                successChars[10] = (char) (successChars[12] ^ 6);
                String successPrefix = new String(successChars).intern();

                // Same scheme again; the result is the tag for every Log.d call in this callback.
                char[] logTagChars = new char[14];
                logTagChars[11] = (char) (0xffffbee7 ^ 0xffffbe8e);
                logTagChars[4] = (char) (logTagChars[11] ^ 0x49);
                logTagChars[10] = (char) (logTagChars[4] ^ 0x4c);
                logTagChars[3] = (char) (logTagChars[10] ^ 0x5e);
                logTagChars[12] = (char) (logTagChars[11] ^ 7);
                logTagChars[13] = (char) (logTagChars[11] ^ 0xe);
                logTagChars[6] = (char) (logTagChars[10] ^ 0x4c);
                logTagChars[5] = (char) (logTagChars[13] ^ 0x4a);
                logTagChars[8] = (char) (logTagChars[5] ^ 0x44);
                logTagChars[1] = (char) (logTagChars[13] ^ 4);
                logTagChars[7] = (char) (logTagChars[6] ^ 0x62);
                logTagChars[2] = (char) (logTagChars[12] ^ 0x1c);
                logTagChars[9] = (char) (logTagChars[6] ^ 0x4c);
                logTagChars[0] = (char) (logTagChars[13] ^ 0xf);
                String logTag = new String(logTagChars).intern();

                // Any exception thrown in a branch, including one from the AppActivity hooks,
                // lands in the single catch below and is only printed, so the callback returns
                // normally to the SDK.
                try {
                    // The game is told first, with both the custom ID and the SDK's order ID.
                    // confirmGoodsGiven runs only if onIapPurchased returns without throwing,
                    // because an exception there jumps straight to the catch and skips the
                    // confirmation.
                    if (result.getResultCode() == ResultCode.SUCCESS){
                        Log.d(logTag, successPrefix + result.getPayInfo().getCustomID());
                        AppActivity.onIapPurchased(result.getPayInfo().getCustomID(), result.getPayInfo().getOrderID());
                        result.confirmGoodsGiven();
                    } else if (result.getResultCode() == ResultCode.CANCELED){
                        Log.d(logTag, cancelPrefix + result.getPayInfo().getCustomID());
                        AppActivity.onIapCancelled(result.getPayInfo().getCustomID());
                    } else {
                        // An eight-character label built by the same chaining, placed between the
                        // custom ID and the result code in the log line.
                        char[] codeLabelChars = new char[8];
                        codeLabelChars[2] = (char) (0x7af0 ^ 0x7ab3);
                        codeLabelChars[6] = (char) (codeLabelChars[2] ^ 0x79);
                        codeLabelChars[7] = (char) (codeLabelChars[2] ^ 0x63);
                        codeLabelChars[3] = (char) (codeLabelChars[6] ^ 0x55);
                        codeLabelChars[1] = (char) (codeLabelChars[7] ^ 0);
                        codeLabelChars[4] = (char) (codeLabelChars[2] ^ 0x27);
                        codeLabelChars[0] = (char) (codeLabelChars[7] ^ 0xc);
                        codeLabelChars[5] = (char) (codeLabelChars[0] ^ 0x49);
                        Log.d(logTag, errorPrefix + result.getPayInfo().getCustomID() + new String(codeLabelChars).intern() + result.getResultCode());
                        AppActivity.onIapError(result.getPayInfo().getCustomID(), result.getResultCode().toString(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void setupIaps(final String[] mutualList) {
    }

    /**
     * Starts one payment, and the outcome arrives later through the constructor's callback. The id
     * becomes the PayInfo custom ID, the field that callback reads back from the result and passes
     * to every AppActivity hook.
     */
    public static void purchaseIap(String id, String sku, int price){
        try {
            // The sku fills both string parameters of IAPInfo, and price is passed through
            // unchanged as an int with no unit conversion here.
            IAPInfo iapInfo = new IAPInfo(price, sku, sku);
            PayInfo payInfo = new PayInfo.Builder(iapInfo).withCustomID(id).build();
            Billing.doBilling(payInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume() {
    }
}
