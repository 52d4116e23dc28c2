package com.talrira.liveops_sdk;

import android.os.AsyncTask;
import com.talrira.liveops_sdk.utils.NetworkListener;

public class LiveopsManager implements NetworkListener {

    /**
     * The task takes String parameters, reports no progress (Void) and yields a String. The
     * helpers below only compute from their argument, so they are free of shared state whichever
     * thread calls them.
     */
    private class JsonFromServerPostTask extends AsyncTask<String, Void, String> {

        // Each helper below builds a char array from an int seed through a chain of XORs.

        private char[] decodeChars24a(int n) {
            char[] cArray = new char[24];
            // Only the low 16 bits of n matter, because the (char) cast drops the upper bits after
            // the XOR. So 0xfffff361 ^ n gives the same char as 0xf361 ^ n. XOR cannot overflow,
            // and any int, negative or zero, yields a char without throwing.
            cArray[1] = (char) (0xfffff361 ^ n);
            cArray[23] = (char) (cArray[1] ^ 1);
            cArray[14] = (char) (cArray[23] ^ 7);
            cArray[10] = (char) (cArray[1] ^ 6);
            cArray[7] = (char) (cArray[23] ^ 2);
            cArray[20] = (char) (cArray[23] ^ 27);
            cArray[0] = (char) (cArray[14] ^ 16);
            // XOR with 0 copies the source, so cArray[6] always equals cArray[23], and cArray[18]
            // then equals both.
            cArray[6] = (char) (cArray[23] ^ 0);
            cArray[18] = (char) (cArray[6] ^ 0);
            cArray[22] = (char) (cArray[18] ^ 26);
            cArray[5] = (char) (cArray[0] ^ 13);
            cArray[13] = (char) (cArray[5] ^ 0);
            cArray[15] = (char) (cArray[13] ^ 26);
            cArray[8] = (char) (cArray[6] ^ 17);
            cArray[12] = (char) (cArray[23] ^ 27);
            cArray[21] = (char) (cArray[1] ^ 0);
            cArray[4] = (char) (cArray[5] ^ 11);
            cArray[16] = (char) (cArray[0] ^ 2);
            cArray[3] = (char) (cArray[1] ^ 7);
            cArray[2] = (char) (cArray[7] ^ 4);
            cArray[17] = (char) (cArray[13] ^ 28);
            cArray[9] = (char) (cArray[20] ^ 29);
            cArray[19] = (char) (cArray[13] ^ 13);
            cArray[11] = (char) (cArray[8] ^ 12);
            return cArray;
        }

        /**
         * Returns a new 12-char array. The result depends only on the low 16 bits of n, since
         * 0xffff8ab4 and 0x8ab4 give the same chars after the cast.
         */
        private char[] decodeChars12(int n) {
            char[] cArray = new char[12];
            cArray[10] = (char) (0xffff8ab4 ^ n);
            cArray[8] = (char) (cArray[10] ^ 3);
            cArray[0] = (char) (cArray[8] ^ 30);
            cArray[4] = (char) (cArray[8] ^ 15);
            cArray[1] = (char) (cArray[10] ^ 12);
            cArray[5] = (char) (cArray[4] ^ 6);
            cArray[7] = (char) (cArray[4] ^ 62);
            cArray[2] = (char) (cArray[10] ^ 14);
            cArray[11] = (char) (cArray[2] ^ 6);
            cArray[9] = (char) (cArray[0] ^ 17);
            cArray[3] = (char) (cArray[1] ^ 10);
            cArray[6] = (char) (cArray[4] ^ 4);
            return cArray;
        }

        /**
         * Returns a new 6-char array with all indices written. The seed constant 0xf39 fits in 16
         * bits, but the upper bits of n are still dropped by the cast.
         */
        private char[] decodeChars6(int n) {
            char[] cArray = new char[6];
            cArray[0] = (char) (0xf39 ^ n);
            // XOR with 0 makes cArray[4] equal cArray[0]; cArray[5], cArray[3] and cArray[1] then
            // follow from it.
            cArray[4] = (char) (cArray[0] ^ 0);
            cArray[5] = (char) (cArray[4] ^ 9);
            cArray[3] = (char) (cArray[4] ^ 13);
            cArray[2] = (char) (cArray[0] ^ 15);
            cArray[1] = (char) (cArray[3] ^ 14);
            return cArray;
        }

