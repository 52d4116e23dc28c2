/*
 * Holds the immutable outcome of an in-app payment: the result code and message, the billing
 * channel, the PayInfo of the order, an optional Verification and the GoodsGivenConfirmer that
 * handles delivery confirmation. Results are made through the nested Builder. Its main constructor
 * takes code, message and PayInfo and installs a confirmer that does nothing. Its other
 * constructor copies an existing result so a few fields can be changed. confirmGoodsGiven hands
 * the stored PayInfo and a callback to that confirmer. toString joins labelled fields and nests
 * PayInfo's own text.
 */
package com.talrator.mysdk.api.billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrator.mysdk.api.security.Verification;

/**
 * 内支付结果。
 */
public final class BillingResult {
    /**
     * Required by the builder's main constructor; the copy constructor takes it from the source
     * result.
     */
    private final ResultCode resultCode;
    private final String resultMsg;
    /**
     * Stays null unless withBiller was called or the value was copied from an earlier result.
     */
    private final String biller;
    private final PayInfo payInfo;
    @Nullable
    private final Verification verification;
    /**
     * Handles delivery confirmations for payInfo; unless withGoodsGivenConfirmer was used, this is
     * the builder's no-op confirmer.
     */
    private final GoodsGivenConfirmer confirmer;

    /**
     * Copies the builder's current values, so later with... calls on the same builder leave this
     * result unchanged, while the referenced objects themselves are shared rather than cloned.
     */
    public BillingResult(final Builder builder) {
        this.resultCode = builder.resultCode;
        this.resultMsg = builder.resultMsg;
        this.biller = builder.biller;
        this.payInfo = builder.payInfo;
        this.verification = builder.verification;
        this.confirmer = builder.confirmer;
    }

