package com.lb.library.image;

/**
 * Where a loaded image goes. A loader delivers the bitmap through onImageLoaded; reset clears what
 * the target shows before a new load starts.
 */
public abstract class ImageTarget implements ImageLoadCallback {

    public abstract void reset();
}