        /**
         * Returns a new 35-char array. The order of assignments matters, because each slot reads
         * slots set on earlier lines.
         */
        private char[] decodeChars35(int n) {
            char[] cArray = new char[35];
            cArray[2] = (char) (0xfffffe87 ^ n);
            cArray[5] = (char) (cArray[2] ^ 82);
            cArray[17] = (char) (cArray[5] ^ 67);
            cArray[10] = (char) (cArray[17] ^ 7);
            cArray[9] = (char) (cArray[17] ^ 12);
            cArray[33] = (char) (cArray[9] ^ 85);
            cArray[14] = (char) (cArray[17] ^ 67);
            cArray[27] = (char) (cArray[33] ^ 78);
            cArray[15] = (char) (cArray[33] ^ 95);
            cArray[21] = (char) (cArray[17] ^ 23);
            cArray[32] = (char) (cArray[33] ^ 73);
            cArray[7] = (char) (cArray[15] ^ 0);
            cArray[0] = (char) (cArray[2] ^ 55);
            cArray[23] = (char) (cArray[27] ^ 16);
            cArray[18] = (char) (cArray[2] ^ 0);
            cArray[3] = (char) (cArray[27] ^ 27);
            cArray[13] = (char) (cArray[27] ^ 19);
            cArray[8] = (char) (cArray[10] ^ 7);
            cArray[11] = (char) (cArray[23] ^ 13);
            cArray[22] = (char) (cArray[33] ^ 95);
            cArray[31] = (char) (cArray[3] ^ 8);
            cArray[12] = (char) (cArray[17] ^ 13);
            cArray[26] = (char) (cArray[15] ^ 0);
            cArray[28] = (char) (cArray[15] ^ 17);
            cArray[16] = (char) (cArray[33] ^ 84);
            cArray[6] = (char) (cArray[22] ^ 1);
            cArray[19] = (char) (cArray[21] ^ 13);
            cArray[29] = (char) (cArray[5] ^ 73);
            cArray[24] = (char) (cArray[32] ^ 83);
            // cArray[1] and cArray[18] both copy cArray[2] unchanged, through XOR with 0.
            cArray[1] = (char) (cArray[2] ^ 0);
            cArray[30] = (char) (cArray[1] ^ 28);
            cArray[25] = (char) (cArray[7] ^ 22);
            cArray[4] = (char) (cArray[15] ^ 23);
            cArray[34] = (char) (cArray[23] ^ 68);
            cArray[20] = (char) (cArray[19] ^ 9);
            return cArray;
        }

        /**
         * Returns a new 8-char array. It shares its length with decodeChars8b and decodeChars8c,
         * but the seeds differ, so the three results are not interchangeable.
         */
        private char[] decodeChars8a(int n) {
            char[] cArray = new char[8];
            cArray[6] = (char) (0x3f9c ^ n);
            cArray[7] = (char) (cArray[6] ^ 26);
            cArray[3] = (char) (cArray[7] ^ 116);
            cArray[1] = (char) (cArray[7] ^ 111);
            cArray[0] = (char) (cArray[6] ^ 106);
            cArray[5] = (char) (cArray[0] ^ 98);
            cArray[4] = (char) (cArray[5] ^ 74);
            cArray[2] = (char) (cArray[6] ^ 105);
            return cArray;
        }

