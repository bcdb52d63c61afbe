/*
 * Sends the user back to the camera's MainActivity when a "go home" request arrives, after first
 * running the default behaviour passed in by the caller. The class holds no state, so it can be
 * parcelled: writing stores nothing, and reading builds a fresh instance.
 */
package com.prisario.camera.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.camera.activity.MainActivity;
import com.prisario.photoeditor.manager.IGoHomeDelegate;

public class GoCameraHomeDelegate implements IGoHomeDelegate {

    public GoCameraHomeDelegate() {
    }

    @Override
    public void goHome(Activity activity, Runnable defaultGoHome) {
        // The default action runs before the new start. FLAG_ACTIVITY_CLEAR_TOP means that if
        // MainActivity is already in the task, the activities above it are finished, so no second
        // copy is stacked on top.
        defaultGoHome.run();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected GoCameraHomeDelegate(Parcel in) {
    }

    /**
     * Parcelable needs this static CREATOR. createFromParcel reads no bytes, which matches
     * writeToParcel writing none.
     */
    public static final Parcelable.Creator<GoCameraHomeDelegate> CREATOR = new Parcelable.Creator<GoCameraHomeDelegate>() {
        @Override
        public GoCameraHomeDelegate createFromParcel(Parcel source) {
            return new GoCameraHomeDelegate(source);
        }

        @Override
        public GoCameraHomeDelegate[] newArray(int size) {
            return new GoCameraHomeDelegate[size];
        }
    };
}
