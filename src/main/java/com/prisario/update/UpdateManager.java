package com.prisario.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.lb.library.AppContext;

import c9.HttpHelper;
import http.ResponseParser;

import hd.photo.video.selfie.camera.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Asks the update server for the newest version code (the first line of the file at updateUrl)
 * and, when it is above the installed one, offers to open the app's store page. The user can hide
 * the reminder shown at start; the settings' "check new version" always asks.
 */
public class UpdateManager {

    /** Callback of queryNewVersion, on the main thread. */
    public interface OnQueryListener {
        void onResult(UpdateInfo updateInfo);
    }

    /** Where the version file is fetched from: a setting (this system property, else the code's server). */
    public static String updateUrl = System.getProperty("update.url", "https://files.example/app/app_update.txt");
    private static final String PREFS = "update_manager";
    private static final String KEY_HIDE_REMINDER = "hide_update_reminder";
    private static final UpdateManager INSTANCE = new UpdateManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }


    public boolean isUpdateReminderHidden() {
        return prefs().getBoolean(KEY_HIDE_REMINDER, false);
    }

    public void setUpdateReminderHidden(boolean hidden) {
        prefs().edit().putBoolean(KEY_HIDE_REMINDER, hidden).apply();
    }

    /** Queries in the background and reports the result to listener on the main thread. */
    public void queryNewVersion(Activity activity, OnQueryListener listener) {
        final int current = versionCode(activity);
        new Thread(() -> {
            Integer latest = HttpHelper.request(updateUrl, 15000, 15000, VERSION_PARSER);
            final UpdateInfo info = new UpdateInfo(latest == null ? 0 : latest, current);
            mainHandler.post(() -> listener.onResult(info));
        }, "UpdateManager").start();
    }

    /** The reminder at start: only once per launch (no saved state) and only if not hidden. */
    public void checkUpdate(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState != null || isUpdateReminderHidden()) {
            return;
        }
        checkUpdate(activity);
    }

    /** Asks now and offers the store page when there is a newer version. */
    public void checkUpdate(final Activity activity) {
        queryNewVersion(activity, info -> {
            if (info.hasNewVersion() && !activity.isFinishing()) {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.update_new_version_found)
                        .setPositiveButton(android.R.string.ok, (d, w) -> openStore(activity))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
    }

    private static void openStore(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app on the device.
        }
    }

    private static int versionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** First line of the file as a version code; anything else gives null. */
    static final ResponseParser<Integer> VERSION_PARSER = (in, charset) -> {
        try {
            String line = new BufferedReader(new InputStreamReader(in, charset)).readLine();
            return line == null ? null : Integer.parseInt(line.trim());
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    };
}
