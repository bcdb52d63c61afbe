package com.android.camera.entity;

/**
 * A picture or video of the old gallery, as MediaStore lists it.
 */
public class ParentEntity {
    private final long id;
    private final String path;
    private final boolean image;

    public ParentEntity(long id, String path, boolean image) {
        this.id = id;
        this.path = path;
        this.image = image;
    }

    /**
     * The MediaStore id.
     */
    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public boolean isImage() {
        return image;
    }
}