        /**
         * Returns a new 22-char array, seeded from cArray[0].
         */
        private char[] decodeChars22(int n) {
            char[] cArray = new char[22];
            cArray[0] = (char) (0x4f58 ^ n);
            cArray[5] = (char) (cArray[0] ^ 83);
            cArray[6] = (char) (cArray[5] ^ 29);
            cArray[17] = (char) (cArray[0] ^ 16);
            cArray[3] = (char) (cArray[0] ^ 78);
            cArray[20] = (char) (cArray[3] ^ 92);
            cArray[9] = (char) (cArray[20] ^ 18);
            cArray[21] = (char) (cArray[17] ^ 5);
            cArray[16] = (char) (cArray[3] ^ 74);
            cArray[2] = (char) (cArray[20] ^ 26);
            cArray[4] = (char) (cArray[3] ^ 89);
            cArray[11] = (char) (cArray[4] ^ 2);
            cArray[10] = (char) (cArray[11] ^ 6);
            cArray[15] = (char) (cArray[5] ^ 64);
            cArray[7] = (char) (cArray[17] ^ 2);
            cArray[18] = (char) (cArray[21] ^ 1);
            cArray[8] = (char) (cArray[16] ^ 17);
            cArray[13] = (char) (cArray[10] ^ 2);
            cArray[14] = (char) (cArray[21] ^ 43);
            cArray[12] = (char) (cArray[9] ^ 20);
            cArray[1] = (char) (cArray[5] ^ 66);
            cArray[19] = (char) (cArray[21] ^ 17);
            return cArray;
        }

        /**
         * Returns a new 8-char array, seeded from cArray[7].
         */
        private char[] decodeChars8b(int n) {
            char[] cArray = new char[8];
            cArray[7] = (char) (0x2c3c ^ n);
            cArray[1] = (char) (cArray[7] ^ 1);
            cArray[0] = (char) (cArray[1] ^ 28);
            cArray[3] = (char) (cArray[0] ^ 4);
            cArray[5] = (char) (cArray[0] ^ 31);
            cArray[2] = (char) (cArray[3] ^ 21);
            cArray[4] = (char) (cArray[1] ^ 10);
            cArray[6] = (char) (cArray[3] ^ 6);
            return cArray;
        }

        /**
         * Returns a new 15-char array. Several slots are XOR-0 copies: cArray[4] of cArray[8],
         * cArray[1] and cArray[9] of cArray[11], and cArray[3] of cArray[10].
         */
        private char[] decodeChars15(int n) {
            char[] cArray = new char[15];
            cArray[14] = (char) (0xffffed76 ^ n);
            cArray[11] = (char) (cArray[14] ^ 84);
            cArray[8] = (char) (cArray[14] ^ 78);
            cArray[4] = (char) (cArray[8] ^ 0);
            cArray[7] = (char) (cArray[11] ^ 17);
            cArray[1] = (char) (cArray[11] ^ 0);
            cArray[0] = (char) (cArray[4] ^ 61);
            cArray[12] = (char) (cArray[0] ^ 42);
            cArray[9] = (char) (cArray[1] ^ 0);
            cArray[5] = (char) (cArray[12] ^ 30);
            cArray[10] = (char) (cArray[7] ^ 12);
            cArray[13] = (char) (cArray[1] ^ 78);
            cArray[6] = (char) (cArray[7] ^ 69);
            cArray[2] = (char) (cArray[5] ^ 21);
            cArray[3] = (char) (cArray[10] ^ 0);
            return cArray;
        }

