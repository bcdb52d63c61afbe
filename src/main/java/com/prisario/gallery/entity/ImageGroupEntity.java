package com.prisario.gallery.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one date group of the timeline (a day or a month), with the title shown in its
 * header.
 */
public class ImageGroupEntity {
    private final String title;
    private final List<ImageEntity> images = new ArrayList<>();

    public ImageGroupEntity(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<ImageEntity> getImages() {
        return images;
    }
}
