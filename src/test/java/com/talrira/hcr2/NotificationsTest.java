/*
 * Checks, under Robolectric, the app's notification setup. The channel helper should keep only the
 * channels it knows and remove the default one. The notification receiver should post the
 * notification given in a broadcast and clear the alarm set for it. Both tests read results back
 * from the framework's NotificationManager and AlarmManager.
 */
package com.talrira.hcr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);

    @Test
    public void createsKnownChannelsAndDeletesTheDefaultOne() {
        // NotificationChannels takes no context argument, so AppActivity is fully set up before
        // any of its calls.
        Robolectric.buildActivity(AppActivity.class).setup();
        // The "default" channel is made by hand at low importance, so the cleanup below has a
        // channel to delete that the helper didn't create.
        notifications.createNotificationChannel(new NotificationChannel("default", "Default", NotificationManager.IMPORTANCE_LOW));
        NotificationChannels.createChannel("timers");
        NotificationChannels.createChannel("reminders");
        // An id the helper doesn't know; the count of two below expects it to leave no channel
        // behind.
        NotificationChannels.createChannel("unknown");
        NotificationChannels.deleteUnusedChannels();

        assertEquals(2, notifications.getNotificationChannels().size());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, notifications.getNotificationChannel("timers").getImportance());
        assertNotNull(notifications.getNotificationChannel("reminders"));
        assertNull(notifications.getNotificationChannel("default"));
    }

    @Test
    public void receiverPostsTheDeliveredNotificationAndCancelsItsAlarm() {
        // FLAG_IMMUTABLE is required when a PendingIntent is made on Android 12 and later.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        // PendingIntent matching ignores extras, so this bare intent with request code 0 matches
        // any later one for the same receiver component. The final assertion expects the receiver
        // to have cancelled it.
        alarms.set(AlarmManager.RTC, System.currentTimeMillis() + 60_000,
                PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationReceiver.class), flags));
        Notification notification = new Notification.Builder(context, "timers")
                .setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle("Chest ready").build();

        context.sendBroadcast(new Intent(context, NotificationReceiver.class)
                .putExtra(NotificationReceiver.NOTIFICATION, notification)
                .putExtra(NotificationReceiver.NOTIFICATION_TAG, "chest"));
        // Robolectric delivers the broadcast on the main looper, so the looper must be idled
        // before the receiver's effects can be checked.
        ShadowLooper.idleMainLooper();

        assertSame(notification, shadowOf(notifications).getNotification("chest", 0));
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }
}
