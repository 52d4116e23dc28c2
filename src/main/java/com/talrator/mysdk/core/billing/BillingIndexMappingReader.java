/*
 * Loads a text asset into a map of trimmed key/value strings, one pair per line.
 * readBillingMapping builds its log tag and two message prefixes at runtime, logs the requested
 * path, then opens the asset through the context's AssetManager and reads it line by line. Lines
 * that split on a separator into exactly two parts are stored; others are skipped. Any exception
 * while opening or reading is logged and whatever was read so far is returned, and the reader is
 * closed in a finally block.
 */
package com.talrator.mysdk.core.billing;

import android.content.Context;

import com.talrator.mysdk.core.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Stateless helper; its only field is the shared logger, so the static method can be called from
 * any thread without setup.
 */
public class BillingIndexMappingReader {
    private static final Logger logger = Logger.getLogger(BillingIndexMappingReader.class);

    /**
     * Never throws for a missing asset or a read error: it logs and returns a partial or empty
     * map. A null context also ends up in the catch block, because getAssets is called inside the
     * try.
     */
    public static Map<String, String> readBillingMapping(Context context, String path) {
        // Each slot is derived from a starting constant by XOR with slots already assigned above
        // it, so these statements must keep their order; all 42 slots are filled. The result is
        // used as the prefix of error log lines.
        char[] errorPrefixChars = new char[42];
        errorPrefixChars[8] = (char) (0x14d5 ^ 0x14b0);
        errorPrefixChars[5] = (char) (errorPrefixChars[8] ^ 0x45);
        errorPrefixChars[17] = (char) (errorPrefixChars[5] ^ 0x47);
        errorPrefixChars[22] = (char) (errorPrefixChars[5] ^ 0x4c);
        errorPrefixChars[37] = (char) (errorPrefixChars[22] ^ 5);
        errorPrefixChars[12] = (char) (errorPrefixChars[8] ^ 0);
        errorPrefixChars[25] = (char) (errorPrefixChars[17] ^ 0);
        errorPrefixChars[4] = (char) (errorPrefixChars[25] ^ 0x15);
        errorPrefixChars[32] = (char) (errorPrefixChars[37] ^ 0x49);
        errorPrefixChars[21] = (char) (errorPrefixChars[5] ^ 0x4c);
        errorPrefixChars[19] = (char) (errorPrefixChars[25] ^ 5);
        errorPrefixChars[9] = (char) (errorPrefixChars[25] ^ 9);
        errorPrefixChars[35] = (char) (errorPrefixChars[8] ^ 0x15);
        errorPrefixChars[1] = (char) (errorPrefixChars[19] ^ 0x10);
        errorPrefixChars[40] = (char) (errorPrefixChars[19] ^ 0x58);
        errorPrefixChars[33] = (char) (errorPrefixChars[37] ^ 4);
        errorPrefixChars[24] = (char) (errorPrefixChars[12] ^ 0xb);
        errorPrefixChars[0] = (char) (errorPrefixChars[25] ^ 0x22);
        errorPrefixChars[14] = (char) (errorPrefixChars[21] ^ 8);
        errorPrefixChars[23] = (char) (errorPrefixChars[21] ^ 5);
        errorPrefixChars[29] = (char) (errorPrefixChars[25] ^ 3);
        errorPrefixChars[31] = (char) (errorPrefixChars[4] ^ 0xa);
        errorPrefixChars[28] = (char) (errorPrefixChars[1] ^ 0x1c);
        errorPrefixChars[15] = (char) (errorPrefixChars[33] ^ 4);
        errorPrefixChars[20] = (char) (errorPrefixChars[5] ^ 0x49);
        errorPrefixChars[2] = (char) (errorPrefixChars[29] ^ 0x16);
        errorPrefixChars[11] = (char) (errorPrefixChars[17] ^ 0x15);
        errorPrefixChars[27] = (char) (errorPrefixChars[37] ^ 0);
        errorPrefixChars[34] = (char) (errorPrefixChars[12] ^ 4);
        errorPrefixChars[39] = (char) (errorPrefixChars[25] ^ 0);
        errorPrefixChars[6] = (char) (errorPrefixChars[2] ^ 5);
        errorPrefixChars[3] = (char) (errorPrefixChars[2] ^ 0x1d);
        errorPrefixChars[16] = (char) (errorPrefixChars[33] ^ 3);
        errorPrefixChars[38] = (char) (errorPrefixChars[9] ^ 0);
        errorPrefixChars[41] = (char) (errorPrefixChars[8] ^ 0x45);
        errorPrefixChars[36] = (char) (errorPrefixChars[2] ^ 2);
        errorPrefixChars[30] = (char) (errorPrefixChars[40] ^ 0x5f);
        errorPrefixChars[13] = (char) (errorPrefixChars[11] ^ 0x13);
        errorPrefixChars[10] = (char) (errorPrefixChars[20] ^ 0x49);
        errorPrefixChars[7] = (char) (errorPrefixChars[30] ^ 0xd);
        errorPrefixChars[26] = (char) (errorPrefixChars[24] ^ 0x4e);
        errorPrefixChars[18] = (char) (errorPrefixChars[24] ^ 0x4e);
        // intern returns the pooled instance, so repeated calls share one String object for this
        // text.
        final String errorPrefix = new String(errorPrefixChars).intern();

        // Built the same way as the error prefix; used before the path in the info log line.
        char[] infoPrefixChars = new char[36];
        infoPrefixChars[29] = (char) (0x2016 ^ 0x2036);
        infoPrefixChars[7] = (char) (infoPrefixChars[29] ^ 0);
        infoPrefixChars[18] = (char) (infoPrefixChars[29] ^ 0x44);
        infoPrefixChars[5] = (char) (infoPrefixChars[18] ^ 0xa);
        infoPrefixChars[2] = (char) (infoPrefixChars[7] ^ 0x41);
        infoPrefixChars[32] = (char) (infoPrefixChars[7] ^ 0x4c);
        infoPrefixChars[27] = (char) (infoPrefixChars[29] ^ 0x4e);
        infoPrefixChars[16] = (char) (infoPrefixChars[29] ^ 0x49);
        infoPrefixChars[0] = (char) (infoPrefixChars[16] ^ 0x3b);
        infoPrefixChars[12] = (char) (infoPrefixChars[27] ^ 7);
        infoPrefixChars[1] = (char) (infoPrefixChars[12] ^ 0xc);
        infoPrefixChars[23] = (char) (infoPrefixChars[27] ^ 0xf);
        infoPrefixChars[20] = (char) (infoPrefixChars[32] ^ 0x14);
        infoPrefixChars[4] = (char) (infoPrefixChars[29] ^ 0x49);
        infoPrefixChars[34] = (char) (infoPrefixChars[4] ^ 0x53);
        infoPrefixChars[14] = (char) (infoPrefixChars[7] ^ 0x47);
        infoPrefixChars[13] = (char) (infoPrefixChars[1] ^ 0xb);
        infoPrefixChars[8] = (char) (infoPrefixChars[2] ^ 3);
        infoPrefixChars[31] = (char) (infoPrefixChars[29] ^ 0x49);
        infoPrefixChars[3] = (char) (infoPrefixChars[1] ^ 1);
        infoPrefixChars[25] = (char) (infoPrefixChars[3] ^ 0x14);
        infoPrefixChars[10] = (char) (infoPrefixChars[0] ^ 0x3e);
        infoPrefixChars[17] = (char) (infoPrefixChars[1] ^ 0xb);
        infoPrefixChars[11] = (char) (infoPrefixChars[1] ^ 9);
        infoPrefixChars[22] = (char) (infoPrefixChars[23] ^ 0xc);
        infoPrefixChars[9] = (char) (infoPrefixChars[4] ^ 0);
        infoPrefixChars[6] = (char) (infoPrefixChars[23] ^ 6);
        infoPrefixChars[24] = (char) (infoPrefixChars[27] ^ 0x1e);
        infoPrefixChars[28] = (char) (infoPrefixChars[31] ^ 0xe);
        infoPrefixChars[26] = (char) (infoPrefixChars[17] ^ 7);
        infoPrefixChars[33] = (char) (infoPrefixChars[6] ^ 2);
        infoPrefixChars[30] = (char) (infoPrefixChars[32] ^ 0xa);
        infoPrefixChars[35] = (char) (infoPrefixChars[6] ^ 0x47);
        infoPrefixChars[21] = (char) (infoPrefixChars[27] ^ 0x4e);
        infoPrefixChars[19] = (char) (infoPrefixChars[11] ^ 9);
        infoPrefixChars[15] = (char) (infoPrefixChars[18] ^ 0x44);
        final String infoPrefix = new String(infoPrefixChars).intern();

        // Built the same way; used as the log tag for every message from this method.
        char[] tagChars = new char[13];
        tagChars[9] = (char) (0x1552 ^ 0x153e);
        tagChars[5] = (char) (tagChars[9] ^ 0x33);
        tagChars[6] = (char) (tagChars[9] ^ 0x2e);
        tagChars[12] = (char) (tagChars[5] ^ 0x38);
        tagChars[7] = (char) (tagChars[12] ^ 0xe);
        tagChars[8] = (char) (tagChars[9] ^ 0);
        tagChars[3] = (char) (tagChars[7] ^ 0x2d);
        tagChars[11] = (char) (tagChars[8] ^ 2);
        tagChars[0] = (char) (tagChars[6] ^ 0xf);
        tagChars[2] = (char) (tagChars[0] ^ 0x1e);
        tagChars[1] = (char) (tagChars[5] ^ 0x26);
        tagChars[10] = (char) (tagChars[11] ^ 7);
        tagChars[4] = (char) (tagChars[8] ^ 0x27);
        final String tag = new String(tagChars).intern();

        // Logged before opening, so the path is recorded even when the open fails.
        logger.i(tag, infoPrefix + path);
        final Map<String, String> mapping = new HashMap<>();
        // Declared outside the try so the finally block can close it; it stays null if open or
        // wrapping fails, and then nothing is closed.
        BufferedReader reader = null;

        try {
            InputStream stream = context.getAssets().open(path);
            // No charset is given, so bytes are decoded with the platform default charset.
            InputStreamReader isr = new InputStreamReader(stream);
            reader = new BufferedReader(isr);
            String line = reader.readLine();

            while (line != null) {
                // The one-char separator string is rebuilt for each line. String.split treats it
                // as a regular expression.
                char[] separatorChars = {(char) (0x36a ^ 0x350)};
                String[] parts = line.split(new String(separatorChars).intern());

                // Only lines giving exactly two parts are kept; a blank line gives one part and is
                // skipped, as is a line giving three or more parts.
                if (parts.length == 2) {
                    // Trimming means a line like "  key <sep> value " stores "key" to "value". A
                    // repeated key overwrites the earlier entry, so the last line for a key wins.
                    mapping.put(parts[0].trim(), parts[1].trim());
                }

                line = reader.readLine();
            }
        } catch (Exception e) {
            logger.e(tag, errorPrefix + e);
        } finally {
            if (reader != null) {
                try {
                    // Closing the BufferedReader also closes the InputStreamReader and asset
                    // stream it wraps; a close failure is logged and not rethrown.
                    reader.close();
                } catch (IOException e) {
                    logger.e(tag, errorPrefix + e);
                }
            }
        }

        // A mutable HashMap, empty when the asset could not be read or had no two-part lines.
        return mapping;
    }
}
