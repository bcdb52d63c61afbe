package com.prisario.photoeditor.entity;

/**
 * One MediaStore bucket (folder) of photos: its id, display name, number of photos and the newest
 * photo as cover. Negative ids are list entries that are not buckets (-100 all photos, -101 the
 * system gallery).
 */
public class Album {

    private final long bucketId;
    private final String bucketDisplayName;
    private int count;
    private Photo cover;

    public Album(long bucketId, String bucketDisplayName) {
        this.bucketId = bucketId;
        this.bucketDisplayName = bucketDisplayName;
    }

    public long getBucketId() {
        return bucketId;
    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public int getCount() {
        return count;
    }

    public Photo getCover() {
        return cover;
    }

    /** Counts one more photo; the first one added (the newest) becomes the cover. */
    void add(Photo photo) {
        if (cover == null) {
            cover = photo;
        }
        count++;
    }

    /** Builds the albums of a photo list sorted newest first, in order of their newest photo. */
    public static java.util.List<Album> group(java.util.List<Photo> photos) {
        java.util.LinkedHashMap<Long, Album> albums = new java.util.LinkedHashMap<>();
        for (Photo photo : photos) {
            long id = photo.getBucketId();
            Album album = albums.get(id);
            if (album == null) {
                album = new Album(id, photo.getBucketName());
                albums.put(id, album);
            }
            album.add(photo);
        }
        return new java.util.ArrayList<>(albums.values());
    }
}
