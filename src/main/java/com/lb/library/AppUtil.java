package com.lb.library;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Other apps: whether one is installed, and its page in the app store.
 */
public class AppUtil {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getMarketUrl(String packageName) {
        return "market://details?id=" + packageName;
    }

    /** Opens the URL in the store app; without one, nothing opens and false is returned. */
    public static boolean openMarket(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            ActivityStarter.start(context, intent);
            return true;
        } catch (Exception e) {
            DebugConfig.log("AppUtil", e);
            return false;
        }
    }
}
