/*
 * Describes a purchasable product as an immutable record of price in fen, name and description.
 * All three values come from the constructor and are exposed through getters. toString renders
 * them in that order between label segments.
 */
package com.talrator.mysdk.api.billing;

/**
 * 商品信息描述
 */
public final class IAPInfo {
    /**
     * Price in fen, the hundredth part of a yuan: 600 means 6.00 yuan; no range check, so zero or
     * negative values are kept.
     */
    private final int amountFen;
    private final String name;
    private final String desc;

    /**
     * 构造函数
     * @param amountFen 商品售价，以分为单位。
     * @param name 商品名称
     * @param desc 商品描述
     */
    public IAPInfo(final int amountFen, final String name, final String desc) {
        // No argument is validated; a null name or desc is stored and later prints as null.
        this.amountFen = amountFen;
        this.name = name;
        this.desc = desc;
    }

    /**
     * 获取商品价格。
     * @return 商品价格（以分为单位）
     * */
    public int getAmountFen() {
        return amountFen;
    }

    /**
     * 获取商品描述
     * @return 商品描述。
     * */
    public String getDesc() {
        return desc;
    }

    /**
     * 获取商品名称。
     * @return 商品名称。
     * */
    public String getName() {
        return name;
    }

    /**
     * Appends amountFen as a plain decimal int (600 prints as 600, not 6.00), then name and desc,
     * closing with '}'.
     */
    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        // 各段文本由编码字符数组构造
        char[] chars = new char[18];
        // Each slot is computed from the seed or from a slot assigned above it, so these lines
        // only work in this order.
        chars[2] = (char) (0x18dd ^ 0x188d);
        chars[16] = (char) (chars[2] ^ 0x3e);
        chars[8] = (char) (chars[2] ^ 0x31);
        chars[0] = (char) (chars[2] ^ 0x19);
        chars[17] = (char) (chars[8] ^ 0x5c);
        chars[4] = (char) (chars[17] ^ 0x53);
        chars[6] = (char) (chars[0] ^ 0x26);
        chars[15] = (char) (chars[16] ^ 0xb);
        chars[13] = (char) (chars[15] ^ 0x11);
        chars[11] = (char) (chars[0] ^ 0x3c);
        chars[14] = (char) (chars[13] ^ 0x32);
        chars[1] = (char) (chars[4] ^ 0x2f);
        chars[9] = (char) (chars[14] ^ 0x2b);
        chars[3] = (char) (chars[17] ^ 0x74);
        chars[12] = (char) (chars[9] ^ 3);
        chars[7] = (char) (chars[4] ^ 0x15);
        chars[5] = (char) (chars[2] ^ 0x36);
        chars[10] = (char) (chars[11] ^ 0x1a);
        StringBuilder builder = new StringBuilder(new String(chars).intern()).append(amountFen);
        char[] chars1 = new char[7];
        chars1[4] = (char) (0x3699 ^ 0x36f4);
        chars1[0] = (char) (chars1[4] ^ 0x41);
        chars1[5] = (char) (chars1[0] ^ 0x49);
        chars1[3] = (char) (chars1[5] ^ 4);
        chars1[6] = (char) (chars1[3] ^ 0x5c);
        chars1[2] = (char) (chars1[3] ^ 0xf);
        chars1[1] = (char) (chars1[6] ^ 0x1d);
        builder.append(new String(chars1).intern()).append(name);
        char[] chars2 = new char[7];
        chars2[6] = (char) (0xffffb84d ^ 0xffffb870);
        chars2[1] = (char) (chars2[6] ^ 0x1d);
        chars2[0] = (char) (chars2[6] ^ 0x11);
        chars2[5] = (char) (chars2[1] ^ 0x43);
        chars2[4] = (char) (chars2[6] ^ 0x4e);
        chars2[3] = (char) (chars2[0] ^ 0x49);
        chars2[2] = (char) (chars2[4] ^ 0x17);
        return builder.append(new String(chars2).intern()).append(desc).append('}').toString();
    }
}