    /**
     * 确认当前交易的商品发放成功！
     * 确认结果将被忽略。
     */
    @Deprecated
    public void confirmGoodsGiven() {
        // Delegates to the callback overload with an anonymous callback whose two methods are
        // empty, so both success and failure are dropped.
        confirmGoodsGiven(new GoodsConfirmResultCallback() {
            @Override
            public void onSuccess(final GoodsConfirmResult goodsConfirmResult) {

            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
    }

    /**
     * 确认当前交易的商品发放成功！
     * 确认请求交由设置的 {@link GoodsGivenConfirmer} 处理。
     *
     * @param callback 回调，用以接收确认的结果。
     */
    public void confirmGoodsGiven(final GoodsConfirmResultCallback callback) {
        // Passes only this result's PayInfo, not the result itself, to the confirmer; with the
        // builder's default confirmer the callback is never invoked, and if
        // withGoodsGivenConfirmer(null) was used this throws NullPointerException.
        this.confirmer.confirmGoodsGiven(this.payInfo, callback);
    }


    /**
     * 获取本次购买所使用的计费渠道。
     *
     * @return 计费渠道。
     */
    public String getBiller() {
        return biller;
    }

    /**
     * 获取本次支付的相关信息
     *
     * @return 支付信息
     */
    public PayInfo getPayInfo() {
        return payInfo;
    }

    /**
     * 获取支付返回的结果码
     *
     * @return 支付结果码
     */
    public ResultCode getResultCode() {
        return resultCode;
    }

    /**
     * 获取支付返回结果的文本信息。
     *
     * @return 文本信息
     */
    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * 获取校验票据信息。
     *
     * @return 校验票据信息，可能为null。
     */
    @Nullable
    public Verification getVerification() {
        return verification;
    }

    /**
     * Builds label segments interleaved with resultCode, resultMsg, biller, verification and
     * payInfo, closing with '}'; StringBuilder.append(Object) renders null fields as null instead
     * of throwing.
     */
    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        // 各段文本由编码字符数组构造
        char[] chars = new char[25];
        // Each label array starts from one seed char, and every other slot is the XOR of a slot
        // written earlier with a constant, so the lines must keep this order: moving one above the
        // slot it reads changes its char.
        chars[7] = (char) (0x2d87 ^ 0x2dd5);
        chars[2] = (char) (chars[7] ^ 0x3e);
        chars[21] = (char) (chars[2] ^ 3);
        chars[20] = (char) (chars[2] ^ 0x2f);
        chars[17] = (char) (chars[2] ^ 0x19);
        chars[5] = (char) (chars[20] ^ 0x2d);
        chars[23] = (char) (chars[5] ^ 0xb);
        chars[14] = (char) (chars[21] ^ 0x1d);
        chars[1] = (char) (chars[7] ^ 0x3b);
        chars[3] = (char) (chars[5] ^ 2);
        chars[4] = (char) (chars[23] ^ 0xc);
        chars[13] = (char) (chars[1] ^ 0x12);
        chars[6] = (char) (chars[14] ^ 0x15);
        chars[15] = (char) (chars[4] ^ 0xc);
        chars[22] = (char) (chars[13] ^ 0x1f);
        chars[16] = (char) (chars[13] ^ 8);
        chars[11] = (char) (chars[3] ^ 0);
        chars[9] = (char) (chars[7] ^ 0x21);
        chars[18] = (char) (chars[2] ^ 0);
        chars[0] = (char) (chars[23] ^ 0x27);
        chars[24] = (char) (chars[4] ^ 0x54);
        chars[10] = (char) (chars[2] ^ 0x19);
        chars[8] = (char) (chars[23] ^ 0);
        chars[19] = (char) (chars[0] ^ 0x36);
        chars[12] = (char) (chars[24] ^ 0x49);
        // intern returns the pooled instance, so repeated calls reuse one String per label;
        // resultCode contributes its own toString text.
        StringBuilder builder = new StringBuilder(new String(chars).intern()).append(resultCode);
        char[] chars1 = new char[12];
        chars1[7] = (char) (0x4314 ^ 0x4360);
        chars1[2] = (char) (chars1[7] ^ 6);
        chars1[11] = (char) (chars1[2] ^ 0x4f);
        chars1[0] = (char) (chars1[7] ^ 0x58);
        chars1[9] = (char) (chars1[11] ^ 0x4e);
        chars1[8] = (char) (chars1[11] ^ 0x70);
        chars1[1] = (char) (chars1[2] ^ 0x52);
        chars1[6] = (char) (chars1[2] ^ 0x1e);
        chars1[3] = (char) (chars1[2] ^ 0x17);
        chars1[5] = (char) (chars1[11] ^ 0x48);
        chars1[4] = (char) (chars1[0] ^ 0x5f);
        chars1[10] = (char) (chars1[2] ^ 0x15);
        builder.append(new String(chars1).intern()).append(resultMsg);
        char[] chars2 = new char[9];
        chars2[2] = (char) (0xfffff221 ^ 0xfffff243);
        chars2[1] = (char) (chars2[2] ^ 0x42);
        chars2[3] = (char) (chars2[1] ^ 0x49);
        chars2[6] = (char) (chars2[1] ^ 0x45);
        chars2[7] = (char) (chars2[2] ^ 0x10);
        chars2[4] = (char) (chars2[7] ^ 0x1e);
        chars2[8] = (char) (chars2[7] ^ 0x4f);
        chars2[0] = (char) (chars2[8] ^ 0x11);
        chars2[5] = (char) (chars2[7] ^ 0x1e);
        builder.append(new String(chars2).intern()).append(biller);
        char[] chars3 = new char[15];
        chars3[8] = (char) (0x6582 ^ 0x65e1);
        chars3[12] = (char) (chars3[8] ^ 0xc);
        chars3[2] = (char) (chars3[12] ^ 0x19);
        chars3[11] = (char) (chars3[8] ^ 0xa);
        chars3[13] = (char) (chars3[8] ^ 0xd);
        chars3[0] = (char) (chars3[8] ^ 0x4f);
        chars3[5] = (char) (chars3[13] ^ 7);
        chars3[9] = (char) (chars3[2] ^ 0x17);
        chars3[4] = (char) (chars3[12] ^ 0x1d);
        chars3[7] = (char) (chars3[11] ^ 0);
        chars3[3] = (char) (chars3[2] ^ 0x13);
        chars3[14] = (char) (chars3[7] ^ 0x54);
        chars3[6] = (char) (chars3[3] ^ 3);
        chars3[10] = (char) (chars3[3] ^ 0x11);
        chars3[1] = (char) (chars3[13] ^ 0x4e);
        // verification is nullable, and null prints as the text null here.
        builder.append(new String(chars3).intern()).append(verification);
        char[] chars4 = new char[2];
        chars4[0] = (char) (0x450e ^ 0x4522);
        chars4[1] = (char) (chars4[0] ^ 0xc);
        // payInfo's toString, which itself embeds IAPInfo's text, is nested inside this string
        // just before the closing brace.
        return builder.append(new String(chars4).intern()).append(payInfo).append('}').toString();
    }

    /**
     * BillingResult建造器。
     */
    public static final class Builder {
        private ResultCode resultCode;
        private String resultMsg;
        private String biller;
        private PayInfo payInfo;
        /**
         * The explicit null is the same as the default; only withVerification or the copy
         * constructor change it.
         */
        private Verification verification = null;

        /**
         * The default ignores both arguments and never calls the callback, so confirmGoodsGiven on
         * a result built without a custom confirmer returns without any outcome.
         */
        private GoodsGivenConfirmer confirmer = new GoodsGivenConfirmer() {
            @Override
            public void confirmGoodsGiven(final PayInfo payInfo, final GoodsConfirmResultCallback callback) {

            }
        };

        /**
         * 构造函数。
         *
         * @param resultCode 支付结果
         * @param resultMsg  支付信息
         * @param payInfo    支付订单详情信息
         */
        public Builder(
                @NonNull final ResultCode resultCode,
                @NonNull final String resultMsg,
                @NonNull final PayInfo payInfo
        ) {
            // biller stays null here; the @NonNull marks are androidx lint annotations, and
            // nothing in this constructor checks them at runtime.
            this.resultCode = resultCode;
            this.resultMsg = resultMsg;
            this.payInfo = payInfo;
        }

        /**
         * 构造函数
         * @param oldBillingResult 来源
         */
        public Builder(@NonNull final BillingResult oldBillingResult) {
            // Seeds every field from an existing result, reading biller and confirmer directly
            // because they have no getter, so build() after some with... calls yields a modified
            // copy while the source stays unchanged.
            this.resultCode = oldBillingResult.getResultCode();
            this.resultMsg = oldBillingResult.getResultMsg();
            this.biller = oldBillingResult.biller;
            this.payInfo = oldBillingResult.getPayInfo();
            this.verification = oldBillingResult.getVerification();
            this.confirmer = oldBillingResult.confirmer;
        }

        /**
         * 构造BillingResult。
         *
         * @return {@link BillingResult}。
         */
        public BillingResult build() {
            // Each call creates a new BillingResult from the current builder state, so one builder
            // can produce several results.
            return new BillingResult(this);
        }

        /**
         * 设置计费渠道。
         *
         * @param biller 计费渠道。
         * @return 建造器对象。
         */
        public Builder withBiller(String biller) {
            this.biller = biller;
            return this;
        }

        /**
         * Replaces the confirmer used by confirmGoodsGiven; passing null replaces the no-op
         * default with null.
         */
        public Builder withGoodsGivenConfirmer(GoodsGivenConfirmer confirmer) {
            this.confirmer = confirmer;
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
