package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IPhotoSelectListener;

/**
 * Parameters of the photo picker: how many photos may be chosen, the selection type handed back
 * to the listener, the type mode, and the listener told about the confirmed selection.
 *
 * <p>A type mode of -1 marks a picker opened from inside the editor library (the shop); any other
 * value means the host app opened it with a type. setType and setSelectType set the same type.
 */
public class PhotoSelectParams implements Parcelable {

    public static final String EXTRA_PARAMS = "extra_photo_select_params";

    private int type;
    private int typeMode;
    private int minCount = 1;
    private int maxCount = 1;
    private IPhotoSelectListener listener;

    public PhotoSelectParams() {
    }

    protected PhotoSelectParams(Parcel in) {
        type = in.readInt();
        typeMode = in.readInt();
        minCount = in.readInt();
        maxCount = in.readInt();
        listener = in.readParcelable(getClass().getClassLoader());
    }

    public PhotoSelectParams setType(int type) {
        this.type = type;
        return this;
    }

    public PhotoSelectParams setSelectType(int type) {
        return setType(type);
    }

    public int getType() {
        return type;
    }

    public PhotoSelectParams setTypeMode(int typeMode) {
        this.typeMode = typeMode;
        return this;
    }

    public int getTypeMode() {
        return typeMode;
    }

    public PhotoSelectParams setMinCount(int minCount) {
        this.minCount = minCount;
        return this;
    }

    public int getMinCount() {
        return minCount;
    }

    public PhotoSelectParams setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public PhotoSelectParams setListener(IPhotoSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public PhotoSelectParams setSelectListener(IPhotoSelectListener listener) {
        return setListener(listener);
    }

    public IPhotoSelectListener getListener() {
        return listener;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(typeMode);
        dest.writeInt(minCount);
        dest.writeInt(maxCount);
        dest.writeParcelable(listener, flags);
    }

    public static final Creator<PhotoSelectParams> CREATOR = new Creator<PhotoSelectParams>() {
        @Override
        public PhotoSelectParams createFromParcel(Parcel in) {
            return new PhotoSelectParams(in);
        }

        @Override
        public PhotoSelectParams[] newArray(int size) {
            return new PhotoSelectParams[size];
        }
    };
}
