/*
 * Describes one payment order: the required IAPInfo plus optional custom data, product id, player,
 * extra text, order number and creation time. PayInfo is immutable and is made by the nested
 * Builder. The builder either starts from an IAPInfo with the other fields null and createTime 0,
 * or copies every field of an existing PayInfo so some can be replaced. withCustomID caps custom
 * data at 128 chars. toString renders the fields and nests IAPInfo's text.
 */
package com.talrator.mysdk.api.billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 支付详细信息
 */
public class PayInfo {
    /**
     * The only value the builder requires; both builder constructors set it.
     */
    private final IAPInfo iapInfo;
    private final String customID;
    private final String iapID;
    private final String playerID;
    private final String extraInfo;
    private final String orderID;
    /**
     * 0 when withCreateTime was never called, because the builder's long field starts at 0.
     */
    private final long createTime;

    /**
     * 构造函数。
     * @param builder 构造器对象
     */
    protected PayInfo(final Builder builder) {
        // Protected and fed by a Builder; since neither class is final, a subclass can pass in a
        // subclassed Builder.
        this.iapInfo = builder.iapInfo;
        this.customID = builder.customID;
        this.iapID = builder.iapID;
        this.playerID = builder.playerID;
        this.extraInfo = builder.extraInfo;
        this.orderID = builder.orderID;
        this.createTime = builder.createTime;
    }

    /**
     * 获取创建订单的时间戳。
     * @return 订单创建时间（时间戳）
     * */
    @NonNull
    public long getCreateTime() {
        return createTime;
    }

    /**
     * 获取商家自定义数据。
     * @return 商家自定义数据，可能为空。
     * */
    @Nullable
    public String getCustomID() {
        // At most 128 chars when set through withCustomID.
        return customID;
    }

    /**
     * 获取本次订单的额外信息。
     * @return 额外信息，可能为空。
     * */
    @Nullable
    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * 获取当前购买的商品信息。
     * @return 商品详情
     * */
    @NonNull
    public IAPInfo getIAPInfo() {
        return iapInfo;
    }

    /**
     * 获取商品在商品后台所对应的ID。
     * @return 商品在商品后台所对应的ID，可能为空。
     * */
    @Nullable
    public String getIapID() {
        return iapID;
    }

    /**
     * 获取订单编号。
     * @return 订单编号，可能为空。
     * */
    @Nullable
    public String getOrderID() {
        return orderID;
    }

    /**
     * 获取玩家信息。
     * @return 玩家信息，可能为空。
     * */
    @Nullable
    public String getPlayerID() {
        return playerID;
    }

