/*
 * Carries what is received when a delivered order is confirmed: a receipt id, a custom id and an
 * optional Verification. Instances are immutable and come from the nested Builder. Its no-argument
 * constructor starts every field as null, and the copy constructor seeds the builder from an
 * existing result. toString joins the three values between label segments built from XOR-derived
 * char arrays.
 */
package com.talrator.mysdk.api.billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrator.mysdk.api.security.Verification;

/**
 * 定义在确认交易发货时收到的数据，其中包括交易号等信息。
 */
public final class GoodsConfirmResult {

    /**
     * Set through withReceiptId or taken over by the copy constructor; null if neither happened.
     */
    private final String receiptId;

    private final String cpCustomId;

    /**
     * Null unless withVerification supplied one or the copy constructor took it from the source.
     */
    @Nullable
    private final Verification verification;

    /**
     * Takes the builder's values as they are at the time of the call; later changes to the builder
     * do not affect this instance.
     */
    public GoodsConfirmResult(final Builder builder) {
        this.receiptId = builder.receiptId;
        this.cpCustomId = builder.cpCustomId;
        this.verification = builder.verification;
    }

    public String getReceiptId() {
        return receiptId;
    }

    @Nullable
    public Verification getVerification() {
        return verification;
    }

    /**
     * Field order is receiptId, cpCustomId, verification, then '}'; null values print as null.
     */
    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        // 各段文本由编码字符数组构造
        char[] chars = new char[26];
        // Every later slot is derived from one already assigned, starting from this seed, so the
        // assignment order cannot be rearranged freely.
        chars[0] = (char) (0xffffca34 ^ 0xffffca76);
        chars[22] = (char) (chars[0] ^ 0x36);
        chars[11] = (char) (chars[0] ^ 0x2e);
        chars[2] = (char) (chars[22] ^ 0x18);
        chars[4] = (char) (chars[0] ^ 0x2b);
        chars[3] = (char) (chars[2] ^ 0);
        chars[6] = (char) (chars[11] ^ 0xb);
        chars[7] = (char) (chars[4] ^ 0x3b);
        chars[5] = (char) (chars[22] ^ 0x1a);
        chars[18] = (char) (chars[4] ^ 0xa);
        chars[12] = (char) (chars[11] ^ 0x18);
        chars[20] = (char) (chars[18] ^ 0xa);
        chars[8] = (char) (chars[2] ^ 9);
        chars[24] = (char) (chars[6] ^ 3);
        chars[21] = (char) (chars[18] ^ 0x13);
        chars[23] = (char) (chars[6] ^ 0x2e);
        chars[16] = (char) (chars[18] ^ 0x11);
        chars[15] = (char) (chars[20] ^ 0x49);
        chars[13] = (char) (chars[4] ^ 0x12);
        chars[17] = (char) (chars[18] ^ 6);
        chars[19] = (char) (chars[0] ^ 0x27);
        chars[10] = (char) (chars[0] ^ 0x37);
        chars[1] = (char) (chars[13] ^ 0x12);
        chars[9] = (char) (chars[17] ^ 0x16);
        chars[25] = (char) (chars[4] ^ 0x54);
        chars[14] = (char) (chars[11] ^ 0x40);
        // intern makes repeated toString calls share one pooled String for this label.
        StringBuilder builder = new StringBuilder(new String(chars).intern()).append(receiptId);
        char[] chars1 = new char[13];
        chars1[9] = (char) (0xfffff8a1 ^ 0xfffff8cc);
        chars1[10] = (char) (chars1[9] ^ 0x24);
        chars1[12] = (char) (chars1[9] ^ 0x50);
        chars1[8] = (char) (chars1[12] ^ 0x52);
        chars1[1] = (char) (chars1[10] ^ 0x69);
        chars1[5] = (char) (chars1[10] ^ 0x3c);
        chars1[0] = (char) (chars1[9] ^ 0x41);
        chars1[7] = (char) (chars1[0] ^ 0x58);
        chars1[2] = (char) (chars1[12] ^ 0x5e);
        chars1[6] = (char) (chars1[7] ^ 7);
        chars1[4] = (char) (chars1[10] ^ 0xa);
        chars1[3] = (char) (chars1[9] ^ 0x1d);
        chars1[11] = (char) (chars1[8] ^ 0xb);
        builder.append(new String(chars1).intern()).append(cpCustomId);
        char[] chars2 = new char[15];
        chars2[7] = (char) (0xffffa386 ^ 0xffffa3ef);
        chars2[9] = (char) (chars2[7] ^ 8);
        chars2[0] = (char) (chars2[7] ^ 0x45);
        chars2[5] = (char) (chars2[9] ^ 8);
        chars2[10] = (char) (chars2[9] ^ 0x15);
        chars2[14] = (char) (chars2[10] ^ 0x49);
        chars2[2] = (char) (chars2[7] ^ 0x1f);
        chars2[8] = (char) (chars2[2] ^ 0x15);
        chars2[12] = (char) (chars2[9] ^ 0xe);
        chars2[1] = (char) (chars2[10] ^ 0x54);
        chars2[6] = (char) (chars2[2] ^ 0x10);
        chars2[4] = (char) (chars2[12] ^ 0x1d);
        chars2[3] = (char) (chars2[9] ^ 4);
        chars2[11] = (char) (chars2[2] ^ 0x1f);
        chars2[13] = (char) (chars2[9] ^ 0xf);
        return builder.append(new String(chars2).intern()).append(verification).append('}').toString();
    }

    /**
     * GoodsConfirmResult建造器。
     */
    public static final class Builder {
        private String receiptId;
        private String cpCustomId;
        /**
         * The explicit null equals the default value; withVerification or the copy constructor
         * change it.
         */
        private Verification verification = null;

        /**
         * 构造函数。
         * */
        public Builder() {
        }

        /**
         * 构造函数
         * @param oldGoodsConfirmResult 来源
         * */
        public Builder(@NonNull final GoodsConfirmResult oldGoodsConfirmResult) {
            // Goes through the source's public getters and keeps references, so both results share
            // the same Verification object.
            this.receiptId = oldGoodsConfirmResult.getReceiptId();
            this.verification = oldGoodsConfirmResult.getVerification();
        }

        /**
         * 构造GoodsConfirmResult。
         *
         * @return {@link GoodsConfirmResult}。
         */
        public GoodsConfirmResult build() {
            // Every call returns a new instance from the builder's current values.
            return new GoodsConfirmResult(this);
        }

        /**
         * Like the other with... methods, stores the argument as given, null included, and returns
         * this builder for chaining.
         */
        public Builder withCpCustomId(String cpCustomId) {
            this.cpCustomId = cpCustomId;
            return this;
        }

        /**
         * 设置交易单号。
         *
         * @param receiptId 交易单号。
         * @return 建造器对象。
         */
        public Builder withReceiptId(String receiptId) {
            this.receiptId = receiptId;
            return this;
        }

        /**
         * 设置校验票据信息。
         *
         * @param verification 校验票据信息
         * @return 建造器对象。
         */
        public Builder withVerification(Verification verification) {
            this.verification = verification;
            return this;
        }

    }
}
