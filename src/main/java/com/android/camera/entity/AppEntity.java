package com.android.camera.entity;

import android.graphics.drawable.Drawable;

/**
 * An app offered by the gallery's "open with" list.
 */
public class AppEntity {
    private final String name;
    private final String packageName;
    private final Drawable icon;

    public AppEntity(String name, String packageName, Drawable icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }
}