    /**
     * Renders customID, playerID, extraInfo, orderID, createTime and iapInfo between label
     * segments, then '}'; null values print as null.
     */
    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    @NonNull
    public String toString() {
        // 各段文本由编码字符数组构造
        char[] chars = new char[17];
        // Each slot after the seed is the XOR of an earlier slot with a constant, so reordering
        // these lines changes the resulting label.
        chars[7] = (char) (0xfffff2ba ^ 0xfffff2c1);
        chars[2] = (char) (chars[7] ^ 2);
        chars[0] = (char) (chars[2] ^ 0x29);
        chars[12] = (char) (chars[2] ^ 0x16);
        chars[16] = (char) (chars[7] ^ 0x46);
        chars[9] = (char) (chars[12] ^ 0x1a);
        chars[8] = (char) (chars[16] ^ 0x5e);
        chars[3] = (char) (chars[2] ^ 0x30);
        chars[11] = (char) (chars[0] ^ 0x24);
        chars[1] = (char) (chars[7] ^ 0x1a);
        chars[5] = (char) (chars[12] ^ 9);
        chars[15] = (char) (chars[5] ^ 0x22);
        chars[10] = (char) (chars[16] ^ 0x4e);
        chars[13] = (char) (chars[10] ^ 0x1e);
        chars[14] = (char) (chars[2] ^ 0x30);
        chars[4] = (char) (chars[2] ^ 0x17);
        chars[6] = (char) (chars[15] ^ 0x2b);
        // intern lets repeated toString calls share one pooled String for the label.
        StringBuilder builder = new StringBuilder(new String(chars).intern()).append(customID);
        char[] chars1 = new char[11];
        chars1[4] = (char) (0x6e56 ^ 0x6e37);
        chars1[2] = (char) (chars1[4] ^ 0x11);
        chars1[6] = (char) (chars1[4] ^ 4);
        chars1[8] = (char) (chars1[2] ^ 0x39);
        chars1[7] = (char) (chars1[6] ^ 0x17);
        chars1[1] = (char) (chars1[8] ^ 0x69);
        chars1[5] = (char) (chars1[8] ^ 0x30);
        chars1[0] = (char) (chars1[8] ^ 0x65);
        chars1[9] = (char) (chars1[8] ^ 0xd);
        chars1[3] = (char) (chars1[4] ^ 0xd);
        chars1[10] = (char) (chars1[8] ^ 0x74);
        builder.append(new String(chars1).intern()).append(playerID);
        char[] chars2 = new char[12];
        chars2[9] = (char) (0x6dcb ^ 0x6dad);
        chars2[10] = (char) (chars2[9] ^ 9);
        chars2[6] = (char) (chars2[9] ^ 7);
        chars2[7] = (char) (chars2[6] ^ 0x28);
        chars2[8] = (char) (chars2[6] ^ 0xf);
        chars2[5] = (char) (chars2[7] ^ 0x3b);
        chars2[3] = (char) (chars2[7] ^ 0x31);
        chars2[2] = (char) (chars2[6] ^ 4);
        chars2[4] = (char) (chars2[3] ^ 0xc);
        chars2[1] = (char) (chars2[6] ^ 0x41);
        chars2[11] = (char) (chars2[5] ^ 0x4f);
        chars2[0] = (char) (chars2[5] ^ 0x5e);
        builder.append(new String(chars2).intern()).append(extraInfo);
        char[] chars3 = new char[10];
        chars3[5] = (char) (0x50da ^ 0x50bf);
        chars3[4] = (char) (chars3[5] ^ 1);
        chars3[6] = (char) (chars3[4] ^ 0x16);
        chars3[0] = (char) (chars3[4] ^ 0x48);
        chars3[9] = (char) (chars3[6] ^ 0x4f);
        chars3[3] = (char) (chars3[6] ^ 0);
        chars3[1] = (char) (chars3[9] ^ 0x1d);
        chars3[7] = (char) (chars3[5] ^ 0x2c);
        chars3[8] = (char) (chars3[3] ^ 0x36);
        chars3[2] = (char) (chars3[1] ^ 0x4f);
        builder.append(new String(chars3).intern()).append(orderID);
        char[] chars4 = new char[13];
        chars4[8] = (char) (0x77ab ^ 0x77ff);
        chars4[0] = (char) (chars4[8] ^ 0x78);
        chars4[5] = (char) (chars4[0] ^ 0x4d);
        chars4[3] = (char) (chars4[8] ^ 0x26);
        chars4[10] = (char) (chars4[3] ^ 0x1f);
        chars4[6] = (char) (chars4[0] ^ 0x58);
        chars4[2] = (char) (chars4[8] ^ 0x37);
        chars4[7] = (char) (chars4[8] ^ 0x31);
        chars4[9] = (char) (chars4[7] ^ 0xc);
        chars4[11] = (char) (chars4[5] ^ 4);
        chars4[12] = (char) (chars4[2] ^ 0x5e);
        chars4[4] = (char) (chars4[10] ^ 8);
        chars4[1] = (char) (chars4[0] ^ 0xc);
        // createTime is appended as a decimal long exactly as stored, so an unset value prints 0.
        builder.append(new String(chars4).intern()).append(createTime);
        char[] chars5 = new char[2];
        chars5[0] = (char) (0x7e5c ^ 0x7e70);
        chars5[1] = (char) (chars5[0] ^ 0xc);
        // iapInfo's own toString is nested here, before the closing brace.
        return builder.append(new String(chars5).intern()).append(iapInfo).append('}').toString();
    }

