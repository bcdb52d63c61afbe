package com.lb.library;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Platform facts the settings screen asks about.
 */
public class SystemUtils {

    /** Android 11 (API 30) or newer, where storage access goes through scoped storage. */
    public static boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** A removable volume is mounted: the app has a media folder on more than one volume. */
    public static boolean isSdcardSupported() {
        Context context = AppContext.getInstance().getContext();
        File[] dirs = context.getExternalMediaDirs();
        int count = 0;
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir != null) {
                    count++;
                }
            }
        }
        return count > 1;
    }
}
