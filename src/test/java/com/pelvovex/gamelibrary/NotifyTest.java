/*
 * Checks the local notifications the game schedules through helper. sendNotify takes JSON with a
 * type, texts and an interval in ms, and an alarm later posts the notification. isNotifyOpen and
 * OpenNotify cover the notification settings.
 */
package com.pelvovex.gamelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class NotifyTest extends GameTestBase {

    @Test
    public void newerNotifyOfATypeReplacesTheOlderAndItsAlarmPostsIt() {
        launch();
        helper.sendNotify("{\"type\":1,\"sub_title\":\"s\",\"title\":\"old\",\"content\":\"c\",\"interval\":60000}");
        // A second type-1 notify replaces the first, so only the newer texts get posted.
        helper.sendNotify("{\"type\":1,\"sub_title\":\"s\",\"title\":\"t\",\"content\":\"c\",\"interval\":60000}");
        helper.sendNotify("{\"type\":2,\"sub_title\":\"s2\",\"title\":\"t2\",\"content\":\"c2\",\"interval\":120000}");
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // One alarm per type; the replaced type-1 alarm is no longer scheduled.
        assertEquals(2, alarms.getScheduledAlarms().size());

        // Fires the next alarm Robolectric lists, which the checks below expect to be the 60 s
        // type-1 alarm.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Lets the alarm's main-looper work post the notification.
        shadowOf(Looper.getMainLooper()).idle();

        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("t", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("s", posted.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals("c", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.push_icon, posted.getSmallIcon().getResId());
        // Tapping the notification opens the game's activity.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(GameActivity.class.getName(), opens.getComponent().getClassName());
        // The fired alarm is gone, and only type 2's remains.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void openNotifyShowsThisAppsNotificationSettings() {
        launch();
        assertTrue(helper.isNotifyOpen());
        helper.OpenNotify();
        Intent settings = shadowOf(app).getNextStartedActivity();
        // The intent opens this app's notification settings, with the package named in the extra
        // that Android reads.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }
}
