package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields shared by the parameters of the multi-photo editors: the photos, the save folder (null
 * means the folder in AppSettings), the home and share delegates and the share source. They are
 * written to the Parcel in this order by {@link #writeBase(Parcel, int)}.
 */
abstract class EditorLaunchParams implements Parcelable {

    protected ArrayList<Photo> photos;
    protected String savePath;
    protected IGoHomeDelegate goHomeDelegate;
    protected IGoShareDelegate shareDelegate;
    protected int shareSource;

    EditorLaunchParams() {
    }

    @SuppressWarnings("unchecked")
    EditorLaunchParams(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        photos = in.readArrayList(loader);
        savePath = in.readString();
        goHomeDelegate = in.readParcelable(loader);
        shareDelegate = in.readParcelable(loader);
        shareSource = in.readInt();
    }

    void writeBase(Parcel dest, int flags) {
        dest.writeList(photos);
        dest.writeString(savePath);
        dest.writeParcelable(goHomeDelegate, flags);
        dest.writeParcelable(shareDelegate, flags);
        dest.writeInt(shareSource);
    }

    void setPhotoList(List<Photo> list) {
        photos = list == null ? null : new ArrayList<>(list);
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public String getSavePath() {
        return savePath;
    }

    public IGoHomeDelegate getGoHomeDelegate() {
        return goHomeDelegate;
    }

    public IGoShareDelegate getShareDelegate() {
        return shareDelegate;
    }

    public int getShareSource() {
        return shareSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
