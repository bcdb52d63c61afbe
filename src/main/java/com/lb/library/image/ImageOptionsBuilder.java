/*
 * Each setter changes one field of a private ImageOptions and returns the builder for chaining;
 * build copies the three fields into a new ImageOptions, so options already built are not changed
 * by later setter calls.
 */
package com.lb.library.image;

/**
 * Builds ImageOptions step by step.
 */
public class ImageOptionsBuilder {

    private final ImageOptions mOptions = new ImageOptions();

    public ImageOptionsBuilder setScaleMode(ImageOptions.ImageScaleMode mode) {
        mOptions.scaleMode = mode;
        return this;
    }

    public ImageOptionsBuilder cacheInMemory() {
        mOptions.cacheInMemory = true;
        return this;
    }

    public ImageOptionsBuilder cacheOnDisk() {
        mOptions.cacheOnDisk = true;
        return this;
    }

    public ImageOptions build() {
        ImageOptions copy = new ImageOptions();
        copy.scaleMode = mOptions.scaleMode;
        copy.cacheInMemory = mOptions.cacheInMemory;
        copy.cacheOnDisk = mOptions.cacheOnDisk;
        return copy;
    }
}
