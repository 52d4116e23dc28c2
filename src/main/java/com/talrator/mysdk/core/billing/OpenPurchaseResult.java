/*
 * Holds a biller name, a receipt ID, an error code and a payment-details JSON object, plus an
 * optional message, an optional channel transaction number and a Consumer callback. The nested
 * Builder takes the four required values in its constructor and the optional ones through chained
 * with... methods. build() hands the builder to the private constructor, which copies every value
 * into a final field, so nothing changes after construction. toString lists all seven fields on
 * one line.
 */
package com.talrator.mysdk.core.billing;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class OpenPurchaseResult {

    /**
     * Callback returned with the result through getConsumer. The boolean is supplied by whoever
     * calls consume; no code here calls it.
     */
    public interface Consumer {
        void consume(boolean consumed);
    }

    public static class Builder {

        /**
         * message and channelTransNo stay null unless their with... methods are called. The other
         * four values are final and set only by the constructor.
         */
        private String message;
        /**
         * Defaults to a no-op, so a result built without withConsumer still returns a non-null
         * callback from getConsumer.
         */
        private Consumer consumer = new Consumer() {
            @Override
            public void consume(boolean consumed) {
                //nothing to consume by default
            }
        };
        private String channelTransNo;
        private final String receiptId;
        private final String biller;
        private final BillerErrorCode errorCode;
        private final JSONObject paymentDetails;

        /**
         * None of the arguments is checked, so null values pass straight into the result and
         * toString prints them as null.
         */
        public Builder(String biller, String receiptId, BillerErrorCode errorCode, JSONObject paymentDetails) {
            this.biller = biller;
            this.receiptId = receiptId;
            this.errorCode = errorCode;
            this.paymentDetails = paymentDetails;
        }

        public Builder withChannelTransNo(String channelTransNo) {
            this.channelTransNo = channelTransNo;
            return this;
        }

        public Builder withMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Passing null here replaces the no-op default, and getConsumer then returns null.
         */
        public Builder withConsumer(Consumer consumer) {
            this.consumer = consumer;
            return this;
        }

        /**
         * Each call makes a new result from the builder's current values, so the builder can be
         * changed and built again. All results built from one builder share the same JSONObject
         * and Consumer references.
         */
        public OpenPurchaseResult build() {
            return new OpenPurchaseResult(this);
        }
    }

    private final String receiptId;

    private final String biller;

    private final String message;

    private final BillerErrorCode errorCode;

    private final JSONObject paymentDetails;

    private final Consumer consumer;

    private final String channelTransNo;

    /**
     * Private, so build() is the only way to create an instance.
     */
    private OpenPurchaseResult(Builder builder) {
        biller = builder.biller;
        receiptId = builder.receiptId;
        errorCode = builder.errorCode;
        message = builder.message;
        paymentDetails = builder.paymentDetails;
        consumer = builder.consumer;
        channelTransNo = builder.channelTransNo;
    }

    public String getBiller() {
        return biller;
    }

    public String getChannelTransNo() {
        return channelTransNo;
    }

    public Consumer getConsumer() {
        return consumer;
    }

    public BillerErrorCode getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getPaymentDetails() {
        return paymentDetails;
    }

    public String getReceiptId() {
        return receiptId;
    }

    @NonNull
    @Override
    public String toString() {
        char[] cs = new char[26];
        cs[11] = (char) (0xffffd0f0 ^ 0xffffd095);
        cs[8] = (char) (cs[11] ^ 0xd);
        cs[17] = (char) (cs[8] ^ 0x1c);
        cs[13] = (char) (cs[11] ^ 0);
        cs[0] = (char) (cs[17] ^ 0x3b);
        cs[6] = (char) (cs[17] ^ 6);
        cs[24] = (char) (cs[8] ^ 0x1a);
        cs[12] = (char) (cs[6] ^ 0x20);
        cs[3] = (char) (cs[8] ^ 6);
        cs[10] = (char) (cs[12] ^ 0x21);
        cs[19] = (char) (cs[12] ^ 0x30);
        cs[15] = (char) (cs[24] ^ 7);
        cs[20] = (char) (cs[6] ^ 0x1b);
        cs[5] = (char) (cs[0] ^ 0x3a);
        cs[22] = (char) (cs[15] ^ 0x19);
        cs[21] = (char) (cs[24] ^ 0x1e);
        cs[4] = (char) (cs[0] ^ 0x1f);
        cs[16] = (char) (cs[5] ^ 0x19);
        cs[18] = (char) (cs[15] ^ 0xe);
        cs[1] = (char) (cs[0] ^ 0x3f);
        cs[23] = (char) (cs[17] ^ 0x11);
        cs[2] = (char) (cs[10] ^ 0x16);
        cs[25] = (char) (cs[2] ^ 0x58);
        cs[14] = (char) (cs[17] ^ 7);
        cs[9] = (char) (cs[16] ^ 0xd);
        cs[7] = (char) (cs[18] ^ 0x18);
        // Label and value pairs follow in field order: biller, receiptId, errorCode, message,
        // paymentDetails, consumer, channelTransNo, then '}'. Each label comes from its own char
        // array, whose entries derive from a constant or an earlier entry, so the assignments must
        // stay in order.
        StringBuilder builder = new StringBuilder(new String(cs).intern()).append(biller);
        char[] cs1 = new char[12];
        cs1[4] = (char) (0x20aa ^ 0x20c9);
        cs1[2] = (char) (cs1[4] ^ 0x11);
        cs1[5] = (char) (cs1[2] ^ 0x17);
        cs1[11] = (char) (cs1[2] ^ 0x4f);
        cs1[1] = (char) (cs1[4] ^ 0x43);
        cs1[6] = (char) (cs1[4] ^ 0xa);
        cs1[7] = (char) (cs1[2] ^ 2);
        cs1[0] = (char) (cs1[7] ^ 0x5c);
        cs1[9] = (char) (cs1[2] ^ 0x3b);
        cs1[10] = (char) (cs1[1] ^ 0x44);
        cs1[8] = (char) (cs1[4] ^ 0x17);
        cs1[3] = (char) (cs1[11] ^ 0x58);
        builder.append(new String(cs1).intern()).append(receiptId);
        char[] cs2 = new char[12];
        cs2[4] = (char) (0x7436 ^ 0x7444);
        cs2[3] = (char) (cs2[4] ^ 0);
        cs2[6] = (char) (cs2[3] ^ 0);
        cs2[9] = (char) (cs2[4] ^ 0x16);
        cs2[5] = (char) (cs2[3] ^ 0x1d);
        cs2[0] = (char) (cs2[5] ^ 0x43);
        cs2[2] = (char) (cs2[5] ^ 0xa);
        cs2[8] = (char) (cs2[6] ^ 0x1d);
        cs2[1] = (char) (cs2[3] ^ 0x52);
        cs2[10] = (char) (cs2[6] ^ 0x17);
        cs2[7] = (char) (cs2[1] ^ 0x63);
        cs2[11] = (char) (cs2[10] ^ 0x58);
        // append(Object) goes through String.valueOf, so errorCode appears as its own toString()
        // text, or as null.
        builder.append(new String(cs2).intern()).append(errorCode);
        char[] cs3 = new char[10];
        cs3[5] = (char) (0x7584 ^ 0x75f7);
        cs3[6] = (char) (cs3[5] ^ 0x12);
        cs3[7] = (char) (cs3[5] ^ 0x14);
        cs3[2] = (char) (cs3[6] ^ 0xc);
        cs3[3] = (char) (cs3[5] ^ 0x16);
        cs3[4] = (char) (cs3[6] ^ 0x12);
        cs3[8] = (char) (cs3[2] ^ 8);
        cs3[9] = (char) (cs3[5] ^ 0x4e);
        cs3[1] = (char) (cs3[5] ^ 0x53);
        cs3[0] = (char) (cs3[4] ^ 0x5f);
        builder.append(new String(cs3).intern()).append(message);
        char[] cs4 = new char[17];
        cs4[10] = (char) (0xe68 ^ 0xe0d);
        cs4[11] = (char) (cs4[10] ^ 0x11);
        cs4[16] = (char) (cs4[11] ^ 0x49);
        cs4[7] = (char) (cs4[11] ^ 0x1a);
        cs4[8] = (char) (cs4[10] ^ 0x11);
        cs4[2] = (char) (cs4[16] ^ 0x4d);
        cs4[6] = (char) (cs4[10] ^ 0);
        cs4[0] = (char) (cs4[8] ^ 0x58);
        cs4[12] = (char) (cs4[10] ^ 4);
        cs4[1] = (char) (cs4[12] ^ 0x41);
        cs4[3] = (char) (cs4[10] ^ 4);
        cs4[13] = (char) (cs4[7] ^ 7);
        cs4[4] = (char) (cs4[12] ^ 0x18);
        cs4[5] = (char) (cs4[10] ^ 8);
        cs4[9] = (char) (cs4[7] ^ 0x2a);
        cs4[15] = (char) (cs4[7] ^ 0x1d);
        cs4[14] = (char) (cs4[5] ^ 1);
        // JSONObject.toString() renders the details as compact JSON on one line.
        builder.append(new String(cs4).intern()).append(paymentDetails);
        char[] cs5 = new char[11];
        cs5[2] = (char) (0x248f ^ 0x24ec);
        cs5[5] = (char) (cs5[2] ^ 0x10);
        cs5[9] = (char) (cs5[5] ^ 1);
        cs5[7] = (char) (cs5[9] ^ 0x1f);
        cs5[10] = (char) (cs5[7] ^ 0x50);
        cs5[1] = (char) (cs5[9] ^ 0x52);
        cs5[0] = (char) (cs5[10] ^ 0x11);
        cs5[8] = (char) (cs5[1] ^ 0x45);
        cs5[4] = (char) (cs5[1] ^ 0x4e);
        cs5[6] = (char) (cs5[5] ^ 6);
        cs5[3] = (char) (cs5[7] ^ 2);
        // The default no-op Consumer is an anonymous class without its own toString, so unless it
        // is replaced it prints as the class name followed by @ and a hash.
        builder.append(new String(cs5).intern()).append(consumer);
        char[] cs6 = new char[17];
        cs6[1] = (char) (0x407d ^ 0x405d);
        cs6[7] = (char) (cs6[1] ^ 0x45);
        cs6[15] = (char) (cs6[1] ^ 0x4f);
        cs6[13] = (char) (cs6[1] ^ 0x53);
        cs6[16] = (char) (cs6[15] ^ 0x52);
        cs6[12] = (char) (cs6[16] ^ 0x53);
        cs6[9] = (char) (cs6[15] ^ 0x3b);
        cs6[8] = (char) (cs6[13] ^ 0x1f);
        cs6[10] = (char) (cs6[1] ^ 0x52);
        cs6[14] = (char) (cs6[8] ^ 0x22);
        cs6[11] = (char) (cs6[8] ^ 0xd);
        cs6[2] = (char) (cs6[7] ^ 6);
        cs6[3] = (char) (cs6[11] ^ 9);
        cs6[0] = (char) (cs6[12] ^ 0x42);
        cs6[5] = (char) (cs6[13] ^ 0x1d);
        cs6[4] = (char) (cs6[16] ^ 0x5c);
        cs6[6] = (char) (cs6[12] ^ 0);
        // channelTransNo is the last field and is null if never set. The closing char is appended
        // as a char literal rather than built from an array.
        return builder.append(new String(cs6).intern()).append(channelTransNo).append('}').toString();
    }
}
