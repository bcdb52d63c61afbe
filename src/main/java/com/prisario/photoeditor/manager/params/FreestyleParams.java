/*
 * Chainable parameters for the freestyle collage, parceled as the shared EditorLaunchParams fields
 * followed by the ResultCallback. The callback is Parcelable so it can cross the Intent with the
 * rest.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IGoHomeDelegate;

import java.util.List;

/**
 * Parameters of the freestyle collage screen: photos, save folder, delegates and a callback told
 * the saved paths.
 */
public class FreestyleParams extends EditorLaunchParams {

    public static final String EXTRA_PARAMS = "extra_freestyle_params";

    private ResultCallback callback;

    public FreestyleParams() {
    }

    /**
     * Base fields are read first because writeToParcel writes them through writeBase before the
     * callback.
     */
    protected FreestyleParams(Parcel in) {
        super(in);
        callback = in.readParcelable(getClass().getClassLoader());
    }

    /**
     * The list is copied by setPhotoList, so later edits to the caller's list are not seen.
     */
    public FreestyleParams setPhotos(List<Photo> photos) {
        setPhotoList(photos);
        return this;
    }

    public FreestyleParams setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public FreestyleParams setGoHomeDelegate(IGoHomeDelegate delegate) {
        this.goHomeDelegate = delegate;
        return this;
    }

    public FreestyleParams setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public ResultCallback getCallback() {
        return callback;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBase(dest, flags);
        // Appended last; the Parcel constructor reads it after super(in), in the same place.
        dest.writeParcelable(callback, flags);
    }

    public static final Creator<FreestyleParams> CREATOR = new Creator<FreestyleParams>() {
        @Override
        public FreestyleParams createFromParcel(Parcel in) {
            return new FreestyleParams(in);
        }

        @Override
        public FreestyleParams[] newArray(int size) {
            return new FreestyleParams[size];
        }
    };

    /** Told the saved paths after a successful save. */
    public interface ResultCallback extends Parcelable {
        void onResult(List<String> paths);
    }
}
