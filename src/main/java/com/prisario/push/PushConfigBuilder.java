package com.prisario.push;

/** Builds the reminder settings: texts (string ids, taken in turn), interval and notification style. */
public class PushConfigBuilder {

    private final PushConfig config = new PushConfig();

    public PushConfigBuilder setMessageIds(int[] messageIds) {
        config.messageIds = messageIds;
        return this;
    }

    public PushConfigBuilder setInterval(long interval) {
        config.interval = interval;
        return this;
    }

    public PushConfigBuilder enableSound() {
        config.sound = true;
        return this;
    }

    public PushConfigBuilder enableVibrate() {
        config.vibrate = true;
        return this;
    }

    public PushConfigBuilder enableLights() {
        config.lights = true;
        return this;
    }

    public PushConfigBuilder enableAutoCancel() {
        config.autoCancel = true;
        return this;
    }

    public PushConfigBuilder enableRepeat() {
        config.repeat = true;
        return this;
    }

    public PushConfigBuilder setLaunchActivity(Class<?> launchActivity) {
        config.launchActivity = launchActivity;
        return this;
    }

    public PushConfig build() {
        return config;
    }
}
