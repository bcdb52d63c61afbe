/*
 * Holds one font library entry as a mutable bean, filled through its setters and carried between
 * Android components as a Parcelable. The Parcel constructor reads the six fields in exactly the
 * order writeToParcel writes them. Both equals and hashCode look only at the download path, so
 * sets and list lookups treat entries that differ in name or sort as one font.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One font of the font library (font_lib.db): its name and language, the thumbnail path (relative
 * to the base URL), where its archive downloads to and the folder it unzips into, and its place in
 * the font list. Two entities are the same font when their download paths match.
 */
public class FontEntity implements Parcelable {

    private String name;
    private String language;
    private String thumbPath;
    private String downloadPath;
    private String unzipPath;
    private int sort;

    public FontEntity() {
    }

    /**
     * Reads in the same order writeToParcel writes: five strings, then the sort int. Reordering
     * one side alone shifts every later field; for example, the unzip path would land in the
     * download path.
     */
    protected FontEntity(Parcel in) {
        name = in.readString();
        language = in.readString();
        thumbPath = in.readString();
        downloadPath = in.readString();
        unzipPath = in.readString();
        sort = in.readInt();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FontEntity)) {
            return false;
        }
        // A null download path matches only another null one, so two entities that both lack a
        // download path count as equal whatever their names.
        String other = ((FontEntity) o).downloadPath;
        return downloadPath == null ? other == null : downloadPath.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, with 0 for null, so equal entities
        // land in one hash bucket.
        return downloadPath == null ? 0 : downloadPath.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(language);
        dest.writeString(thumbPath);
        dest.writeString(downloadPath);
        dest.writeString(unzipPath);
        dest.writeInt(sort);
    }

    public static final Creator<FontEntity> CREATOR = new Creator<FontEntity>() {
        @Override
        public FontEntity createFromParcel(Parcel in) {
            return new FontEntity(in);
        }

        @Override
        public FontEntity[] newArray(int size) {
            return new FontEntity[size];
        }
    };
}