        /**
         * Returns a new 24-char array. It has the same length as decodeChars24a but a different
         * seed slot and chain, so the two are not interchangeable.
         */
        private char[] decodeChars24b(int n) {
            char[] cArray = new char[24];
            cArray[9] = (char) (0x248e ^ n);
            cArray[0] = (char) (cArray[9] ^ 8);
            cArray[2] = (char) (cArray[0] ^ 3);
            cArray[3] = (char) (cArray[2] ^ 7);
            cArray[21] = (char) (cArray[3] ^ 0);
            cArray[20] = (char) (cArray[0] ^ 30);
            cArray[23] = (char) (cArray[9] ^ 11);
            cArray[19] = (char) (cArray[9] ^ 23);
            cArray[15] = (char) (cArray[0] ^ 9);
            cArray[7] = (char) (cArray[3] ^ 54);
            cArray[5] = (char) (cArray[21] ^ 28);
            cArray[17] = (char) (cArray[7] ^ 41);
            cArray[8] = (char) (cArray[19] ^ 0);
            cArray[10] = (char) (cArray[8] ^ 3);
            cArray[18] = (char) (cArray[7] ^ 58);
            cArray[14] = (char) (cArray[15] ^ 1);
            cArray[4] = (char) (cArray[23] ^ 3);
            cArray[12] = (char) (cArray[20] ^ 26);
            cArray[1] = (char) (cArray[7] ^ 54);
            cArray[11] = (char) (cArray[19] ^ 7);
            cArray[13] = (char) (cArray[18] ^ 23);
            cArray[22] = (char) (cArray[5] ^ 26);
            cArray[6] = (char) (cArray[7] ^ 50);
            cArray[16] = (char) (cArray[8] ^ 45);
            return cArray;
        }

        /**
         * Returns a new 39-char array. All slots derive from cArray[33], which is seeded by 0x6e35
         * ^ n.
         */
        private char[] decodeChars39(int n) {
            char[] cArray = new char[39];
            cArray[33] = (char) (0x6e35 ^ n);
            cArray[4] = (char) (cArray[33] ^ 22);
            cArray[27] = (char) (cArray[4] ^ 22);
            cArray[36] = (char) (cArray[4] ^ 9);
            cArray[26] = (char) (cArray[27] ^ 83);
            cArray[1] = (char) (cArray[36] ^ 70);
            cArray[8] = (char) (cArray[36] ^ 2);
            cArray[16] = (char) (cArray[1] ^ 10);
            cArray[14] = (char) (cArray[8] ^ 26);
            cArray[10] = (char) (cArray[8] ^ 29);
            cArray[38] = (char) (cArray[36] ^ 21);
            cArray[28] = (char) (cArray[36] ^ 25);
            cArray[13] = (char) (cArray[16] ^ 65);
            cArray[18] = (char) (cArray[1] ^ 79);
            cArray[7] = (char) (cArray[26] ^ 73);
            cArray[35] = (char) (cArray[14] ^ 1);
            cArray[3] = (char) (cArray[8] ^ 29);
            cArray[21] = (char) (cArray[7] ^ 16);
            cArray[2] = (char) (cArray[1] ^ 10);
            cArray[23] = (char) (cArray[1] ^ 94);
            cArray[0] = (char) (cArray[36] ^ 70);
            cArray[22] = (char) (cArray[27] ^ 3);
            cArray[37] = (char) (cArray[1] ^ 70);
            cArray[30] = (char) (cArray[13] ^ 2);
            cArray[32] = (char) (cArray[26] ^ 83);
            cArray[11] = (char) (cArray[27] ^ 83);
            cArray[25] = (char) (cArray[0] ^ 78);
            cArray[15] = (char) (cArray[16] ^ 65);
            cArray[9] = (char) (cArray[30] ^ 4);
            cArray[20] = (char) (cArray[23] ^ 6);
            cArray[19] = (char) (cArray[32] ^ 16);
            cArray[34] = (char) (cArray[38] ^ 31);
            cArray[17] = (char) (cArray[32] ^ 23);
            cArray[29] = (char) (cArray[25] ^ 7);
            cArray[24] = (char) (cArray[32] ^ 22);
            cArray[5] = (char) (cArray[33] ^ 7);
            cArray[12] = (char) (cArray[16] ^ 68);
            cArray[31] = (char) (cArray[21] ^ 28);
            cArray[6] = (char) (cArray[14] ^ 0);
            return cArray;
        }

