/*
 * Holds parsed EXIF content: up to five IFDs indexed by id, the byte order, optional thumbnail
 * bytes and a list of strips. Tags are added and looked up through their IFD, and addTag creates
 * that IFD when needed. setIfd replaces the IFD in the slot named by its own id. equals compares
 * byte order, thumbnail, strips and IFDs, and getAllTags flattens every IFD into one list.
 */
package com.android.camera.exif;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class stores the EXIF header in IFDs of {@link ExifTag}s,
 * together with the thumbnail and the strips.
 */
final class ExifData {
    // ASCII
    private static final byte[] asciiHeader = {65, 83, 67, 73, 73, 0, 0, 0};
    // JIS
    private static final byte[] jisHeader = {74, 73, 83, 0, 0, 0, 0, 0};
    // Unicode
    private static final byte[] unicodeHeader = {85, 78, 73, 67, 79, 68, 69, 0};


    /**
     * The slot index is the IFD id. addTag and getIfd reject invalid ids, but getTag, setIfd and
     * removeTag index the array directly, so their callers must pass an id from 0 to 4.
     */
    private final ExifIfd[] ifds = new ExifIfd[5];
    private final ByteOrder byteOrder;
    /**
     * Indexed by strip number, and may contain null gaps left by setStrip.
     */
    private ArrayList strips = new ArrayList();
    private byte[] thumbnail;

    ExifData(ByteOrder byteOrder) {
        this.byteOrder = byteOrder;
    }

    /**
     * Adds a tag to its IFD, creating the IFD when needed.
     */
    protected final ExifTag addTag(ExifTag exifTag) {
        if (exifTag == null) {
            return null;
        }
        int ifdId = exifTag.getIfd();
        ExifTag added = null;
        if (exifTag != null) {
            if (ExifTag.isValidIfd(ifdId)) {
                ExifIfd exifIfd = this.ifds[ifdId];
                // An IFD is created when the first tag with its id arrives.
                if (exifIfd == null) {
                    exifIfd = new ExifIfd(ifdId);
                    this.ifds[ifdId] = exifIfd;
                }
                added = exifIfd.setTag(exifTag);
            }
        }
        // Null when the tag's IFD id is invalid; otherwise whatever ExifIfd.setTag returned.
        return added;
    }

    protected final ExifTag getTag(short s, int i) {
        ExifIfd exifIfd = this.ifds[i];
        return exifIfd == null ? null : exifIfd.getTag(s);
    }

    protected final void setStrip(int index, byte[] strip) {
        if (index < this.strips.size()) {
            this.strips.set(index, strip);
            return;
        }
        // Pads the list with nulls up to index; for example, with 1 strip, setStrip(3, s) adds
        // null at 1 and 2 and then s at 3.
        for (int size = this.strips.size(); size < index; size++) {
            this.strips.add(null);
        }
        this.strips.add(strip);
    }

    protected final void setIfd(ExifIfd exifIfd) {
        this.ifds[exifIfd.getId()] = exifIfd;
    }

    protected final void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    protected final byte[] getThumbnail() {
        return this.thumbnail;
    }

    protected final byte[] getStrip(int i) {
        // Throws IndexOutOfBoundsException for i past getStripCount() - 1, and returns null for a
        // padded gap.
        return (byte[]) this.strips.get(i);
    }

    protected final boolean hasThumbnail() {
        return this.thumbnail != null;
    }

    protected final ExifIfd getIfd(int i) {
        // An invalid id gives null instead of an exception.
        return ExifTag.isValidIfd(i) ? this.ifds[i] : null;
    }

    protected final void removeTag(short s, int i) {
        ExifIfd exifIfd = this.ifds[i];
        if (exifIfd != null) {
            exifIfd.removeTag(s);
        }
    }

    protected final boolean hasStrips() {
        return this.strips.size() != 0;
    }

    protected final int getStripCount() {
        return this.strips.size();
    }

    protected final ByteOrder getByteOrder() {
        return this.byteOrder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof ExifData)) {
            return false;
        }
        ExifData exifData = (ExifData) obj;
        // Byte order is compared by identity, which works because ByteOrder has only two shared
        // instances.
        if (exifData.byteOrder != this.byteOrder || exifData.strips.size() != this.strips.size() || !Arrays.equals(exifData.thumbnail, this.thumbnail)) {
            return false;
        }
        for (int i = 0; i < this.strips.size(); i++) {
            if (!Arrays.equals((byte[]) exifData.strips.get(i), (byte[]) this.strips.get(i))) {
                return false;
            }
        }
        for (int i = 0; i < 5; i++) {
            ExifIfd ifd = exifData.getIfd(i);
            ExifIfd ifd2 = getIfd(i);
            // The pair is skipped when both are the same object or the other data's IFD is null;
            // otherwise ExifIfd.equals decides.
            if (ifd != ifd2 && ifd != null && !ifd.equals(ifd2)) {
                return false;
            }
        }
        return true;
    }

    protected final List getAllTags() {
        ArrayList arrayList = new ArrayList();
        for (ExifIfd exifIfd : this.ifds) {
            if (exifIfd != null) {
                ExifTag[] tags = exifIfd.getAllTags();
                if (tags != null) {
                    for (ExifTag tag : tags) {
                        arrayList.add(tag);
                    }
                }
            }
        }
        // Returns null, not an empty list, when no IFD holds any tag.
        return arrayList.size() == 0 ? null : arrayList;
    }
}
