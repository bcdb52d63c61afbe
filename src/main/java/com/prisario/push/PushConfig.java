package com.prisario.push;

/** What the "come back" reminder shows and how often (made by PushConfigBuilder). */
public class PushConfig {
    int[] messageIds = new int[0];
    long interval;
    boolean sound;
    boolean vibrate;
    boolean lights;
    boolean autoCancel;
    boolean repeat;
    Class<?> launchActivity;
}
