/*
 * Posts a notification that arrives prebuilt inside a broadcast intent, then cancels the alarm
 * that delivered it.
 */
package com.talrira.hcr2;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Used to receive notification intents from Android
 */

public class NotificationReceiver extends BroadcastReceiver {

    public static String NOTIFICATION_TAG = new String(new char[] { 'n', 'o', 't', 'i', 'f', 'i', 'c', 'a',
            't', 'i', 'o', 'n', '-', 't', 'a', 'g' }).intern();
    public static String NOTIFICATION = new String(new char[] { 'n', 'o', 't', 'i', 'f', 'i', 'c', 'a', 't',
            'i', 'o', 'n' }).intern();

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {

            try {
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // The Notification is read as a parcelable extra under the NOTIFICATION key, and
                // the tag comes from the NOTIFICATION_TAG extra.
                Notification notification = intent.getParcelableExtra(NOTIFICATION);

                // The id is always 0, so the tag alone tells notifications apart, and a second
                // intent with the same tag replaces the one already shown.
                notificationManager
                        .notify(intent.getStringExtra(NOTIFICATION_TAG), 0, notification);

                // Cancel the alarm that delivered this notification
                try {
                    AlarmManager alarmService = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                    int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

                    // Rebuilt with request code 0 and the received intent, so it matches the
                    // alarm's PendingIntent only if that one was made with the same code and an
                    // equal intent.
                    final PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                            0, intent, flags);
                    pendingIntent.cancel();

                    // The inner try keeps a failure here from undoing the notification already
                    // posted; failures at both levels are only printed.
                    alarmService.cancel(pendingIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
