/*
 * Sends a purchase receipt to the billing service for confirmation, but only when a stored
 * preference flag allows it. When the flag is on, makeRequest builds a GoodsConfirmRequest from
 * the stored app id and the caller's vendor, receipt and JSON data, logs it, and hands it to a
 * RequestExecutor. The executor calls BillingService.confirmGoods and retries after failures
 * before passing the last error to the caller's callback. When the flag is off, it logs an error
 * and reports a GOODS_CONFIRM_DISABLED failure without contacting the service. Each makeRequest
 * call creates its own executor, so retry counts are never shared between requests.
 */
package com.talrator.mysdk.core.billing;

import com.talrator.mysdk.api.billing.GoodsConfirmResult;
import com.talrator.mysdk.api.billing.GoodsConfirmResultCallback;
import com.talrator.mysdk.api.util.ErrorResponse;
import com.talrator.mysdk.core.data.sharedpreferences.PrefProvider;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.settings.Config;

import java.util.UUID;

import org.json.JSONObject;

/**
 *  Given a configured callback, creates and dispatches a GoodsConfirmRequest
 */
public class GoodsConfirmHandler {

    private static final String TAG = "MySDK_Billing";
    private static final Logger logger = Logger.getLogger(GoodsConfirmHandler.class);
    /**
     * Number of extra attempts allowed after the first one fails, so one request is sent to the
     * service at most four times. The executor counts retries 3, 2, 1 and re-sends at each, then
     * reports the error when the count reaches 0.
     */
    private static final int RETRY_COUNT = 3;

    /**
     * Shared by every RequestExecutor this handler creates; the handler itself keeps no
     * per-request state.
     */
    private final BillingService billingService;


    /**
     * @param billingService Service which performs the confirmation
     */
    public GoodsConfirmHandler(BillingService billingService) {
        this.billingService = billingService;
    }

