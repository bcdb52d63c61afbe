package com.lb.library.image;

/**
 * How images are loaded by default: the scale mode into their view and whether results are cached
 * in memory and on disk.
 */
public class ImageOptions {

    /** DEFAULT keeps the view's own scale type. */
    public enum ImageScaleMode {
        DEFAULT
    }

    ImageScaleMode scaleMode = ImageScaleMode.DEFAULT;
    boolean cacheInMemory;
    boolean cacheOnDisk;
}
