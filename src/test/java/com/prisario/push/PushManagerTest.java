package com.prisario.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.prisario.camera.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import hd.photo.video.selfie.camera.R;

/**
 * "Come back" reminders as the older Application (CameraApp) sets them up: every three days,
 * repeating, the five messages in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    @Test
    public void reminderIsScheduledAndShowsMessagesInTurn() {
        Application app = RuntimeEnvironment.getApplication();
        long before = System.currentTimeMillis();
        PushManager.getInstance().init(app, new PushConfigBuilder().setMessageIds(new int[]{R.string.push_notification_1, R.string.push_notification_2, R.string.push_notification_3,
                R.string.push_notification_4, R.string.push_notification_5}).setInterval(259200000L).enableSound().enableVibrate().enableLights().enableAutoCancel().setLaunchActivity(WelcomeActivity.class).enableRepeat().build());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(259200000L, alarm.getIntervalMs());
        assertEquals(259200000L, alarm.getTriggerAtMs() - before, 5000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(PushReceiver.class.getName(), fired.getComponent().getClassName());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        new PushReceiver().onReceive(app, fired);
        assertEquals(app.getString(R.string.push_notification_1), text(notifications));
        new PushReceiver().onReceive(app, fired);
        assertEquals(app.getString(R.string.push_notification_2), text(notifications));
    }

    private static String text(NotificationManager manager) {
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
