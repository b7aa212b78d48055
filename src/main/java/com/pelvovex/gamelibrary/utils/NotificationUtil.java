/*
 * Schedules, cancels and posts local notifications. notifyByAlarm packs a NotifyObject's fields
 * into the extras of a broadcast intent for NotifyReceiver and sets an alarm for it. The receiver
 * later rebuilds the notification from those extras alone. The alarm's PendingIntent and the
 * posted notification both use notifyId, so that one id is all cancelNotify needs to undo either.
 */
package com.pelvovex.gamelibrary.utils;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.pelvovex.gamelibrary.model.NotifyObject;

/**
 * Local notifications: an alarm at NotifyObject.firstTime wakes NotifyReceiver, which posts the
 * notification under the object's notifyId.
 */
public class NotificationUtil {
    /**
     * The channel every notification is posted on; it is created on Android O and later when an
     * alarm fires.
     */
    private static final String CHANNEL_ID = "game_notify";

    public static void notifyByAlarm(Context context, NotifyObject notify) {
        // Everything the receiver needs travels as extras, with the activity sent as a class name;
        // a null activityClass fails here at getName.
        Intent intent = new Intent(context, NotifyReceiver.class)
                .putExtra("notifyId", notify.notifyId)
                .putExtra("title", notify.title)
                .putExtra("subText", notify.subText)
                .putExtra("content", notify.content)
                .putExtra("icon", notify.icon)
                .putExtra("activityClass", notify.activityClass.getName());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP makes firstTime wall-clock epoch time. A later alarm with the same notifyId
        // replaces this one, because the PendingIntents match.
        alarmManager.set(AlarmManager.RTC_WAKEUP, notify.firstTime, alarmIntent(context, notify.notifyId, intent));
    }

    /** Cancels the pending alarm of this id and removes its notification if it was posted. */
    public static void cancelNotify(Context context, int notifyId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // PendingIntent matching ignores extras, so an intent with only the receiver component
        // finds the alarm notifyByAlarm set for this id.
        alarmManager.cancel(alarmIntent(context, notifyId, new Intent(context, NotifyReceiver.class)));
        NotificationManagerCompat.from(context).cancel(notifyId);
    }

    /** Removes every posted notification of the app. */
    public static void clearAllNotifyMsg(Context context) {
        NotificationManagerCompat.from(context).cancelAll();
    }

    private static PendingIntent alarmIntent(Context context, int notifyId, Intent intent) {
        // notifyId as the request code keeps alarms of different ids apart; FLAG_UPDATE_CURRENT
        // puts the newest extras into an existing match.
        return PendingIntent.getBroadcast(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Posts the notification that an alarm of notifyByAlarm carries. */
    public static class NotifyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android O; creating an existing channel again leaves it in
            // place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()),
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            int notifyId = intent.getIntExtra("notifyId", 0);
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's context.
            Intent open = new Intent().setClassName(context, intent.getStringExtra("activityClass"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Auto-cancel removes the notification when tapped; the tap intent also uses notifyId
            // as its request code, so each id keeps its own target.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(intent.getIntExtra("icon", 0))
                    .setContentTitle(intent.getStringExtra("title"))
                    .setSubText(intent.getStringExtra("subText"))
                    .setContentText(intent.getStringExtra("content"))
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, notifyId, open,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            // Posting under notifyId replaces any shown notification with the same id.
            manager.notify(notifyId, builder.build());
        }
    }
}
