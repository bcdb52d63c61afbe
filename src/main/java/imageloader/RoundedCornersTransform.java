package imageloader;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Glide transformation that rounds the corners of a loaded image by the given radius in pixels.
 */
public class RoundedCornersTransform extends RoundedCorners {

    public RoundedCornersTransform(int radius) {
        super(radius);
    }
}