    /**
     * Sends a goods confirm request if enabled
     * Fails instantly if disabled
     */
    public void makeRequest(String vendor,
                            String receiptId,
                            JSONObject extraData,
                            JSONObject vendorParams,
                            GoodsConfirmResultCallback callback) {

        // The flag is read on every call, so changing the preference affects the next request
        // without building a new handler.
        boolean isEnabled = PrefProvider.INSTANCE.getBoolean(Config.GOODS_CONFIRM_REQUESTS_ENABLED);

        // The log tag is assembled at runtime. Element 0 comes from XOR-ing two constants, and
        // every later element is derived from an element already assigned. The assignments must
        // therefore stay in this order: moving one before its source would read an unset zero char
        // and change the result.
        char[] tagChars = new char[13];
        tagChars[0] = (char) (0x48d1 ^ 0x489c);
        tagChars[10] = (char) (tagChars[0] ^ 0x24);
        tagChars[3] = (char) (tagChars[0] ^ 9);
        tagChars[12] = (char) (tagChars[10] ^ 0xe);
        tagChars[9] = (char) (tagChars[3] ^ 0x28);
        tagChars[5] = (char) (tagChars[9] ^ 0x33);
        tagChars[11] = (char) (tagChars[3] ^ 0x2a);
        tagChars[4] = (char) (tagChars[11] ^ 0x25);
        tagChars[2] = (char) (tagChars[5] ^ 0xc);
        tagChars[7] = (char) (tagChars[3] ^ 0x2d);
        tagChars[1] = (char) (tagChars[7] ^ 0x10);
        tagChars[8] = (char) (tagChars[12] ^ 0xb);
        tagChars[6] = (char) (tagChars[7] ^ 0x2b);
        // intern() returns the pooled canonical instance, so repeated calls reuse one String
        // object for equal content.
        String tag = new String(tagChars).intern();

        if (isEnabled) {
            // The app id comes from stored preferences, not from the caller, so every request uses
            // the configured id.
            String appId = PrefProvider.INSTANCE.getString(Config.APP_ID);
            // The with* calls replace the Builder's empty-JSON defaults with whatever the caller
            // passed, including null. No callback is set on the request: the caller's callback
            // goes to the executor instead.
            GoodsConfirmRequest request = new GoodsConfirmRequest.Builder(appId, vendor, receiptId)
                    .withExtraData(extraData)
                    .withVendorParams(vendorParams)
                    .build();

            // The log prefix is built the same way as the tag: a seed constant, then each element
            // derived from one set earlier, so the statement order matters.
            char[] messageChars = new char[22];
            messageChars[11] = (char) (0x54b3 ^ 0x54de);
            messageChars[13] = (char) (messageChars[11] ^ 0x1f);
            messageChars[5] = (char) (messageChars[11] ^ 0x2e);
            messageChars[14] = (char) (messageChars[11] ^ 8);
            messageChars[7] = (char) (messageChars[14] ^ 0xb);
            messageChars[8] = (char) (messageChars[14] ^ 3);
            messageChars[1] = (char) (messageChars[5] ^ 0x2c);
            messageChars[15] = (char) (messageChars[11] ^ 0x1c);
            messageChars[3] = (char) (messageChars[13] ^ 0x16);
            messageChars[12] = (char) (messageChars[11] ^ 0x4d);
            messageChars[0] = (char) (messageChars[1] ^ 0x28);
            messageChars[21] = (char) (messageChars[1] ^ 0x4f);
            messageChars[2] = (char) (messageChars[21] ^ 0x4f);
            messageChars[19] = (char) (messageChars[2] ^ 0x1b);
            messageChars[9] = (char) (messageChars[15] ^ 0x18);
            messageChars[16] = (char) (messageChars[13] ^ 7);
            messageChars[10] = (char) (messageChars[8] ^ 0x14);
            messageChars[20] = (char) (messageChars[19] ^ 0x4e);
            messageChars[17] = (char) (messageChars[15] ^ 0x14);
            messageChars[18] = (char) (messageChars[14] ^ 0x16);
            messageChars[4] = (char) (messageChars[20] ^ 0x49);
            messageChars[6] = (char) (messageChars[11] ^ 2);
            String message = new String(messageChars).intern();

            // Concatenation calls request.toString(), which lists the app id, vendor, receipt id
            // and both JSON objects.
            logger.i(tag, message + request);

            // A fresh executor per call starts its own retry budget at RETRY_COUNT.
            new RequestExecutor(billingService, request, RETRY_COUNT)
                    .execute(callback);
        } else {
            // Disabled path: first log an error, then fail the callback, with no service call
            // made.
            char[] messageChars = new char[52];
            messageChars[33] = (char) (0xffffdfd1 ^ 0xffffdfbf);
            messageChars[50] = (char) (messageChars[33] ^ 0x1d);
            messageChars[15] = (char) (messageChars[50] ^ 0x16);
            messageChars[23] = (char) (messageChars[15] ^ 1);
            messageChars[22] = (char) (messageChars[23] ^ 0x44);
            messageChars[8] = (char) (messageChars[15] ^ 0xb);
            messageChars[35] = (char) (messageChars[15] ^ 0x11);
            messageChars[45] = (char) (messageChars[22] ^ 0x52);
            messageChars[36] = (char) (messageChars[45] ^ 0x52);
            messageChars[3] = (char) (messageChars[23] ^ 0);
            messageChars[43] = (char) (messageChars[33] ^ 9);
            messageChars[2] = (char) (messageChars[43] ^ 8);
            messageChars[28] = (char) (messageChars[50] ^ 0x1f);
            messageChars[4] = (char) (messageChars[3] ^ 0x17);
            messageChars[19] = (char) (messageChars[8] ^ 0x1d);
            messageChars[46] = (char) (messageChars[4] ^ 0x16);
            messageChars[17] = (char) (messageChars[19] ^ 6);
            messageChars[20] = (char) (messageChars[28] ^ 0x18);
            messageChars[34] = (char) (messageChars[3] ^ 0xb);
            messageChars[30] = (char) (messageChars[28] ^ 8);
            messageChars[18] = (char) (messageChars[8] ^ 0xb);
            messageChars[51] = (char) (messageChars[17] ^ 1);
            messageChars[1] = (char) (messageChars[30] ^ 0xb);
            messageChars[14] = (char) (messageChars[45] ^ 0);
            messageChars[42] = (char) (messageChars[2] ^ 1);
            messageChars[27] = (char) (messageChars[22] ^ 0x42);
            messageChars[12] = (char) (messageChars[35] ^ 0x19);
            messageChars[16] = (char) (messageChars[30] ^ 0x15);
            messageChars[39] = (char) (messageChars[27] ^ 0xc);
            messageChars[11] = (char) (messageChars[45] ^ 0);
            messageChars[38] = (char) (messageChars[19] ^ 0x16);
            messageChars[40] = (char) (messageChars[8] ^ 0xa);
            messageChars[25] = (char) (messageChars[40] ^ 0x17);
            messageChars[37] = (char) (messageChars[50] ^ 0);
            messageChars[13] = (char) (messageChars[1] ^ 0x4f);
            messageChars[7] = (char) (messageChars[28] ^ 3);
            messageChars[41] = (char) (messageChars[28] ^ 5);
            messageChars[24] = (char) (messageChars[34] ^ 6);
            messageChars[26] = (char) (messageChars[28] ^ 0xd);
            messageChars[49] = (char) (messageChars[17] ^ 0x10);
            messageChars[6] = (char) (messageChars[50] ^ 0x30);
            messageChars[0] = (char) (messageChars[42] ^ 0x29);
            messageChars[5] = (char) (messageChars[40] ^ 0x44);
            messageChars[9] = (char) (messageChars[46] ^ 3);
            messageChars[48] = (char) (messageChars[33] ^ 0x1b);
            messageChars[31] = (char) (messageChars[34] ^ 0x43);
            messageChars[44] = (char) (messageChars[14] ^ 0x52);
            messageChars[21] = (char) (messageChars[41] ^ 0x1a);
            messageChars[32] = (char) (messageChars[30] ^ 0x44);
            messageChars[10] = (char) (messageChars[13] ^ 0x49);
            messageChars[29] = (char) (messageChars[10] ^ 0xc);
            messageChars[47] = (char) (messageChars[8] ^ 0x1f);
            logger.e(tag, new String(messageChars).intern());

            // The failure text for the callback is built with the same seed-then-derive scheme, so
            // the assignment order must be kept.
            char[] errorChars = new char[36];
            errorChars[13] = (char) (0x7eb5 ^ 0x7e95);
            errorChars[1] = (char) (errorChars[13] ^ 0x4f);
            errorChars[23] = (char) (errorChars[13] ^ 0x41);
            errorChars[33] = (char) (errorChars[1] ^ 0xa);
            errorChars[29] = (char) (errorChars[13] ^ 0x53);
            errorChars[35] = (char) (errorChars[29] ^ 0x52);
            errorChars[6] = (char) (errorChars[13] ^ 0x63);
            errorChars[21] = (char) (errorChars[13] ^ 0x53);
            errorChars[3] = (char) (errorChars[29] ^ 0x17);
            errorChars[8] = (char) (errorChars[3] ^ 0xa);
            errorChars[26] = (char) (errorChars[13] ^ 0);
            errorChars[15] = (char) (errorChars[13] ^ 0x45);
            errorChars[4] = (char) (errorChars[21] ^ 0);
            errorChars[27] = (char) (errorChars[29] ^ 0x17);
            errorChars[32] = (char) (errorChars[1] ^ 3);
            errorChars[22] = (char) (errorChars[32] ^ 0x4c);
            errorChars[25] = (char) (errorChars[13] ^ 0x45);
            errorChars[24] = (char) (errorChars[21] ^ 1);
            errorChars[31] = (char) (errorChars[33] ^ 7);
            errorChars[16] = (char) (errorChars[6] ^ 0x32);
            errorChars[5] = (char) (errorChars[33] ^ 0x45);
            errorChars[34] = (char) (errorChars[15] ^ 1);
            errorChars[19] = (char) (errorChars[33] ^ 0x16);
            errorChars[20] = (char) (errorChars[8] ^ 0x1a);
            errorChars[7] = (char) (errorChars[26] ^ 0x4f);
            errorChars[14] = (char) (errorChars[3] ^ 0x16);
            errorChars[12] = (char) (errorChars[31] ^ 0xf);
            errorChars[30] = (char) (errorChars[33] ^ 4);
            errorChars[9] = (char) (errorChars[15] ^ 3);
            errorChars[28] = (char) (errorChars[7] ^ 6);
            errorChars[10] = (char) (errorChars[9] ^ 0xf);
            errorChars[18] = (char) (errorChars[21] ^ 0x16);
            errorChars[17] = (char) (errorChars[18] ^ 0x10);
            errorChars[2] = (char) (errorChars[33] ^ 0xa);
            errorChars[0] = (char) (errorChars[22] ^ 0x67);
            errorChars[11] = (char) (errorChars[15] ^ 0x17);
            // The callback fires synchronously on the calling thread, before makeRequest returns.
            callback.onFailure(BillingErrorCode.GOODS_CONFIRM_DISABLED.getErrCodeInt(),
                    new String(errorChars).intern());
        }
    }

