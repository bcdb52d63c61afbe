package com.prisario.photoeditor.manager.params;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IGoHomeDelegate;

/**
 * Parameters of the single-photo editor: the path of the photo to edit, or a bitmap handed over
 * in memory, and the home delegate. A bitmap is too large for an Intent, so it is kept in a
 * process-wide slot that the editor empties with {@link #takeBitmap()}.
 */
public class EditorParams implements Parcelable {

    public static final String EXTRA_PARAMS = "extra_editor_params";

    private static Bitmap sPendingBitmap;

    private String photoPath;
    private IGoHomeDelegate goHomeDelegate;

    public EditorParams() {
    }

    protected EditorParams(Parcel in) {
        photoPath = in.readString();
        goHomeDelegate = in.readParcelable(getClass().getClassLoader());
    }

    public EditorParams setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
        return this;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public EditorParams setBitmap(Bitmap bitmap) {
        synchronized (EditorParams.class) {
            sPendingBitmap = bitmap;
        }
        return this;
    }

    /** Returns the bitmap handed over with {@link #setBitmap(Bitmap)} once, then null. */
    public static Bitmap takeBitmap() {
        synchronized (EditorParams.class) {
            Bitmap bitmap = sPendingBitmap;
            sPendingBitmap = null;
            return bitmap;
        }
    }

    public EditorParams setGoHomeDelegate(IGoHomeDelegate goHomeDelegate) {
        this.goHomeDelegate = goHomeDelegate;
        return this;
    }

    public IGoHomeDelegate getGoHomeDelegate() {
        return goHomeDelegate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoPath);
        dest.writeParcelable(goHomeDelegate, flags);
    }

    public static final Creator<EditorParams> CREATOR = new Creator<EditorParams>() {
        @Override
        public EditorParams createFromParcel(Parcel in) {
            return new EditorParams(in);
        }

        @Override
        public EditorParams[] newArray(int size) {
            return new EditorParams[size];
        }
    };
}
