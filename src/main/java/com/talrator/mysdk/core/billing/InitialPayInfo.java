/*
 * Extends PayInfo with a request ID and a player ID that are fixed once built. Instances come only
 * from the nested Builder. The Builder starts either from a plain PayInfo plus the two IDs and a
 * create time, or from an existing InitialPayInfo whose IDs and create time it carries over.
 * build() passes the builder to the protected constructor, which copies the two IDs into final
 * fields. toString joins them with the base class's own text.
 */
package com.talrator.mysdk.core.billing;

import androidx.annotation.NonNull;

import com.talrator.mysdk.api.billing.PayInfo;

public class InitialPayInfo extends PayInfo {

    private final String requestID;
    private final String talraTorPlayerID;

    /**
     * Holds the two IDs as final fields, so the chosen constructor fixes them and later calls on
     * the builder cannot change them.
     */
    public static class Builder extends PayInfo.Builder {

        private final String requestID;
        private final String talraTorPlayerID;

        public Builder(@NonNull PayInfo original, String requestID, long createTime, String talraTorPlayerID) {
            super(original);
            this.requestID = requestID;
            this.talraTorPlayerID = talraTorPlayerID;
            // Called after super(original) has run, so the createTime argument is applied on top
            // of whatever the base builder started with.
            withCreateTime(createTime);
        }

        /**
         * Makes a copy of an existing instance: the IDs are read straight from its fields, and its
         * create time is applied again through withCreateTime, so a rebuilt copy keeps both.
         */
        public Builder(InitialPayInfo original) {
            super(original);
            requestID = original.requestID;
            talraTorPlayerID = original.talraTorPlayerID;
            withCreateTime(original.getCreateTime());
        }

        @Override
        public InitialPayInfo build() {
            return new InitialPayInfo(this);
        }
    }

    /**
     * Protected, so outside code gets instances through Builder.build() or through a subclass such
     * as InitializedPayInfo.
     */
    protected InitialPayInfo(Builder builder) {
        super(builder);
        requestID = builder.requestID;
        talraTorPlayerID = builder.talraTorPlayerID;
    }

    public String getTalraTorPlayerID() {
        return talraTorPlayerID;
    }

    public String getRequestID() {
        return requestID;
    }

    @Override
    public String toString() {
        // Each char is XORed from an entry assigned on an earlier line, so these statements cannot
        // be reordered. The arrays are rebuilt on every call. The output is a label, requestID, a
        // label, talraTorPlayerID, a separator, super.toString() and one closing char. A null ID
        // appears as "null".
        char[] cs = new char[25];
        cs[15] = (char) (0x7058 ^ 0x702a);
        cs[1] = (char) (cs[15] ^ 0x1c);
        cs[23] = (char) (cs[15] ^ 0x36);
        cs[17] = (char) (cs[23] ^ 0x35);
        cs[21] = (char) (cs[15] ^ 6);
        cs[3] = (char) (cs[15] ^ 6);
        cs[13] = (char) (cs[15] ^ 0x1d);
        cs[19] = (char) (cs[23] ^ 0x21);
        cs[12] = (char) (cs[21] ^ 0x12);
        cs[22] = (char) (cs[19] ^ 0x2c);
        cs[0] = (char) (cs[12] ^ 0x2f);
        cs[18] = (char) (cs[12] ^ 0x13);
        cs[10] = (char) (cs[18] ^ 0x3c);
        cs[5] = (char) (cs[1] ^ 0xf);
        cs[7] = (char) (cs[3] ^ 0x24);
        cs[9] = (char) (cs[17] ^ 8);
        cs[11] = (char) (cs[18] ^ 0x1b);
        cs[4] = (char) (cs[22] ^ 0x20);
        cs[6] = (char) (cs[1] ^ 2);
        cs[8] = (char) (cs[21] ^ 0x15);
        cs[20] = (char) (cs[18] ^ 6);
        cs[14] = (char) (cs[1] ^ 0x15);
        cs[16] = (char) (cs[21] ^ 0x11);
        cs[2] = (char) (cs[10] ^ 0x20);
        cs[24] = (char) (cs[17] ^ 0x4c);
        StringBuilder builder = new StringBuilder(new String(cs).intern()).append(requestID);
        char[] cs1 = new char[18];
        cs1[10] = (char) (0x1309 ^ 0x1365);
        cs1[3] = (char) (cs1[10] ^ 0x15);
        cs1[1] = (char) (cs1[10] ^ 0x4c);
        cs1[16] = (char) (cs1[1] ^ 0x64);
        cs1[5] = (char) (cs1[16] ^ 0x25);
        cs1[8] = (char) (cs1[3] ^ 3);
        cs1[9] = (char) (cs1[5] ^ 0x31);
        cs1[13] = (char) (cs1[10] ^ 9);
        cs1[17] = (char) (cs1[1] ^ 0x1d);
        cs1[0] = (char) (cs1[8] ^ 0x56);
        cs1[6] = (char) (cs1[3] ^ 0x14);
        cs1[11] = (char) (cs1[17] ^ 0x5c);
        cs1[15] = (char) (cs1[13] ^ 0x2c);
        cs1[14] = (char) (cs1[10] ^ 0x1e);
        cs1[4] = (char) (cs1[3] ^ 0x3e);
        cs1[2] = (char) (cs1[5] ^ 0xc);
        cs1[7] = (char) (cs1[10] ^ 9);
        cs1[12] = (char) (cs1[2] ^ 0x14);
        builder.append(new String(cs1).intern()).append(talraTorPlayerID);
        char[] cs2 = new char[2];
        cs2[1] = (char) (0x3533 ^ 0x3513);
        cs2[0] = (char) (cs2[1] ^ 0xc);
        // super.toString() is PayInfo's text, so the base fields end up nested inside this one's
        // output, just before the closing char.
        builder.append(new String(cs2).intern()).append(super.toString());
        char[] cs3 = {(char) (0xfffff728 ^ 0xfffff755)};
        return builder.append(new String(cs3).intern()).toString();
    }
}
