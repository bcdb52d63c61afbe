package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcelable;

/**
 * Lets the host app run its own step before the share screen opens after a save. The delegate
 * decides when, or whether, to run {@code shareRunnable}. Parcelable so it can travel inside the
 * editor parameters.
 */
public interface IGoShareDelegate extends Parcelable {

    void beforeShare(Activity activity, Runnable shareRunnable);

    void goShare(Activity activity, Runnable shareRunnable);
}