        /**
         * Returns a new 37-char array. Only the low 16 bits of n affect the result, since
         * 0xffffaaf8 reduces to 0xaaf8 after the cast.
         */
        private char[] decodeChars37(int n) {
            char[] cArray = new char[37];
            cArray[18] = (char) (0xffffaaf8 ^ n);
            cArray[17] = (char) (cArray[18] ^ 80);
            cArray[6] = (char) (cArray[18] ^ 21);
            cArray[32] = (char) (cArray[6] ^ 3);
            cArray[12] = (char) (cArray[17] ^ 80);
            cArray[35] = (char) (cArray[17] ^ 76);
            cArray[1] = (char) (cArray[6] ^ 69);
            cArray[24] = (char) (cArray[18] ^ 80);
            cArray[8] = (char) (cArray[32] ^ 70);
            cArray[10] = (char) (cArray[18] ^ 21);
            cArray[21] = (char) (cArray[17] ^ 83);
            cArray[26] = (char) (cArray[17] ^ 85);
            cArray[0] = (char) (cArray[26] ^ 95);
            cArray[22] = (char) (cArray[1] ^ 69);
            cArray[36] = (char) (cArray[26] ^ 12);
            cArray[15] = (char) (cArray[0] ^ 89);
            cArray[30] = (char) (cArray[22] ^ 22);
            cArray[33] = (char) (cArray[17] ^ 85);
            cArray[4] = (char) (cArray[21] ^ 1);
            cArray[11] = (char) (cArray[32] ^ 21);
            cArray[23] = (char) (cArray[24] ^ 68);
            cArray[28] = (char) (cArray[8] ^ 67);
            cArray[27] = (char) (cArray[18] ^ 19);
            cArray[7] = (char) (cArray[36] ^ 11);
            cArray[25] = (char) (cArray[21] ^ 0);
            cArray[9] = (char) (cArray[8] ^ 82);
            cArray[34] = (char) (cArray[4] ^ 30);
            cArray[31] = (char) (cArray[33] ^ 6);
            cArray[13] = (char) (cArray[1] ^ 79);
            cArray[20] = (char) (cArray[27] ^ 17);
            cArray[2] = (char) (cArray[23] ^ 23);
            cArray[3] = (char) (cArray[8] ^ 69);
            cArray[5] = (char) (cArray[32] ^ 16);
            cArray[29] = (char) (cArray[1] ^ 69);
            cArray[16] = (char) (cArray[10] ^ 0);
            cArray[14] = (char) (cArray[1] ^ 78);
            cArray[19] = (char) (cArray[29] ^ 4);
            return cArray;
        }

        /**
         * Returns a new 4-char array with all indices written. cArray[1] is an XOR-0 copy of
         * cArray[3].
         */
        private char[] decodeChars4(int n) {
            char[] cArray = new char[4];
            cArray[3] = (char) (0x4459 ^ n);
            cArray[2] = (char) (cArray[3] ^ 21);
            cArray[0] = (char) (cArray[2] ^ 16);
            cArray[1] = (char) (cArray[3] ^ 0);
            return cArray;
        }

        /**
         * Returns a new 10-char array. Only the low 16 bits of n matter, because 0xffffe83c
         * reduces to 0xe83c after the cast.
         */
        private char[] decodeChars10(int n) {
            char[] cArray = new char[10];
            cArray[5] = (char) (0xffffe83c ^ n);
            cArray[9] = (char) (cArray[5] ^ 55);
            cArray[4] = (char) (cArray[9] ^ 0);
            cArray[0] = (char) (cArray[9] ^ 7);
            cArray[1] = (char) (cArray[9] ^ 0);
            cArray[8] = (char) (cArray[9] ^ 26);
            cArray[2] = (char) (cArray[0] ^ 18);
            cArray[6] = (char) (cArray[9] ^ 27);
            cArray[7] = (char) (cArray[8] ^ 27);
            cArray[3] = (char) (cArray[5] ^ 49);
            return cArray;
        }

        /**
         * Returns an empty array for every n, because n is ignored. Callers get length 0, not
         * null.
         */
        private char[] decodeChars0(int n) {
            return new char[0];
        }

