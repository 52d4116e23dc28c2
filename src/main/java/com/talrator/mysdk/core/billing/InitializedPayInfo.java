/*
 * Adds a biller name and a vendor payload JSON object on top of InitialPayInfo. The nested Builder
 * starts either from an InitialPayInfo plus a biller name, or from an existing InitializedPayInfo,
 * whose biller and payload it reuses. In the first case the payload stays an empty object until
 * withVendorPayload replaces it. toString puts these two fields first and then wraps the parent's
 * text.
 */
package com.talrator.mysdk.core.billing;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class InitializedPayInfo extends InitialPayInfo {

    /**
     * Holds a reference, not a copy. The builder, the built instance and any copy made through
     * Builder(InitializedPayInfo) share the same JSONObject, so changes made through
     * getVendorPayload are seen by all of them.
     */
    private final JSONObject vendorPayload;
    private final String billerName;

    public InitializedPayInfo(Builder builder) {
        super(builder);
        vendorPayload = builder.vendorPayload;
        billerName = builder.billerName;
    }


    public static class Builder extends InitialPayInfo.Builder {

        private final String billerName;
        private JSONObject vendorPayload = new JSONObject();

        /**
         * super(base) is InitialPayInfo.Builder's copy constructor, so only the IDs, create time
         * and PayInfo data come from base. If base is itself an InitializedPayInfo, its biller and
         * payload are not carried here; Builder(InitializedPayInfo) keeps them.
         */
        public Builder(String billerName, InitialPayInfo base) {
            super(base);
            this.billerName = billerName;
        }

        public Builder(InitializedPayInfo initialized) {
            super(initialized);
            vendorPayload = initialized.vendorPayload;
            billerName = initialized.billerName;
        }

        /**
         * Accepts any value, including null, which replaces the empty default; toString then
         * appends it as null.
         */
        public Builder withVendorPayload(JSONObject vendorPayload) {
            this.vendorPayload = vendorPayload;
            return this;
        }

        @Override
        public InitializedPayInfo build() {
            return new InitializedPayInfo(this);
        }
    }

    public String getBillerName() {
        return billerName;
    }

    public JSONObject getVendorPayload() {
        return vendorPayload;
    }

    @NonNull
    @Override
    public String toString() {
        // Each entry comes from a constant or from an entry set on an earlier line, so these
        // assignments must keep their order.
        char[] cs = new char[30];
        cs[15] = (char) (0x7980 ^ 0x79ee);
        cs[28] = (char) (cs[15] ^ 0xb);
        cs[0] = (char) (cs[15] ^ 0x27);
        cs[7] = (char) (cs[0] ^ 0x20);
        cs[14] = (char) (cs[28] ^ 0x2c);
        cs[27] = (char) (cs[14] ^ 0x24);
        cs[2] = (char) (cs[15] ^ 7);
        cs[20] = (char) (cs[27] ^ 4);
        cs[6] = (char) (cs[20] ^ 5);
        cs[3] = (char) (cs[28] ^ 0x11);
        cs[17] = (char) (cs[2] ^ 6);
        cs[11] = (char) (cs[6] ^ 0x3c);
        cs[19] = (char) (cs[15] ^ 0xc);
        cs[22] = (char) (cs[11] ^ 0x3c);
        cs[21] = (char) (cs[15] ^ 2);
        cs[10] = (char) (cs[22] ^ 8);
        cs[4] = (char) (cs[7] ^ 0);
        cs[12] = (char) (cs[7] ^ 8);
        cs[8] = (char) (cs[22] ^ 0x16);
        cs[16] = (char) (cs[17] ^ 9);
        cs[26] = (char) (cs[19] ^ 3);
        cs[5] = (char) (cs[8] ^ 0x1b);
        cs[1] = (char) (cs[27] ^ 3);
        cs[29] = (char) (cs[8] ^ 0x47);
        cs[24] = (char) (cs[4] ^ 0x1b);
        cs[13] = (char) (cs[27] ^ 0x14);
        cs[23] = (char) (cs[1] ^ 0xb);
        cs[18] = (char) (cs[6] ^ 0x17);
        cs[25] = (char) (cs[29] ^ 0x73);
        cs[9] = (char) (cs[21] ^ 9);
        StringBuilder builder = new StringBuilder(new String(cs).intern()).append(billerName);
        char[] cs1 = new char[16];
        cs1[10] = (char) (0x1603 ^ 0x167a);
        cs1[12] = (char) (cs1[10] ^ 0x16);
        cs1[4] = (char) (cs1[10] ^ 0x17);
        cs1[2] = (char) (cs1[12] ^ 0x19);
        cs1[8] = (char) (cs1[4] ^ 0x3e);
        cs1[6] = (char) (cs1[12] ^ 0);
        cs1[9] = (char) (cs1[6] ^ 0xe);
        cs1[3] = (char) (cs1[10] ^ 0x1c);
        cs1[0] = (char) (cs1[8] ^ 0x7c);
        cs1[11] = (char) (cs1[10] ^ 0x15);
        cs1[7] = (char) (cs1[9] ^ 0x13);
        cs1[15] = (char) (cs1[12] ^ 0x52);
        cs1[5] = (char) (cs1[7] ^ 0x16);
        cs1[13] = (char) (cs1[15] ^ 0x5c);
        cs1[1] = (char) (cs1[10] ^ 0x59);
        cs1[14] = (char) (cs1[10] ^ 0x1d);
        // append(Object) calls JSONObject.toString(), so the payload appears as compact JSON text.
        builder.append(new String(cs1).intern()).append(vendorPayload);
        char[] cs2 = new char[2];
        cs2[0] = (char) (0xffffd33c ^ 0xffffd310);
        cs2[1] = (char) (cs2[0] ^ 0xc);
        // super.toString() is InitialPayInfo's output, which itself wraps PayInfo's text, so the
        // result nests three levels before the final '}'.
        return builder.append(new String(cs2).intern()).append(super.toString()).append('}').toString();
    }
}
