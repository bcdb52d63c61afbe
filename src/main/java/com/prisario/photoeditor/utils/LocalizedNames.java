package com.prisario.photoeditor.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Display names of catalogue groups and types. A catalogue name such as "Love Heart" is shown
 * through the string resource of the same key ("love_heart") when the app has one, so it follows
 * the language; otherwise the name is shown as it is.
 */
public class LocalizedNames {

    public static String getLocalizedName(Context context, String name) {
        if (name == null) {
            return "";
        }
        String key = name.trim().toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9]+", "_");
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }

    public static String getDisplayName(Context context, String name) {
        return getLocalizedName(context, name);
    }

    public static String getName(Context context, String name) {
        return getLocalizedName(context, name);
    }

    public static String localize(Context context, String name) {
        return getLocalizedName(context, name);
    }

    public static String getTypeName(Context context, String type) {
        return getLocalizedName(context, type);
    }

    public static String getFrameTypeName(Context context, String type) {
        return getLocalizedName(context, type);
    }
}
