/*
 * Chainable parameters for the multi-fit screen. It adds no fields, so the Parcel holds just what
 * writeBase writes and the constructor only delegates to super. Save folder and share fields stay
 * at their defaults because no setter for them is offered here.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IGoHomeDelegate;

import java.util.List;

/**
 * Parameters of the multi-fit screen: the photos and the home delegate.
 */
public class MultiFitParams extends EditorLaunchParams {

    public static final String EXTRA_PARAMS = "extra_multi_fit_params";

    public MultiFitParams() {
    }

    protected MultiFitParams(Parcel in) {
        super(in);
    }

    /**
     * Copies the list through setPhotoList.
     */
    public MultiFitParams setPhotos(List<Photo> photos) {
        setPhotoList(photos);
        return this;
    }

    public MultiFitParams setGoHomeDelegate(IGoHomeDelegate delegate) {
        this.goHomeDelegate = delegate;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBase(dest, flags);
    }

    public static final Creator<MultiFitParams> CREATOR = new Creator<MultiFitParams>() {
        @Override
        public MultiFitParams createFromParcel(Parcel in) {
            return new MultiFitParams(in);
        }

        @Override
        public MultiFitParams[] newArray(int size) {
            return new MultiFitParams[size];
        }
    };
}