    /**
     * 支付信息构造器。
     * 可以使用此构造器构造支付信息。
     */
    public static class Builder {
        /**
         * Final, so each builder constructor must assign it and no with... method can replace it.
         */
        private final IAPInfo iapInfo;
        private String customID;
        private String iapID;
        private String playerID;
        private String extraInfo;
        private String orderID;
        /**
         * Defaults to 0 until withCreateTime is called or a source PayInfo is copied.
         */
        private long createTime;

        /**
         * 用于构造PayInfo的Builder类型。
         * @param iapInfo 商品信息类型IAPInfo
         */
        public Builder(@NonNull final IAPInfo iapInfo) {
            // Only iapInfo is set; the string fields stay null until their with... methods are
            // called.
            this.iapInfo = iapInfo;
        }

        /**
         * 用于构造PayInfo的Builder类型。该构造器将会复制原始支付信息中的所有字段。
         * @param originPayInfo 原始支付订单信息
         */
        public Builder(final PayInfo originPayInfo) {
            // Reads the source's private fields directly and copies all seven; a null source
            // throws NullPointerException at the first read.
            this.iapInfo = originPayInfo.iapInfo;
            this.customID = originPayInfo.customID;
            this.iapID = originPayInfo.iapID;
            this.playerID = originPayInfo.playerID;
            this.extraInfo = originPayInfo.extraInfo;
            this.orderID = originPayInfo.orderID;
            this.createTime = originPayInfo.createTime;
        }

        /**
         * 获取通过该建造器的值，构造的PayInfo对象。
         * @return 支付信息。
         */
        public PayInfo build() {
            // Each call creates a new PayInfo, so the builder can keep producing orders after
            // later changes.
            return new PayInfo(this);
        }

        /**
         * 使用建造器构造支付订单创建时间。
         * @param createTime 支付订单创建时间
         * @return 支付信息。
         */
        public Builder withCreateTime(final long createTime) {
            // Stored as passed, without any unit conversion or range check.
            this.createTime = createTime;
            return this;
        }

        /**
         * 使用建造器构造商家自定义数据。
         * 限制：长度不超过 128 个字符，超出部分会被截断。
         * @param customID 商家自定义数据。
         * @return 支付信息。
         */
        public Builder withCustomID(final String customID) {
            // Truncates at 128 chars: a 200-char value keeps chars 0 to 127, while a 128-char or
            // shorter value keeps its content; a null argument throws NullPointerException from
            // length().
            this.customID = customID.length() >= 128
                    ? customID.substring(0, 128) : customID;
            return this;
        }
        /**
         * 使用建造器构造本次订单的额外信息。
         * @param extraInfo 额外信息
         * @return 支付信息。
         */
        public Builder withExtraInfo(final String extraInfo) {
            // Like the other with... setters below, stores the argument unchanged, null included,
            // and returns this builder for chaining.
            this.extraInfo = extraInfo;
            return this;
        }

        /**
         * 使用建造器构造商品在商品后台所对应的ID。
         * @param iapId 商品在商品后台所对应的ID。
         * @return 支付信息。
         */
        public Builder withIapId(final String iapId) {
            this.iapID = iapId;
            return this;
        }

        /**
         * 使用建造器构造订单编号。
         * @param orderID 订单编号。
         * @return 支付信息。
         */
        public Builder withOrderID(final String orderID) {
            this.orderID = orderID;
            return this;
        }

        /**
         * 使用建造器构造玩家信息。
         * @param playerID 玩家信息。
         * @return 支付信息。
         */
        public Builder withPlayerID(final String playerID) {
            this.playerID = playerID;
            return this;
        }
    }
}
