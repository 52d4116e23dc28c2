/*
 * Static helpers used across the app: a once-per-version startup check stored in
 * SharedPreferences, a clipboard copy run on AppActivity's handler, heap and memory logging, an
 * SHA-1 fingerprint of the first package signature, and a JSON POST sent on a new thread. The
 * helpers share no state. Apart from isFirstVersionStartup, each one catches its own exceptions
 * and only prints them, so callers get -1, null or no effect instead of an error.
 */
package com.talrira.hcr2;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class Utils {
    private static final String TAG = new String(new char[] { 'h', 'c', 'r', '2', ' ', '-', ' ', 'U', 't',
            'i', 'l', 's' }).intern();

    /**
     * Returns true once per new build by comparing the stored startupVersion (0 when absent) with
     * BuildConfig.VERSION_CODE. With nothing stored and code 668, 668 > 0, so 668 is saved and
     * true is returned. The next call reads 668, 668 > 668 fails, and it returns false until a
     * higher code ships.
     */
    public static boolean isFirstVersionStartup(Context context) {
        final SharedPreferences pref = context.getSharedPreferences(new String(new char[] { 'u', 't', 'i',
                'l', 's' }).intern(), Context.MODE_PRIVATE);
        int startupVersion = pref.getInt(new String(new char[] { 's', 't', 'a', 'r', 't', 'u', 'p',
                'V', 'e', 'r', 's', 'i', 'o', 'n' }).intern(), 0);

        android.util.Log.d(TAG, new String(new char[] { 'C', 'o', 'n', 'f', 'i', 'g', ' ', 's', 't', 'a', 'r', 't',
                'u', 'p', ' ', 'v', 'e', 'r', 's', 'i', 'o', 'n', ':', ' ' }).intern() +
                startupVersion);
        android.util.Log.d(TAG, new String(new char[] { 'B', 'u', 'i', 'l', 'd', ' ', 'v', 'e', 'r', 's', 'i', 'o',
                'n', ':', ' ' }).intern() +
                BuildConfig.VERSION_CODE);
        // Only a strict increase counts, so a build code lower than the stored one also returns
        // false. apply writes to disk asynchronously, but the in-memory preferences update at
        // once, so an immediate second call already sees the new value.
        if (BuildConfig.VERSION_CODE > startupVersion) {
            pref.edit()
                    .putInt(new String(new char[] { 's', 't', 'a', 'r', 't', 'u', 'p', 'V', 'e', 'r',
                            's', 'i', 'o', 'n' }).intern(),
                            BuildConfig.VERSION_CODE)
                    .apply();
            return true;
        }
        return false;
    }

    /**
     * The copy is posted to AppActivity's handler rather than run on the calling thread. If there
     * is no activity instance or handler, nothing is copied and the caller is not told. id becomes
     * the clip's label and text its content.
     */
    public static void copyTextToClipboard(final String id, final String text) {
        try {
            if (AppActivity.getInstance() != null && AppActivity.getInstance().getHandler() != null) {
                AppActivity.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ClipboardManager cm = (ClipboardManager) AppActivity.getInstance()
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText(id, text);
                            cm.setPrimaryClip(clipData);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports Java heap in use, in bytes, as totalMemory minus freeMemory. With 64 MiB total and
     * 24 MiB free it returns 41943040. It returns -1 only if the Runtime calls throw.
     */
    public static long getUsedMemorySize() {

        long freeSize = 0L;
        long totalSize = 0L;
        long usedSize = -1L;

        try {
            Runtime info = Runtime.getRuntime();

            freeSize = info.freeMemory();
            totalSize = info.totalMemory();
            usedSize = totalSize - freeSize;

        } catch (Exception e) {

            e.printStackTrace();
        }

        return usedSize;
    }

    /**
     * Hashes only the first signature with SHA-1 and returns 40 uppercase hex characters. An empty
     * array, or any exception such as one from a null signatures field, gives null.
     */
    public static String getSHA1Signature(PackageInfo packageInfo) {
        try {
            Signature[] signatures = packageInfo.signatures;
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                MessageDigest md = MessageDigest
                        .getInstance(new String(new char[] { 'S', 'H', 'A', '-', '1' }).intern());
                md.update(signature.toByteArray());
                byte[] digest = md.digest();
                StringBuilder hexString = new StringBuilder();
                for (byte aByte : digest) {
                    // %02X pads each byte to two digits and treats a negative byte as unsigned, so
                    // 0x0A becomes 0A and -1 becomes FF.
                    hexString.append(String.format(new String(new char[] { '%', '0', '2', 'X' }).intern(),
                            aByte));
                }
                return hexString.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts a thread that never ends. Every 500 ms it logs available system memory in MiB
     * (availMem divided by 1048576, so 2147483648 bytes logs 2048) beside the heap use from
     * getUsedMemorySize, which is in bytes. Exceptions are printed and the loop continues, and
     * each call starts another such thread.
     */
    public void startMemTracking(final Context context) {

        new Thread() {
            public void run() {
                while (true){
                    try {
                        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        am.getMemoryInfo(memInfo);

                        android.util.Log.d(new String(new char[] { 'h', 'c', 'r', '2', ' ', '-', ' ', 'U',
                                't', 'i', 'l', 's' }).intern(),
                                new String(new char[] { 'A', 'v', 'a', 'i', 'l', 'a', 'b', 'l', 'e', ' ', 'm', 'e',
                                        'm', 'o', 'r', 'y', ':', ' ' }).intern() +
                                        memInfo.availMem / 1048576L + new String(new char[] { ' ', '(', 'U', 's',
                                                'e', 'd', ':', ' ' }).intern() +
                                        Utils.getUsedMemorySize() + new String(new char[] { ')' }).intern());

                        Thread.sleep(500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }.start();
    }

    /**
     * Each call starts a new thread that POSTs content as application/json to addr and returns at
     * once; the response is never read, and the outcome never reaches the caller.
     */
    public static void sendPostRequestOnBackround(String addr, String content) {

        class BackgroundPostRequestRunnable implements Runnable {
            String address;
            String contentString;

            public void run() {

                HttpURLConnection urlConnection = null;
                try {
                    URL url = new URL(address);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setDoOutput(true);
                    // Chunk length 0 selects the default chunk size, so the body is streamed
                    // without a Content-Length header.
                    urlConnection.setChunkedStreamingMode(0);
                    urlConnection.setRequestMethod(new String(new char[] { 'P', 'O', 'S', 'T' }).intern());
                    urlConnection.setRequestProperty(new String(new char[] { 'C', 'o', 'n', 't', 'e', 'n',
                            't', '-', 'T', 'y', 'p', 'e' }).intern(),
                            new String(new char[] { 'a', 'p', 'p', 'l', 'i', 'c', 'a', 't', 'i', 'o', 'n', '/', 'j',
                                    's', 'o', 'n' }).intern());
                    OutputStream out = urlConnection.getOutputStream();
                    BufferedOutputStream bout = new BufferedOutputStream(out);
                    // getBytes without a charset encodes the body in the platform default
                    // encoding.
                    bout.write(contentString.getBytes());
                    bout.flush();
                    bout.close();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // disconnect runs in finally, so the connection is released whether the write
                    // succeeded or threw.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }

            public BackgroundPostRequestRunnable(String addr, String content)
            {
                this.address = addr;
                this.contentString = content;
            }
        }
        new Thread(new BackgroundPostRequestRunnable(addr, content)).start();
    }
}
