/*
 * Default IGoHomeDelegate that keeps the editor's own home behaviour by running the given runnable
 * on every goHome call. It holds no fields, so writeToParcel writes nothing and the Parcel
 * constructor reads nothing, which keeps the two sides in step.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcel;

/**
 * Default home action: just runs the editor's own action.
 */
public class GoHomeDelegate implements IGoHomeDelegate {

    public GoHomeDelegate() {
    }

    protected GoHomeDelegate(Parcel in) {
    }

    @Override
    public void goHome(Activity activity, Runnable defaultGoHome) {
        defaultGoHome.run();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<GoHomeDelegate> CREATOR = new Creator<GoHomeDelegate>() {
        @Override
        public GoHomeDelegate createFromParcel(Parcel source) {
            return new GoHomeDelegate(source);
        }

        @Override
        public GoHomeDelegate[] newArray(int size) {
            return new GoHomeDelegate[size];
        }
    };
}
