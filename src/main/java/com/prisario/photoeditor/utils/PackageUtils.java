/*
 * Thin helpers over PackageManager: install checks for any package and for one fixed package name,
 * a fresh-install test, an RTL check of the default locale, and launching an app or falling back
 * to its market page.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.text.TextUtilsCompat;

import com.lb.library.AppContext;
import com.lb.library.AppUtil;

import java.util.Locale;

public class PackageUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty names report false without asking PackageManager, and
        // NameNotFoundException leaves packageInfo null, which also gives false.
        if (packageName != null && !packageName.isEmpty()) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return packageInfo != null;
        }
        return false;
    }

    public static boolean isEraserInstalled() {
        return AppUtil.isInstalled(AppContext.getInstance().getContext(), "photo.editor.background.eraser");
    }

    public static boolean isFreshInstall(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Equal install and update times mean the app has not been updated since it was installed,
        // and any lookup failure reports false.
        return packageInfo != null && packageInfo.firstInstallTime == packageInfo.lastUpdateTime;
    }

    public static boolean isRtlLocale() {
        return TextUtilsCompat
                .getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a non-activity context, such as the application context used by
            // launchEraser, start the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // No launch intent, either because the package is absent or has no launcher entry,
            // opens its market page instead.
            AppUtil.openMarket(context, AppUtil.getMarketUrl(packageName));
        }
    }

    public static void launchEraser() {
        launchApp(AppContext.getInstance().getContext(), "photo.editor.background.eraser");
    }

}
