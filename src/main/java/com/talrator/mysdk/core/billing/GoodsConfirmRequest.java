/*
 * Immutable carrier for one confirmation request: app id, vendor, receipt id, two JSON payloads
 * and a result callback. It is created only through the nested Builder, whose constructor takes
 * the three strings and whose setters override the JSON defaults. The private constructor copies
 * the builder's fields at build time. toString gives the readable form the handler logs. The
 * Builder offers no callback setter, so requests built here carry its default no-op callback.
 */
package com.talrator.mysdk.core.billing;

import com.talrator.mysdk.api.billing.GoodsConfirmResult;
import com.talrator.mysdk.api.billing.GoodsConfirmResultCallback;

import org.json.JSONObject;

/**
 *  Object representing a goods confirm request.
 *  Constructed using a builder pattern
 *  Which has default values for extraData, vendorParams and callback
 */
public class GoodsConfirmRequest {

    private final String appId;
    private final String vendor;
    private final String receiptId;
    /**
     * The JSON fields hold references, not copies: changes a caller makes to the objects after
     * build() show up through the getters and in toString.
     */
    private final JSONObject extraData;
    private final JSONObject vendorParams;
    private final GoodsConfirmResultCallback callback;

    /**
     * Copies each builder field once. Later setter calls on the same builder do not affect a
     * request that was already built.
     */
    private GoodsConfirmRequest(Builder builder) {
        this.appId = builder.appId;
        this.vendor = builder.vendor;
        this.receiptId = builder.receiptId;
        this.extraData = builder.extraData;
        this.vendorParams = builder.vendorParams;
        this.callback = builder.callback;
    }

    public String getAppId() {
        return appId;
    }

    public GoodsConfirmResultCallback getCallback() {
        return callback;
    }

