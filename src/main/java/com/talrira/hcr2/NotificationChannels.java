/*
 * Creates Android notification channels from a small built-in table that maps a channel ID to a
 * display name, description and importance. createChannel looks the ID up through
 * getNotificationChannelInfo, which fills the table on first use. It then registers a
 * NotificationChannel under that same ID with the NotificationManager reached through
 * AppActivity.getContext(). deleteUnusedChannels removes one fixed channel ID. Both operations do
 * nothing below Android 8.0.
 */
package com.talrira.hcr2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class NotificationChannels {

    /**
     * Null until the first lookup; populateNotificationChannels then replaces it with a filled
     * map, and after that it is never rebuilt.
     */
    private static Map<String, NotificationChannelInfo> notificationChannelInfos;

    public static void createChannel( String namedChannel){
        // Below API 26 (Android O) the method does nothing, since NotificationChannel and
        // createNotificationChannel only exist from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannelInfo notificationChannelInfo = getNotificationChannelInfo(namedChannel);

            // An ID missing from the table creates no channel, and the caller is not told.
            if (notificationChannelInfo != null) {

                String name = notificationChannelInfo.getName();
                String description = notificationChannelInfo.getDescription();
                int importance = notificationChannelInfo.getImportance();

                // The lookup key doubles as the channel ID, so notifications must be posted with
                // this same string to land in this channel.
                NotificationChannel channel = new NotificationChannel(namedChannel, name, importance);

                channel.setDescription(description);

                // Depends on AppActivity.getContext() returning a context at call time.
                NotificationManager notificationManager = (NotificationManager) AppActivity.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    private static void deleteChannel(String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) AppActivity.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.deleteNotificationChannel(channelId);
        }
    }

    public static void deleteUnusedChannels() {
        deleteChannel(new String(new char[] { 'd', 'e', 'f', 'a', 'u', 'l', 't' }).intern());
    }

    public static NotificationChannelInfo getNotificationChannelInfo(String namedChannel){
        if (notificationChannelInfos == null){
            populateNotificationChannels();
        }
        return notificationChannelInfos.get(namedChannel);
    }

    /**
     * Two entries, each keyed by a lowercase channel ID with a title-case display name and a
     * description; any other ID returns null from the lookup.
     */
    private static void populateNotificationChannels() {
        notificationChannelInfos = new HashMap<>();
        notificationChannelInfos.put(new String(new char[] { 't', 'i', 'm', 'e', 'r', 's' }).intern(),
                new NotificationChannelInfo(new String(new char[] { 'T', 'i', 'm', 'e', 'r', 's' }).intern(),
                        new String(new char[] { 'N', 'o', 't', 'i', 'f', 'i', 'c', 'a', 't', 'i', 'o', 'n', 's',
                                ' ', 'f', 'o', 'r', ' ', 'f', 'i', 'n', 'i', 's', 'h', 'e', 'd', ' ', 't',
                                'i', 'm', 'e', 'r', 's' }).intern()));
        notificationChannelInfos.put(new String(new char[] { 'r', 'e', 'm', 'i', 'n', 'd', 'e', 'r', 's' }).intern(),
                new NotificationChannelInfo(new String(new char[] { 'R', 'e', 'm', 'i', 'n', 'd', 'e', 'r', 's' }).intern(),
                        new String(new char[] { 'N', 'o', 't', 'i', 'f', 'i', 'c', 'a', 't', 'i', 'o', 'n', 's',
                                ' ', 'f', 'o', 'r', ' ', 'u', 'p', 'c', 'o', 'm', 'i', 'n', 'g', ' ', 'a',
                                'n', 'd', ' ', 'e', 'n', 'd', 'i', 'n', 'g', ' ', 'e', 'v', 'e', 'n', 't',
                                's' }).intern()));
    }

    public static class NotificationChannelInfo {
        String name;
        String description;
        /**
         * Every entry keeps this default, since the constructor takes no importance and there is
         * no setter.
         */
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        public NotificationChannelInfo(String name, String description) {
            this.name = name;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public int getImportance() {
            return importance;
        }
    }
}
