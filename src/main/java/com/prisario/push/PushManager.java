package com.prisario.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Local "come back" reminders: an alarm fires after the interval (again every interval when
 * repeating) and PushReceiver shows a notification with the next message, which opens the launch
 * activity. No server is involved.
 */
public class PushManager {

    static final String CHANNEL_ID = "reminder";
    private static final String PREFS = "push_manager";
    private static final String KEY_NEXT_MESSAGE = "next_message";
    private static final PushManager INSTANCE = new PushManager();
    private PushConfig config;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return config != null;
    }

    PushConfig getConfig() {
        return config;
    }

    public void init(Context context, PushConfig config) {
        this.config = config;
        if (config.interval <= 0 || config.messageIds.length == 0) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                new Intent(context, PushReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long first = System.currentTimeMillis() + config.interval;
        if (config.repeat) {
            alarmManager.setInexactRepeating(AlarmManager.RTC, first, config.interval, operation);
        } else {
            alarmManager.set(AlarmManager.RTC, first, operation);
        }
    }

    /** Shows the next reminder; the messages are used in turn. */
    void showReminder(Context context) {
        if (config == null || config.messageIds.length == 0) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int index = prefs.getInt(KEY_NEXT_MESSAGE, 0) % config.messageIds.length;
        prefs.edit().putInt(KEY_NEXT_MESSAGE, index + 1).apply();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminder", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int defaults = (config.sound ? Notification.DEFAULT_SOUND : 0)
                | (config.vibrate ? Notification.DEFAULT_VIBRATE : 0)
                | (config.lights ? Notification.DEFAULT_LIGHTS : 0);
        builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_menu_camera)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(context.getString(config.messageIds[index]))
                .setAutoCancel(config.autoCancel)
                .setDefaults(defaults);
        if (config.launchActivity != null) {
            Intent launch = new Intent(context, config.launchActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(CHANNEL_ID.hashCode(), builder.build());
    }
}
