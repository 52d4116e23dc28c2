/*
 * Maps integer market-variation codes to platform name strings. The constants are the recognized
 * codes. derivePlatformName switches on one of them and builds the matching name at run time from
 * character arithmetic instead of a string literal, then returns it interned. Codes without their
 * own case share the default branch's name.
 */
package com.talrira.liveops_sdk.settings;

public class MarketVariation {
    /**
     * The codes are not contiguous. Values such as 3, 4 and 7 have no constant and fall to the
     * default branch like any other unlisted value.
     */
    public static final int MV_GOOGLE_PLAY = 0;
    public static final int MV_AMAZON_APPSTORE = 1;
    public static final int MV_SAMSUNG_APPSTORE = 2;
    public static final int MV_TALRATOR = 5;
    public static final int MV_NOKIA_STORE = 6;
    public static final int MV_AMAZON_STREAMING_BOX = 8;
    public static final int MV_ANDROID_TV = 9;

    /**
     * Each branch fills a fixed-length char array in a set order. One seed character is XORed from
     * two constants, and every other slot is XORed from a slot already filled. Reading a slot
     * before it is set would yield zero, so the order matters.
     */
    public static String derivePlatformName(int marketVariation) {
        String ret;
        char[] cs;
        switch (marketVariation) {
        case MarketVariation.MV_AMAZON_APPSTORE:
            cs = new char[6];
            cs[2] = (char) (0x23e0 ^ 0x2381);
            // XOR with 0 leaves the seed unchanged, so slots 0 and 2 hold the same character.
            cs[0] = (char) (cs[2] ^ 0);
            cs[1] = (char) (cs[2] ^ 0xc);
            cs[3] = (char) (cs[2] ^ 0x1b);
            cs[5] = (char) (cs[1] ^ 3);
            cs[4] = (char) (cs[2] ^ 0xe);
            // Interning means repeated calls with the same code return the identical pooled
            // instance.
            ret = new String(cs).intern();
            break;
        case MarketVariation.MV_SAMSUNG_APPSTORE:
            cs = new char[7];
            // Both constants share their high bits, which cancel in the XOR, and the char cast
            // keeps only the low 16 bits in any case.
            cs[4] = (char) (0xffffab98 ^ 0xffffabed);
            cs[3] = (char) (cs[4] ^ 6);
            cs[6] = (char) (cs[4] ^ 0x12);
            cs[5] = (char) (cs[6] ^ 9);
            cs[0] = (char) (cs[6] ^ 0x14);
            cs[2] = (char) (cs[0] ^ 0x1e);
            cs[1] = (char) (cs[4] ^ 0x14);
            ret = new String(cs).intern();
            break;
        case MarketVariation.MV_NOKIA_STORE:
            cs = new char[5];
            cs[3] = (char) (0xffffa204 ^ 0xffffa26d);
            cs[2] = (char) (cs[3] ^ 2);
            cs[0] = (char) (cs[3] ^ 7);
            cs[1] = (char) (cs[0] ^ 1);
            cs[4] = (char) (cs[3] ^ 8);
            ret = new String(cs).intern();
            break;
        case MarketVariation.MV_AMAZON_STREAMING_BOX:
            cs = new char[8];
            cs[4] = (char) (0xc95 ^ 0xcfa);
            cs[7] = (char) (cs[4] ^ 0xd);
            cs[3] = (char) (cs[4] ^ 0x15);
            cs[5] = (char) (cs[7] ^ 0xc);
            cs[2] = (char) (cs[4] ^ 0xe);
            cs[6] = (char) (cs[7] ^ 0x11);
            cs[1] = (char) (cs[5] ^ 3);
            cs[0] = (char) (cs[6] ^ 0x12);
            ret = new String(cs).intern();
            break;
        case MarketVariation.MV_ANDROID_TV:
        	cs = new char[9];
        	// This branch seeds slot 0 rather than a middle slot.
        	cs[0] = (char) (0xffffb61e ^ 0xffffb67f);
        	cs[3] = (char) (cs[0] ^ 0x13);
        	cs[5] = (char) (cs[3] ^ 0x1b);
        	cs[2] = (char) (cs[3] ^ 0x16);
        	cs[1] = (char) (cs[0] ^ 0xf);
        	cs[4] = (char) (cs[5] ^ 6);
        	// XOR with 0 copies slot 2, so slots 2 and 6 hold the same character.
        	cs[6] = (char) (cs[2] ^ 0);
        	cs[8] = (char) (cs[4] ^ 0x19);
        	cs[7] = (char) (cs[1] ^ 0x1a);
        	ret = new String(cs).intern();
        	break;
        // Covers MV_GOOGLE_PLAY, MV_TALRATOR and any unlisted or negative value.
        default:
            cs = new char[7];
            cs[5] = (char) (0xffffd7fb ^ 0xffffd792);
            cs[6] = (char) (cs[5] ^ 0xd);
            cs[0] = (char) (cs[5] ^ 8);
            cs[4] = (char) (cs[0] ^ 0xe);
            cs[3] = (char) (cs[0] ^ 0x13);
            cs[2] = (char) (cs[0] ^ 5);
            cs[1] = (char) (cs[0] ^ 0xf);
            ret = new String(cs).intern();
            break;
        }
        // Every branch assigns ret, so the result is never null.
        return ret;
    }
}
