/*
 * Holds the outcome of a server-side purchase check as an immutable value. The nested Builder
 * takes the pay info and verification in its constructor and the optional fields through chained
 * with-methods, and build() copies them all into a new result that callers read through plain
 * getters. toString builds a one-line summary by placing a label before each field value, and
 * computes each label's characters at runtime through XOR chains instead of storing them as
 * literals.
 */
package com.talrator.mysdk.core.billing;

import androidx.annotation.NonNull;

import com.talrator.mysdk.api.billing.PayInfo;
import com.talrator.mysdk.api.security.Verification;

/**
 * The constructor is private, so instances come only from Builder.build(); every field is final,
 * so a result never changes once built.
 */
public class ServerPurchaseResult {
    private final PayInfo payInfo;
    /**
     * Stays null unless withError was called on the builder, and the same holds for playerID,
     * talraTorPlayerID and iapId.
     */
    private final String errorMsg;
    private final Verification verification;
    /**
     * Stays 0 when withStatus is never called, since that is the builder's int default.
     */
    private final int statusCode;
    private final String playerID;
    private final String talraTorPlayerID;
    private final String iapId;

    /**
     * Copies each builder field once, so later changes to the builder do not reach this result.
     * PayInfo and Verification are copied by reference, so they are the same objects the builder
     * was given.
     */
    private ServerPurchaseResult(Builder builder) {
        payInfo = builder.payInfo;
        errorMsg = builder.errorMsg;
        verification = builder.verification;
        statusCode = builder.statusCode;
        playerID = builder.playerID;
        talraTorPlayerID = builder.talraTorPlayerID;
        iapId = builder.iapId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getIapId() {
        return iapId;
    }

    public String getTalraTorPlayerID() {
        return talraTorPlayerID;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public String getPlayerID() {
        return playerID;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Verification getVerification() {
        return verification;
    }

    /**
     * Each with-method overwrites any earlier value and returns this same builder so calls chain,
     * for example new Builder(p, v).withStatus(200).withError(msg).build().
     */
    public static class Builder {
        private final PayInfo payInfo;
        private final Verification verification;
        private String errorMsg;
        private String talraTorPlayerID;
        private String playerID;
        private String iapId;

        private int statusCode;

        /**
         * These two values are fixed here and have no setters; nothing checks them, so null is
         * stored as given.
         */
        public Builder(PayInfo payInfo, Verification verification) {
            this.payInfo = payInfo;
            this.verification = verification;
        }

        /**
         * May be called more than once; each call returns a separate result holding the builder's
         * values at that moment.
         */
        public ServerPurchaseResult build() {
            return new ServerPurchaseResult(this);
        }

        /**
         * A second call replaces the earlier message, and passing null clears it.
         */
        public Builder withError(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public Builder withIapId(String iapId) {
            this.iapId = iapId;
            return this;
        }

        public Builder withTalraTorPlayerID(String talraTorPlayerID) {
            this.talraTorPlayerID = talraTorPlayerID;
            return this;
        }

        public Builder withPlayerID(String playerID) {
            this.playerID = playerID;
            return this;
        }

        /**
         * Any int is stored unchanged; no range is enforced.
         */
        public Builder withStatus(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

    }

    /**
     * Produces, in order, label plus statusCode, errorMsg, verification, playerID,
     * talraTorPlayerID, iapId and payInfo, then a closing brace. StringBuilder.append writes a
     * null field as the text null, and verification and payInfo add their own toString output.
     */
    @NonNull
    @Override
    public String toString() {
        // Each label array is filled by XOR: one slot is seeded from two constants, and every
        // later slot XORs a slot already set with a small constant. The statements must stay in
        // this order, because a slot read before it is set still holds char 0 and would give a
        // wrong label.
        char[] statusCodeLabel = new char[32];
        // The cast keeps the low 16 bits, and the 0xffff high halves of the two constants cancel
        // in the XOR anyway.
        statusCodeLabel[18] = (char) (0xffff9753 ^ 0xffff973f);
        statusCodeLabel[7] = (char) (statusCodeLabel[18] ^ 0x19);
        statusCodeLabel[9] = (char) (statusCodeLabel[7] ^ 0x16);
        statusCodeLabel[12] = (char) (statusCodeLabel[9] ^ 0x10);
        statusCodeLabel[20] = (char) (statusCodeLabel[12] ^ 8);
        statusCodeLabel[2] = (char) (statusCodeLabel[9] ^ 0x11);
        statusCodeLabel[1] = (char) (statusCodeLabel[20] ^ 0x1e);
        statusCodeLabel[28] = (char) (statusCodeLabel[1] ^ 0xa);
        statusCodeLabel[19] = (char) (statusCodeLabel[20] ^ 0xf);
        statusCodeLabel[13] = (char) (statusCodeLabel[20] ^ 0x1e);
        statusCodeLabel[6] = (char) (statusCodeLabel[13] ^ 0x35);
        // XOR with 0 copies slot 7, so slots 7 and 17 hold the same character; slot 21 repeats
        // slot 12 the same way further down.
        statusCodeLabel[17] = (char) (statusCodeLabel[7] ^ 0);
        statusCodeLabel[5] = (char) (statusCodeLabel[6] ^ 0x22);
        statusCodeLabel[11] = (char) (statusCodeLabel[17] ^ 0x14);
        statusCodeLabel[10] = (char) (statusCodeLabel[6] ^ 0x38);
        statusCodeLabel[29] = (char) (statusCodeLabel[1] ^ 1);
        statusCodeLabel[16] = (char) (statusCodeLabel[2] ^ 1);
        statusCodeLabel[27] = (char) (statusCodeLabel[11] ^ 0x22);
        statusCodeLabel[21] = (char) (statusCodeLabel[12] ^ 0);
        statusCodeLabel[23] = (char) (statusCodeLabel[21] ^ 0x12);
        statusCodeLabel[26] = (char) (statusCodeLabel[28] ^ 0x1c);
        statusCodeLabel[14] = (char) (statusCodeLabel[13] ^ 0x37);
        statusCodeLabel[25] = (char) (statusCodeLabel[12] ^ 6);
        statusCodeLabel[24] = (char) (statusCodeLabel[7] ^ 1);
        statusCodeLabel[15] = (char) (statusCodeLabel[24] ^ 0x11);
        statusCodeLabel[30] = (char) (statusCodeLabel[23] ^ 4);
        statusCodeLabel[3] = (char) (statusCodeLabel[7] ^ 3);
        statusCodeLabel[31] = (char) (statusCodeLabel[20] ^ 0x46);
        statusCodeLabel[22] = (char) (statusCodeLabel[7] ^ 1);
        statusCodeLabel[8] = (char) (statusCodeLabel[23] ^ 0x13);
        statusCodeLabel[4] = (char) (statusCodeLabel[27] ^ 0x26);
        // Slot 0 comes last because it depends on slot 31, which is set only a few lines earlier.
        // All 32 slots are assigned, so no char 0 is left in this label.
        statusCodeLabel[0] = (char) (statusCodeLabel[31] ^ 0x6e);

        // Every one of the 11 slots is assigned below, each one taken from slot 0 or slot 7.
        char[] errorMsgLabel = new char[11];
        errorMsgLabel[0] = (char) (0x4e5e ^ 0x4e72);
        errorMsgLabel[7] = (char) (errorMsgLabel[0] ^ 0x61);
        errorMsgLabel[9] = (char) (errorMsgLabel[0] ^ 0x4b);
        errorMsgLabel[8] = (char) (errorMsgLabel[0] ^ 0x5f);
        errorMsgLabel[4] = (char) (errorMsgLabel[0] ^ 0x5e);
        errorMsgLabel[2] = (char) (errorMsgLabel[7] ^ 0x28);
        errorMsgLabel[10] = (char) (errorMsgLabel[0] ^ 0x11);
        // Uses the same source and constant as slot 4, so slots 4 and 6 are the same character.
        errorMsgLabel[6] = (char) (errorMsgLabel[0] ^ 0x5e);
        errorMsgLabel[3] = (char) (errorMsgLabel[7] ^ 0x3f);
        errorMsgLabel[5] = (char) (errorMsgLabel[7] ^ 0x22);
        errorMsgLabel[1] = (char) (errorMsgLabel[7] ^ 0x6d);

        // All 15 slots are set, each derived from slot 6 either directly or through an earlier
        // derived slot.
        char[] verificationLabel = new char[15];
        verificationLabel[6] = (char) (0xffff9b5a ^ 0xffff9b3c);
        verificationLabel[1] = (char) (verificationLabel[6] ^ 0x46);
        verificationLabel[14] = (char) (verificationLabel[1] ^ 0x1d);
        verificationLabel[5] = (char) (verificationLabel[14] ^ 0x54);
        verificationLabel[9] = (char) (verificationLabel[14] ^ 0x5c);
        verificationLabel[0] = (char) (verificationLabel[6] ^ 0x4a);
        verificationLabel[10] = (char) (verificationLabel[9] ^ 0x15);
        verificationLabel[13] = (char) (verificationLabel[14] ^ 0x53);
        verificationLabel[3] = (char) (verificationLabel[5] ^ 0xc);
        verificationLabel[11] = (char) (verificationLabel[0] ^ 0x45);
        verificationLabel[7] = (char) (verificationLabel[9] ^ 8);
        verificationLabel[8] = (char) (verificationLabel[13] ^ 0xd);
        verificationLabel[12] = (char) (verificationLabel[6] ^ 9);
        verificationLabel[4] = (char) (verificationLabel[7] ^ 0x1b);
        verificationLabel[2] = (char) (verificationLabel[0] ^ 0x5a);

        // Seeded at slot 7, and all 11 slots are filled from it through slots 0, 4, 9 and 10.
        char[] playerIdLabel = new char[11];
        playerIdLabel[7] = (char) (0x2657 ^ 0x2625);
        playerIdLabel[4] = (char) (playerIdLabel[7] ^ 0x13);
        playerIdLabel[0] = (char) (playerIdLabel[7] ^ 0x5e);
        playerIdLabel[10] = (char) (playerIdLabel[0] ^ 0x11);
        playerIdLabel[9] = (char) (playerIdLabel[7] ^ 0x36);
        playerIdLabel[2] = (char) (playerIdLabel[0] ^ 0x5c);
        playerIdLabel[1] = (char) (playerIdLabel[9] ^ 0x64);
        playerIdLabel[3] = (char) (playerIdLabel[4] ^ 0xd);
        playerIdLabel[8] = (char) (playerIdLabel[0] ^ 0x65);
        playerIdLabel[5] = (char) (playerIdLabel[10] ^ 0x44);
        playerIdLabel[6] = (char) (playerIdLabel[0] ^ 0x49);

        // Seeded at slot 17, and every one of the 18 slots is filled; slot 0 is set last from slot
        // 12.
        char[] talraTorPlayerIdLabel = new char[18];
        talraTorPlayerIdLabel[17] = (char) (0x3063 ^ 0x305e);
        talraTorPlayerIdLabel[3] = (char) (talraTorPlayerIdLabel[17] ^ 0x44);
        talraTorPlayerIdLabel[6] = (char) (talraTorPlayerIdLabel[3] ^ 0x14);
        talraTorPlayerIdLabel[12] = (char) (talraTorPlayerIdLabel[6] ^ 0x14);
        talraTorPlayerIdLabel[8] = (char) (talraTorPlayerIdLabel[6] ^ 0x17);
        talraTorPlayerIdLabel[4] = (char) (talraTorPlayerIdLabel[17] ^ 0x7a);
        talraTorPlayerIdLabel[9] = (char) (talraTorPlayerIdLabel[6] ^ 0x3d);
        talraTorPlayerIdLabel[14] = (char) (talraTorPlayerIdLabel[9] ^ 0x22);
        talraTorPlayerIdLabel[2] = (char) (talraTorPlayerIdLabel[9] ^ 0x3d);
        talraTorPlayerIdLabel[7] = (char) (talraTorPlayerIdLabel[17] ^ 0x58);
        talraTorPlayerIdLabel[5] = (char) (talraTorPlayerIdLabel[2] ^ 0xc);
        talraTorPlayerIdLabel[1] = (char) (talraTorPlayerIdLabel[14] ^ 0x52);
        talraTorPlayerIdLabel[10] = (char) (talraTorPlayerIdLabel[5] ^ 0xd);
        talraTorPlayerIdLabel[15] = (char) (talraTorPlayerIdLabel[7] ^ 0x2c);
        talraTorPlayerIdLabel[11] = (char) (talraTorPlayerIdLabel[3] ^ 0x18);
        talraTorPlayerIdLabel[13] = (char) (talraTorPlayerIdLabel[1] ^ 0x45);
        talraTorPlayerIdLabel[16] = (char) (talraTorPlayerIdLabel[2] ^ 0x29);
        talraTorPlayerIdLabel[0] = (char) (talraTorPlayerIdLabel[12] ^ 0x55);

        // Seeded at slot 2, and all 8 slots are filled in a chain through slots 3, 6, 4 and 1.
        char[] iapIdLabel = new char[8];
        iapIdLabel[2] = (char) (0x7415 ^ 0x747c);
        iapIdLabel[3] = (char) (iapIdLabel[2] ^ 8);
        iapIdLabel[6] = (char) (iapIdLabel[3] ^ 5);
        iapIdLabel[0] = (char) (iapIdLabel[3] ^ 0x4d);
        iapIdLabel[4] = (char) (iapIdLabel[6] ^ 0x14);
        iapIdLabel[1] = (char) (iapIdLabel[6] ^ 0x44);
        iapIdLabel[7] = (char) (iapIdLabel[4] ^ 0x4d);
        iapIdLabel[5] = (char) (iapIdLabel[1] ^ 0x69);

        // The second character is derived from the first, so swapping these two lines would break
        // it.
        char[] payInfoLabel = new char[2];
        payInfoLabel[0] = (char) (0x77e9 ^ 0x77c5);
        payInfoLabel[1] = (char) (payInfoLabel[0] ^ 0xc);

        // intern() returns the pooled String for each label, so repeated toString calls share
        // label instances instead of keeping new copies.
        return new StringBuilder(new String(statusCodeLabel).intern()).append(statusCode)
                .append(new String(errorMsgLabel).intern()).append(errorMsg)
                .append(new String(verificationLabel).intern()).append(verification)
                .append(new String(playerIdLabel).intern()).append(playerID)
                .append(new String(talraTorPlayerIdLabel).intern()).append(talraTorPlayerID)
                .append(new String(iapIdLabel).intern()).append(iapId)
                .append(new String(payInfoLabel).intern()).append(payInfo)
                .append('}').toString();
    }
}
