package com.prisario.gallery.entity;

/**
 * An album: a MediaStore bucket with its name. The type tells what kind of album it is (1 for
 * the camera album).
 */
public class GroupEntity {
    private final int type;
    private String bucketName;
    private final int bucketId;

    public GroupEntity(int type, String bucketName, int bucketId) {
        this.type = type;
        this.bucketName = bucketName;
        this.bucketId = bucketId;
    }

    public int getType() {
        return type;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public int getBucketId() {
        return bucketId;
    }
}
