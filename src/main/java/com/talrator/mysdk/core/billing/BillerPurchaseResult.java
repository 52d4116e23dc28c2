/*
 * Holds the outcome of one billing purchase attempt: the prepared pay info, an error code, an
 * optional message and a vendor JSON payload. Callers create a Builder with the two required
 * values, can chain setVendorPayload and withMessage, then call build, which copies the builder's
 * current fields into the result's final fields. The getters only return those fields. toString
 * joins text pieces computed at runtime with the four values into a one-line summary.
 */
package com.talrator.mysdk.core.billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class BillerPurchaseResult {

    private final PreparedPayInfo payInfo;
    private final BillerErrorCode errorCode;
    /**
     * Null unless the builder's withMessage was called with a non-null value.
     */
    @Nullable private final String message;
    /**
     * Holds the builder's JSONObject reference as-is, so the object is shared with the builder
     * rather than copied, and changes made to it after build are visible here.
     */
    private final JSONObject vendorPayload;

    /**
     * Private, so a result can only come from Builder.build. Fields are read from the builder at
     * that moment, so later setter calls on the same builder do not change an already built
     * result.
     */
    private BillerPurchaseResult(Builder builder) {
        payInfo = builder.payInfo;
        errorCode = builder.errorCode;
        message = builder.message;
        vendorPayload = builder.vendorPayload;
    }

    public BillerErrorCode getErrorCode() {
        return errorCode;
    }

    public @Nullable String getMessage() {
        return message;
    }

    public PreparedPayInfo getPayInfo() {
        return payInfo;
    }

    public JSONObject getVendorPayload() {
        return vendorPayload;
    }

    /**
     * The two constructor arguments are required and fixed; the payload and message are optional
     * and can be set in any order before build.
     */
    public static class Builder {

        private final PreparedPayInfo payInfo;
        private final BillerErrorCode errorCode;
        /**
         * Defaults to an empty object so getVendorPayload returns non-null unless setVendorPayload
         * is given null.
         */
        private JSONObject vendorPayload = new JSONObject();
        private String message;

        /**
         * Neither argument is checked, so a null pay info or error code is stored and later
         * printed as "null" by toString.
         */
        public Builder(PreparedPayInfo payInfo, BillerErrorCode errorCode) {
            this.payInfo = payInfo;
            this.errorCode = errorCode;
        }

        /**
         * Each call creates a new result, so one builder can produce several results that share
         * the same payload object.
         */
        public BillerPurchaseResult build() {
            return new BillerPurchaseResult(this);
        }

        /**
         * Returns this so calls can be chained, e.g. new Builder(info,
         * code).setVendorPayload(json).withMessage(text).build().
         */
        public Builder setVendorPayload(JSONObject vendorPayload) {
            this.vendorPayload = vendorPayload;
            return this;
        }

        public Builder withMessage(String message) {
            this.message = message;
            return this;
        }
    }

    @Override
    public @NonNull String toString() {
        // Each of the four char arrays below starts from one constant expression and fills the
        // remaining slots by XOR with slots set earlier, so the statements must keep this order:
        // moving a line above the one that sets the slot it reads would read a zero char. Every
        // slot of each array is assigned.
        char[] prefixChars = new char[31];
        prefixChars[8] = (char) (0x6268 ^ 0x621a);
        prefixChars[29] = (char) (prefixChars[8] ^ 0x17);
        prefixChars[21] = (char) (prefixChars[29] ^ 0);
        prefixChars[30] = (char) (prefixChars[29] ^ 0x58);
        prefixChars[23] = (char) (prefixChars[30] ^ 0x4f);
        prefixChars[26] = (char) (prefixChars[30] ^ 0x7e);
        prefixChars[4] = (char) (prefixChars[26] ^ 0x26);
        prefixChars[10] = (char) (prefixChars[21] ^ 0xd);
        prefixChars[25] = (char) (prefixChars[21] ^ 0x17);
        prefixChars[1] = (char) (prefixChars[30] ^ 0x54);
        prefixChars[18] = (char) (prefixChars[23] ^ 0x1e);
        prefixChars[11] = (char) (prefixChars[4] ^ 4);
        prefixChars[15] = (char) (prefixChars[11] ^ 4);
        prefixChars[19] = (char) (prefixChars[8] ^ 6);
        prefixChars[5] = (char) (prefixChars[11] ^ 0x13);
        prefixChars[3] = (char) (prefixChars[19] ^ 0x18);
        prefixChars[6] = (char) (prefixChars[21] ^ 0x35);
        prefixChars[27] = (char) (prefixChars[4] ^ 0xa);
        prefixChars[22] = (char) (prefixChars[4] ^ 0x17);
        prefixChars[7] = (char) (prefixChars[21] ^ 0x10);
        prefixChars[24] = (char) (prefixChars[1] ^ 6);
        prefixChars[9] = (char) (prefixChars[5] ^ 0x11);
        prefixChars[20] = (char) (prefixChars[24] ^ 0x14);
        prefixChars[12] = (char) (prefixChars[23] ^ 1);
        prefixChars[14] = (char) (prefixChars[19] ^ 0x26);
        prefixChars[16] = (char) (prefixChars[27] ^ 0x1c);
        prefixChars[17] = (char) (prefixChars[1] ^ 0x1c);
        prefixChars[28] = (char) (prefixChars[14] ^ 0x36);
        prefixChars[2] = (char) (prefixChars[25] ^ 0x1e);
        prefixChars[0] = (char) (prefixChars[21] ^ 0x27);
        prefixChars[13] = (char) (prefixChars[15] ^ 0);

        // Text placed between the error code and the message.
        char[] afterErrorCodeChars = new char[10];
        afterErrorCodeChars[8] = (char) (0xf2 ^ 0x97);
        afterErrorCodeChars[6] = (char) (afterErrorCodeChars[8] ^ 4);
        afterErrorCodeChars[0] = (char) (afterErrorCodeChars[6] ^ 0x4d);
        afterErrorCodeChars[9] = (char) (afterErrorCodeChars[8] ^ 0x58);
        afterErrorCodeChars[7] = (char) (afterErrorCodeChars[8] ^ 2);
        afterErrorCodeChars[1] = (char) (afterErrorCodeChars[9] ^ 0x1d);
        afterErrorCodeChars[3] = (char) (afterErrorCodeChars[8] ^ 0);
        afterErrorCodeChars[2] = (char) (afterErrorCodeChars[7] ^ 0xa);
        afterErrorCodeChars[4] = (char) (afterErrorCodeChars[9] ^ 0x4e);
        afterErrorCodeChars[5] = (char) (afterErrorCodeChars[4] ^ 0);

        // Text placed between the message and the vendor payload.
        char[] afterMessageChars = new char[16];
        afterMessageChars[15] = (char) (0x5bf0 ^ 0x5bcd);
        afterMessageChars[3] = (char) (afterMessageChars[15] ^ 0x58);
        afterMessageChars[1] = (char) (afterMessageChars[3] ^ 0x45);
        afterMessageChars[4] = (char) (afterMessageChars[1] ^ 0x4e);
        afterMessageChars[12] = (char) (afterMessageChars[1] ^ 0x4f);
        afterMessageChars[13] = (char) (afterMessageChars[15] ^ 0x5c);
        afterMessageChars[10] = (char) (afterMessageChars[15] ^ 0x44);
        afterMessageChars[6] = (char) (afterMessageChars[13] ^ 0xe);
        afterMessageChars[14] = (char) (afterMessageChars[12] ^ 0xb);
        afterMessageChars[9] = (char) (afterMessageChars[6] ^ 0xe);
        afterMessageChars[11] = (char) (afterMessageChars[9] ^ 0xd);
        afterMessageChars[8] = (char) (afterMessageChars[9] ^ 0x31);
        afterMessageChars[0] = (char) (afterMessageChars[15] ^ 0x11);
        afterMessageChars[2] = (char) (afterMessageChars[14] ^ 0x12);
        afterMessageChars[5] = (char) (afterMessageChars[8] ^ 0x34);
        afterMessageChars[7] = (char) (afterMessageChars[3] ^ 0x17);

        // Text placed between the vendor payload and the pay info.
        char[] afterPayloadChars = new char[2];
        afterPayloadChars[0] = (char) (0xffff856f ^ 0xffff8543);
        afterPayloadChars[1] = (char) (afterPayloadChars[0] ^ 0xc);

        // String concatenation calls toString on each value and writes "null" for a null message
        // or field, so this never throws on missing values; the payload appears as its JSON text.
        return new String(prefixChars).intern() +
                errorCode +
                new String(afterErrorCodeChars).intern() +
                message +
                new String(afterMessageChars).intern() +
                vendorPayload +
                new String(afterPayloadChars).intern() +
                payInfo +
                '}';
    }
}
