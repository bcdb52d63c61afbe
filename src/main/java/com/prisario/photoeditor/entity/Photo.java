/*
 * Models one media-store picture as a mutable bean, set through its setters and passed between
 * Android components as a Parcelable. Album.group reads the bucket id to gather photos into
 * albums, and the bucket name to title each new album. The Parcel constructor and writeToParcel
 * move the eight fields in the same order. Both equals and hashCode rest on the path alone, so
 * copies of one picture with other ids or sizes still match.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One picture of the device's media store: its file path (data), ids and size. Two photos are
 * the same when their paths are.
 */
public class Photo implements Parcelable {

    private long id;
    private String data;
    private long dateTaken;
    private long lastModify;
    private long bucketId;
    private String bucketName;
    private int width;
    private int height;

    public Photo() {
    }

    /**
     * Field order here mirrors writeToParcel: id, path, date taken, last modified, bucket id,
     * bucket name, width, height. A change on one side alone misreads every field after it.
     */
    protected Photo(Parcel in) {
        id = in.readLong();
        data = in.readString();
        dateTaken = in.readLong();
        lastModify = in.readLong();
        bucketId = in.readLong();
        bucketName = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public long getBucketId() {
        return bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Photo)) {
            return false;
        }
        // Objects.equals makes two photos with no path equal to each other, and never equal to a
        // photo that has one.
        return Objects.equals(data, ((Photo) o).data);
    }

    @Override
    public int hashCode() {
        // Uses 0 for a null path, matching equals, so equal photos always hash alike.
        return data == null ? 0 : data.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(data);
        dest.writeLong(dateTaken);
        dest.writeLong(lastModify);
        dest.writeLong(bucketId);
        dest.writeString(bucketName);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
