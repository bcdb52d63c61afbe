package com.prisario.photoeditor.manager.params;

import android.os.Parcel;

/**
 * Parameters of the poster template screen. The screen starts empty and the user adds the photos,
 * so only the shared fields travel.
 */
public class PosterParams extends EditorLaunchParams {

    public static final String EXTRA_PARAMS = "extra_poster_params";

    public PosterParams() {
    }

    protected PosterParams(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBase(dest, flags);
    }

    public static final Creator<PosterParams> CREATOR = new Creator<PosterParams>() {
        @Override
        public PosterParams createFromParcel(Parcel in) {
            return new PosterParams(in);
        }

        @Override
        public PosterParams[] newArray(int size) {
            return new PosterParams[size];
        }
    };
}