        /**
         * Returns a new 27-char array, seeded from cArray[15].
         */
        private char[] decodeChars27(int n) {
            char[] cArray = new char[27];
            cArray[15] = (char) (0x129e ^ n);
            cArray[26] = (char) (cArray[15] ^ 4);
            cArray[6] = (char) (cArray[15] ^ 23);
            cArray[25] = (char) (cArray[15] ^ 17);
            cArray[23] = (char) (cArray[26] ^ 5);
            cArray[16] = (char) (cArray[23] ^ 16);
            cArray[2] = (char) (cArray[23] ^ 68);
            cArray[18] = (char) (cArray[15] ^ 12);
            cArray[4] = (char) (cArray[6] ^ 23);
            cArray[22] = (char) (cArray[4] ^ 69);
            cArray[14] = (char) (cArray[2] ^ 83);
            cArray[11] = (char) (cArray[6] ^ 28);
            cArray[7] = (char) (cArray[15] ^ 28);
            cArray[3] = (char) (cArray[26] ^ 5);
            cArray[24] = (char) (cArray[4] ^ 4);
            cArray[19] = (char) (cArray[14] ^ 29);
            cArray[17] = (char) (cArray[2] ^ 84);
            cArray[10] = (char) (cArray[4] ^ 12);
            cArray[9] = (char) (cArray[15] ^ 17);
            cArray[8] = (char) (cArray[25] ^ 4);
            cArray[12] = (char) (cArray[11] ^ 9);
            cArray[1] = (char) (cArray[25] ^ 94);
            cArray[5] = (char) (cArray[4] ^ 6);
            cArray[21] = (char) (cArray[4] ^ 22);
            cArray[13] = (char) (cArray[15] ^ 69);
            cArray[20] = (char) (cArray[9] ^ 19);
            cArray[0] = (char) (cArray[14] ^ 89);
            return cArray;
        }

        /**
         * Returns a new 16-char array, seeded from cArray[7].
         */
        private char[] decodeChars16(int n) {
            char[] cArray = new char[16];
            cArray[7] = (char) (0x7232 ^ n);
            cArray[11] = (char) (cArray[7] ^ 55);
            cArray[15] = (char) (cArray[11] ^ 43);
            cArray[2] = (char) (cArray[11] ^ 47);
            cArray[8] = (char) (cArray[2] ^ 31);
            cArray[3] = (char) (cArray[8] ^ 26);
            cArray[10] = (char) (cArray[7] ^ 6);
            cArray[0] = (char) (cArray[7] ^ 24);
            cArray[5] = (char) (cArray[0] ^ 47);
            cArray[12] = (char) (cArray[5] ^ 51);
            cArray[14] = (char) (cArray[3] ^ 6);
            cArray[1] = (char) (cArray[7] ^ 7);
            cArray[4] = (char) (cArray[12] ^ 28);
            cArray[9] = (char) (cArray[0] ^ 7);
            cArray[13] = (char) (cArray[11] ^ 62);
            cArray[6] = (char) (cArray[5] ^ 44);
            return cArray;
        }

        /**
         * Returns a new 3-char array. cArray[1] always equals cArray[2], and cArray[0] differs
         * from them by XOR 14.
         */
        private char[] decodeChars3(int n) {
            char[] cArray = new char[3];
            cArray[2] = (char) (0x3bed ^ n);
            cArray[1] = (char) (cArray[2] ^ 0);
            cArray[0] = (char) (cArray[2] ^ 14);
            return cArray;
        }

        /**
         * Returns a new 8-char array, seeded from cArray[1]. cArray[4] depends on cArray[2], so it
         * must stay after that line.
         */
        private char[] decodeChars8c(int n) {
            char[] cArray = new char[8];
            cArray[1] = (char) (0x2d23 ^ n);
            cArray[3] = (char) (cArray[1] ^ 27);
            cArray[6] = (char) (cArray[3] ^ 110);
            cArray[7] = (char) (cArray[1] ^ 111);
            cArray[2] = (char) (cArray[3] ^ 7);
            cArray[5] = (char) (cArray[3] ^ 101);
            cArray[4] = (char) (cArray[2] ^ 43);
            cArray[0] = (char) (cArray[1] ^ 31);
            return cArray;
        }
    }
}
