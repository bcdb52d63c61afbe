/*
 * Carries one media item's fields so it can be passed between Android components as a Parcelable.
 * writeToParcel writes every field in a fixed order, the Parcel constructor reads them back in
 * that same order, and CREATOR ties the two together for the framework. The other members are
 * plain accessors over mutable fields, so an instance can be filled or changed in place after it
 * is built.
 */
package com.prisario.gallery.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo or video of the gallery: its file, media store id and uri, size, dates, place and,
 * for a video, its length. A file moved to the private folder or the recycle bin keeps the path
 * it had before in originalPath.
 */
public class ImageEntity implements Parcelable {

    /**
     * Media types as the media store counts them.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 3;

    private long id;
    private String path;
    private Uri uri;
    /**
     * Defaults to an image, so an entity made with the no-argument constructor reports isImage()
     * true until a media type is set.
     */
    private int mediaType = MEDIA_TYPE_IMAGE;
    private int width;
    private int height;
    private int orientation;
    private long size;
    private long duration;
    private long dateTaken;
    private long dateModified;
    private long bucketId;
    private String bucketName;
    private double latitude;
    private double longitude;
    private String originalPath;
    private boolean privateFile;
    private boolean recycled;

    /**
     * Leaves every other field at its Java default: zero numbers, null strings and uri, false
     * flags.
     */
    public ImageEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, dropping or moving
     * a field on one side only shifts every later read and corrupts the rebuilt object.
     */
    protected ImageEntity(Parcel in) {
        id = in.readLong();
        path = in.readString();
        // Uri's own class loader lets readParcelable find the Uri creator when it rebuilds the
        // value.
        uri = in.readParcelable(Uri.class.getClassLoader());
        mediaType = in.readInt();
        width = in.readInt();
        height = in.readInt();
        orientation = in.readInt();
        size = in.readLong();
        duration = in.readLong();
        dateTaken = in.readLong();
        dateModified = in.readLong();
        bucketId = in.readLong();
        bucketName = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        originalPath = in.readString();
        // Booleans travel as ints, 1 for true and 0 for false; any non-zero int reads back as
        // true.
        privateFile = in.readInt() != 0;
        recycled = in.readInt() != 0;
    }

    /**
     * The framework calls this to rebuild single instances and arrays of them from a Parcel.
     */
    public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
        @Override
        public ImageEntity createFromParcel(Parcel in) {
            return new ImageEntity(in);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            // Returns an array of nulls of the requested length for the framework to fill.
            return new ImageEntity[size];
        }
    };

    /**
     * Any other media type, MEDIA_TYPE_VIDEO or an unknown value alike, gives false.
     */
    public boolean isImage() {
        return mediaType == MEDIA_TYPE_IMAGE;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The file holding the picture's data, which is its path.
     */
    public String getDataPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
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

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public boolean isPrivate() {
        return privateFile;
    }

    public void setPrivate(boolean privateFile) {
        this.privateFile = privateFile;
    }

    public boolean isRecycled() {
        return recycled;
    }

    public void setRecycled(boolean recycled) {
        this.recycled = recycled;
    }

    @Override
    public int describeContents() {
        // No file descriptors are among the written fields, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written here and read in the Parcel constructor at the same
        // position in both sequences.
        dest.writeLong(id);
        dest.writeString(path);
        // The flags are passed on to the uri's own writeToParcel.
        dest.writeParcelable(uri, flags);
        dest.writeInt(mediaType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(orientation);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeLong(dateTaken);
        dest.writeLong(dateModified);
        dest.writeLong(bucketId);
        dest.writeString(bucketName);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(originalPath);
        dest.writeInt(privateFile ? 1 : 0);
        dest.writeInt(recycled ? 1 : 0);
    }
}
