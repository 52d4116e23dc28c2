/*
 * Tracks network connectivity as a broadcast receiver: each delivered broadcast looks up the
 * connectivity service, asks for the active network, records in a static flag whether it is
 * connected or connecting, and passes that value to a single static listener. Because the state
 * lives in static fields, every receiver instance and every caller of hasConnection share one
 * value. The flag is false until a broadcast is handled, and it keeps its last value when handling
 * fails.
 */
package com.talrira.liveops_sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor extends BroadcastReceiver {
    /**
     * Public and static, so it is shared across instances and written on each broadcast that is
     * handled without error.
     */
    public static boolean isConnected;
    /**
     * A single slot: assigning a new listener replaces the old one, and null means no callback is
     * made.
     */
    public static NetworkListener listener;

    /**
     * Reports the last recorded state without querying the system, so it returns false before any
     * broadcast has been handled.
     */
    public static boolean hasConnection() {
        return isConnected;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // log labels and the service name are assembled from xor-encoded characters at runtime
        char[] tagChars = new char[12];
        tagChars[7] = (char) (0x815 ^ 0x870);
        tagChars[8] = (char) (tagChars[7] ^ 1);
        tagChars[0] = (char) (tagChars[8] ^ 0x27);
        tagChars[5] = (char) (tagChars[0] ^ 0x20);
        tagChars[6] = (char) (tagChars[7] ^ 0x11);
        tagChars[1] = (char) (tagChars[0] ^ 0x2c);
        tagChars[2] = (char) (tagChars[6] ^ 0x1a);
        tagChars[11] = (char) (tagChars[7] ^ 0x45);
        tagChars[9] = (char) (tagChars[1] ^ 0x4f);
        tagChars[4] = (char) (tagChars[6] ^ 0x11);
        tagChars[3] = (char) (tagChars[2] ^ 0);
        tagChars[10] = (char) (tagChars[8] ^ 0x59);
        String tag = new String(tagChars).intern();
        try {
            char[] messageChars = new char[11];
            messageChars[1] = (char) (0x1568 ^ 0x150d);
            messageChars[10] = (char) (messageChars[1] ^ 0x4b);
            messageChars[9] = (char) (messageChars[10] ^ 0);
            messageChars[4] = (char) (messageChars[1] ^ 0xc);
            messageChars[6] = (char) (messageChars[9] ^ 0x4b);
            messageChars[8] = (char) (messageChars[10] ^ 0);
            messageChars[2] = (char) (messageChars[8] ^ 0x4d);
            messageChars[0] = (char) (messageChars[2] ^ 0x31);
            messageChars[5] = (char) (messageChars[4] ^ 0x1f);
            messageChars[3] = (char) (messageChars[8] ^ 0x4b);
            messageChars[7] = (char) (messageChars[10] ^ 0x4a);
            CommonUtils.log(new String(messageChars).intern());

            char[] serviceChars = new char[12];
            serviceChars[0] = (char) (0x5644 ^ 0x5627);
            serviceChars[7] = (char) (serviceChars[0] ^ 0xa);
            serviceChars[5] = (char) (serviceChars[7] ^ 0xa);
            serviceChars[11] = (char) (serviceChars[0] ^ 0x1a);
            serviceChars[6] = (char) (serviceChars[0] ^ 0x17);
            serviceChars[10] = (char) (serviceChars[0] ^ 0x17);
            serviceChars[4] = (char) (serviceChars[11] ^ 0x1c);
            serviceChars[3] = (char) (serviceChars[6] ^ 0x1a);
            serviceChars[2] = (char) (serviceChars[10] ^ 0x1a);
            serviceChars[8] = (char) (serviceChars[2] ^ 0x18);
            serviceChars[9] = (char) (serviceChars[7] ^ 0);
            serviceChars[1] = (char) (serviceChars[3] ^ 1);
            // The service name comes from the characters above; if getSystemService returns null
            // the next line throws, and a result of another type fails this cast, both landing in
            // the catch block.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(new String(serviceChars).intern());
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // No active network gives false; a network that is still connecting already counts as
            // connected.
            isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            CommonUtils.log(tag + isConnected);

            // Runs after the flag is updated and on the same thread as onReceive, so the listener
            // sees the same value hasConnection returns.
            if (listener != null)
                listener.onConnectivityChanged(isConnected);
        } catch (Exception e) {
            // On failure the stack trace is printed, isConnected keeps its previous value and the
            // listener is not called.
            e.printStackTrace();
        }

    }

}
