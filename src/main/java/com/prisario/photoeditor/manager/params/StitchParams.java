package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IGoHomeDelegate;

import java.util.List;

/**
 * Parameters of the stitch screen: photos, save folder, delegates, the share configuration handed
 * to the share screen, and a listener told the saved paths.
 */
public class StitchParams extends EditorLaunchParams {

    public static final String EXTRA_PARAMS = "extra_stitch_params";

    private SaveListener saveListener;

    public StitchParams() {
    }

    protected StitchParams(Parcel in) {
        super(in);
        saveListener = in.readParcelable(getClass().getClassLoader());
    }

    public StitchParams setPhotos(List<Photo> photos) {
        setPhotoList(photos);
        return this;
    }

    public StitchParams setGoHomeDelegate(IGoHomeDelegate delegate) {
        this.goHomeDelegate = delegate;
        return this;
    }

    public StitchParams setSaveListener(SaveListener listener) {
        this.saveListener = listener;
        return this;
    }

    /** The save folder; null means the folder in AppSettings. */
    public String getSaveParams() {
        return savePath;
    }

    public int getShareConfig() {
        return shareSource;
    }

    public SaveListener getSaveListener() {
        return saveListener;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBase(dest, flags);
        dest.writeParcelable(saveListener, flags);
    }

    public static final Creator<StitchParams> CREATOR = new Creator<StitchParams>() {
        @Override
        public StitchParams createFromParcel(Parcel in) {
            return new StitchParams(in);
        }

        @Override
        public StitchParams[] newArray(int size) {
            return new StitchParams[size];
        }
    };

    /** Told the saved paths after a successful save. */
    public interface SaveListener extends Parcelable {
        void onSaved(List<String> paths);
    }
}
