package com.prisario.camera.utils;

import android.content.Context;

import com.lb.library.AppContext;

import java.io.File;

/** Folders for the app's temporary files. */
public final class CacheDirUtil {

    private CacheDirUtil() {
    }

    /** The named folder in the app's cache (the external one when there is one). */
    public static String getCacheDir(String name) {
        Context context = AppContext.getInstance().getContext();
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, name).getAbsolutePath();
    }
}