    public JSONObject getExtraData() {
        return extraData;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getVendor() {
        return vendor;
    }

    public JSONObject getVendorParams() {
        return vendorParams;
    }

    /**
     * Joins five label strings, built at runtime, with the field values and closes with '}'. A
     * null field prints as "null" through string concatenation, and the JSON objects print through
     * their own toString.
     */
    @Override
    public String toString() {
        // Each label array starts from one XOR-ed constant, and every other element is derived
        // from one assigned earlier. Reordering the statements would read unset zero chars.
        char[] chars0 = new char[27];
        chars0[15] = (char) (0xffffd5d2 ^ 0xffffd5a7);
        chars0[2] = (char) (chars0[15] ^ 0x1a);
        chars0[3] = (char) (chars0[15] ^ 0x11);
        chars0[21] = (char) (chars0[2] ^ 0x1f);
        chars0[0] = (char) (chars0[3] ^ 0x23);
        chars0[18] = (char) (chars0[3] ^ 0x10);
        chars0[8] = (char) (chars0[15] ^ 0x13);
        chars0[6] = (char) (chars0[15] ^ 0x1a);
        chars0[14] = (char) (chars0[8] ^ 0x17);
        chars0[16] = (char) (chars0[3] ^ 1);
        chars0[11] = (char) (chars0[21] ^ 0x1d);
        chars0[22] = (char) (chars0[2] ^ 0x1f);
        chars0[1] = (char) (chars0[2] ^ 0);
        chars0[4] = (char) (chars0[1] ^ 0x1c);
        chars0[20] = (char) (chars0[18] ^ 0x15);
        chars0[26] = (char) (chars0[14] ^ 0x56);
        chars0[9] = (char) (chars0[3] ^ 0xd);
        chars0[19] = (char) (chars0[21] ^ 0xb);
        chars0[7] = (char) (chars0[16] ^ 0xb);
        chars0[10] = (char) (chars0[1] ^ 0x1d);
        chars0[17] = (char) (chars0[26] ^ 0x54);
        chars0[24] = (char) (chars0[16] ^ 1);
        chars0[13] = (char) (chars0[22] ^ 0x15);
        chars0[12] = (char) (chars0[18] ^ 0x26);
        chars0[25] = (char) (chars0[16] ^ 0x58);
        chars0[5] = (char) (chars0[2] ^ 0x2c);
        chars0[23] = (char) (chars0[9] ^ 0x20);

        char[] chars1 = new char[11];
        chars1[1] = (char) (0x3836 ^ 0x381a);
        chars1[3] = (char) (chars1[1] ^ 0x5a);
        chars1[5] = (char) (chars1[3] ^ 0x18);
        chars1[4] = (char) (chars1[3] ^ 0x13);
        chars1[10] = (char) (chars1[4] ^ 0x42);
        chars1[2] = (char) (chars1[3] ^ 0x56);
        chars1[9] = (char) (chars1[3] ^ 0x4b);
        chars1[0] = (char) (chars1[5] ^ 0x49);
        chars1[8] = (char) (chars1[5] ^ 0x1c);
        chars1[6] = (char) (chars1[5] ^ 0xa);
        chars1[7] = (char) (chars1[9] ^ 0x52);

        char[] chars2 = new char[14];
        chars2[8] = (char) (0x3d87 ^ 0x3df7);
        chars2[13] = (char) (chars2[8] ^ 0x57);
        chars2[1] = (char) (chars2[13] ^ 0xb);
        chars2[0] = (char) (chars2[8] ^ 0x57);
        chars2[3] = (char) (chars2[13] ^ 0x55);
        chars2[10] = (char) (chars2[1] ^ 0x65);
        chars2[5] = (char) (chars2[1] ^ 0x4f);
        chars2[7] = (char) (chars2[5] ^ 0xa);
        chars2[2] = (char) (chars2[1] ^ 0xc);
        chars2[6] = (char) (chars2[1] ^ 0x49);
        chars2[4] = (char) (chars2[10] ^ 0x2c);
        chars2[11] = (char) (chars2[1] ^ 0x48);
        chars2[9] = (char) (chars2[6] ^ 0x11);
        chars2[12] = (char) (chars2[5] ^ 0x5e);

        char[] chars3 = new char[13];
        chars3[7] = (char) (0x3ad0 ^ 0x3ab1);
        chars3[1] = (char) (chars3[7] ^ 0x4d);
        chars3[12] = (char) (chars3[1] ^ 0x11);
        chars3[0] = (char) (chars3[7] ^ 0x46);
        chars3[8] = (char) (chars3[7] ^ 0x25);
        chars3[4] = (char) (chars3[1] ^ 0x54);
        chars3[6] = (char) (chars3[0] ^ 0x55);
        chars3[5] = (char) (chars3[6] ^ 6);
        chars3[2] = (char) (chars3[12] ^ 0x1d);
        chars3[9] = (char) (chars3[8] ^ 0x25);
        chars3[11] = (char) (chars3[2] ^ 0x41);
        chars3[3] = (char) (chars3[0] ^ 0x42);
        chars3[10] = (char) (chars3[1] ^ 0x58);

        char[] chars4 = new char[15];
        chars4[13] = (char) (0x3e8c ^ 0x3eff);
        chars4[12] = (char) (chars4[13] ^ 0x1e);
        chars4[14] = (char) (chars4[12] ^ 0x50);
        chars4[11] = (char) (chars4[12] ^ 0xc);
        chars4[0] = (char) (chars4[13] ^ 0x5f);
        chars4[5] = (char) (chars4[11] ^ 5);
        chars4[1] = (char) (chars4[11] ^ 0x41);
        chars4[8] = (char) (chars4[1] ^ 0x70);
        chars4[3] = (char) (chars4[0] ^ 0x49);
        chars4[4] = (char) (chars4[14] ^ 0x53);
        chars4[6] = (char) (chars4[1] ^ 0x4f);
        chars4[2] = (char) (chars4[8] ^ 0x26);
        chars4[10] = (char) (chars4[6] ^ 0x1d);
        chars4[7] = (char) (chars4[14] ^ 0x4f);
        chars4[9] = (char) (chars4[14] ^ 0x5c);

        // Labels and values alternate in a fixed order: app id, vendor, receipt id, extra data,
        // vendor params.
        return new String(chars0).intern() + appId +
                new String(chars1).intern() + vendor +
                new String(chars2).intern() + receiptId +
                new String(chars3).intern() + extraData +
                new String(chars4).intern() + vendorParams +
                '}';
    }

    /**
     * Collects the three required strings in its constructor and the optional JSON payloads
     * through chainable setters that return the same builder.
     */
    public static class Builder {
        private final String appId;
        private final String vendor;
        private final String receiptId;

        // Defaults
        private JSONObject extraData = new JSONObject();
        /**
         * Each builder gets its own empty JSONObject defaults, so requests from different builders
         * never share a default instance.
         */
        private JSONObject vendorParams = new JSONObject();
        /**
         * The default callback ignores both success and failure, so a request's own callback never
         * reports anything unless it is replaced.
         */
        private GoodsConfirmResultCallback callback = new GoodsConfirmResultCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {}

            @Override
            public void onSuccess(GoodsConfirmResult result) {}
        };

        public Builder(String appId, String vendor, String receiptId) {
            this.appId = appId;
            this.vendor = vendor;
            this.receiptId = receiptId;
        }

        /**
         * Can be called repeatedly. Each call yields a new request, but all of them share the
         * builder's JSON object references.
         */
        public GoodsConfirmRequest build() {
            return new GoodsConfirmRequest(this);
        }

        /**
         * No null check is made: passing null replaces the empty default, and toString will then
         * print "null" for that field.
         */
        public Builder withExtraData(JSONObject extraData) {
            this.extraData = extraData;
            return this;
        }

        public Builder withVendorParams(JSONObject vendorParams) {
            this.vendorParams = vendorParams;
            return this;
        }
    }
}