    /**
     * Holds one request and a mutable retry counter. Because execute and attemptRetry both touch
     * that counter, one executor should drive only one request.
     */
    private static class RequestExecutor {
        private final BillingService billingService;
        private final GoodsConfirmRequest request;
        private int retries;

        public RequestExecutor(BillingService billingService,
                               GoodsConfirmRequest request,
                               int retries) {
            this.billingService = billingService;
            this.request = request;
            // Negative counts are clamped, so a negative argument still gives exactly one attempt
            // and no retries.
            this.retries = Math.max(0, retries);
        }

        public void execute(GoodsConfirmResultCallback callback) {
            // A new random id is generated on every attempt, including retries, so the service
            // sees each attempt under a different request id.
            String requestId = UUID.randomUUID().toString();

            // Wraps the caller's callback: success is forwarded unchanged, while failure is logged
            // and then routed through attemptRetry rather than reported directly.
            billingService.confirmGoods(request, requestId, new GoodsConfirmResultCallback() {
                @Override
                public void onSuccess(GoodsConfirmResult result) {
                    callback.onSuccess(result);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // The log line reads prefix + errorCode + a one-char separator + errorMsg. The
                    // prefix and tag arrays are built by the same ordered derivation as the
                    // others.
                    char[] prefixChars = new char[29];
                    prefixChars[9] = (char) (0x23a1 ^ 0x23c8);
                    prefixChars[19] = (char) (prefixChars[9] ^ 0x1d);
                    prefixChars[1] = (char) (prefixChars[9] ^ 6);
                    prefixChars[3] = (char) (prefixChars[19] ^ 0x10);
                    prefixChars[6] = (char) (prefixChars[9] ^ 6);
                    prefixChars[27] = (char) (prefixChars[6] ^ 0x55);
                    prefixChars[7] = (char) (prefixChars[6] ^ 1);
                    prefixChars[18] = (char) (prefixChars[6] ^ 0x1c);
                    prefixChars[0] = (char) (prefixChars[6] ^ 0x28);
                    prefixChars[8] = (char) (prefixChars[18] ^ 0x15);
                    prefixChars[17] = (char) (prefixChars[0] ^ 0x22);
                    prefixChars[15] = (char) (prefixChars[18] ^ 2);
                    prefixChars[13] = (char) (prefixChars[15] ^ 3);
                    prefixChars[5] = (char) (prefixChars[18] ^ 0x30);
                    prefixChars[28] = (char) (prefixChars[18] ^ 0x53);
                    prefixChars[20] = (char) (prefixChars[0] ^ 0x67);
                    prefixChars[25] = (char) (prefixChars[6] ^ 0xa);
                    prefixChars[2] = (char) (prefixChars[3] ^ 0xb);
                    prefixChars[21] = (char) (prefixChars[27] ^ 0x5c);
                    prefixChars[14] = (char) (prefixChars[5] ^ 0x26);
                    prefixChars[4] = (char) (prefixChars[0] ^ 0x34);
                    prefixChars[16] = (char) (prefixChars[15] ^ 4);
                    prefixChars[11] = (char) (prefixChars[2] ^ 2);
                    prefixChars[26] = (char) (prefixChars[28] ^ 0x44);
                    prefixChars[22] = (char) (prefixChars[1] ^ 0xe);
                    prefixChars[23] = (char) (prefixChars[13] ^ 0x1b);
                    prefixChars[24] = (char) (prefixChars[21] ^ 0xa);
                    prefixChars[10] = (char) (prefixChars[11] ^ 0x1f);
                    prefixChars[12] = (char) (prefixChars[26] ^ 0x44);
                    String prefix = new String(prefixChars).intern();
                    char[] joinChars = {(char) (0x2fa9 ^ 0x2f89)};
                    String message = new StringBuilder(prefix).append(errorCode)
                            .append(new String(joinChars).intern()).append(errorMsg).toString();

                    // This tag is rebuilt here independently of the one in makeRequest, so the
                    // inner class does not depend on the outer method's local variable.
                    char[] tagChars = new char[13];
                    tagChars[3] = (char) (0x5dca ^ 0x5d8e);
                    tagChars[7] = (char) (tagChars[3] ^ 0x2d);
                    tagChars[5] = (char) (tagChars[7] ^ 0x36);
                    tagChars[9] = (char) (tagChars[3] ^ 0x28);
                    tagChars[12] = (char) (tagChars[3] ^ 0x23);
                    tagChars[10] = (char) (tagChars[5] ^ 0x36);
                    tagChars[4] = (char) (tagChars[7] ^ 0x22);
                    tagChars[6] = (char) (tagChars[5] ^ 0x1d);
                    tagChars[11] = (char) (tagChars[10] ^ 7);
                    tagChars[2] = (char) (tagChars[12] ^ 0x34);
                    tagChars[8] = (char) (tagChars[4] ^ 0x27);
                    tagChars[1] = (char) (tagChars[10] ^ 0x10);
                    tagChars[0] = (char) (tagChars[6] ^ 0xf);
                    logger.e(new String(tagChars).intern(), message);
                    // Each failure creates a new ErrorResponse, so the final report carries the
                    // code and message of the last attempt, not the first.
                    attemptRetry(callback, new ErrorResponse(errorCode, errorMsg));
                }
            });
        }

        /**
         * Decides between another attempt and giving up. With retries 1: the first failure
         * decrements the count to 0 and calls execute again. A second failure finds 0 and reports
         * that error to the caller.
         */
        private void attemptRetry(GoodsConfirmResultCallback callback,
                                  ErrorResponse errorResponse) {
            if (retries > 0)  {
                // The decrement happens before re-executing, so a nested failure sees the reduced
                // count. Retries follow immediately, with no delay between attempts.
                retries--;
                execute(callback);
            } else {
                callback.onFailure(errorResponse.getErrCode(), errorResponse.getErrMsg());
            }
        }
    }
}
