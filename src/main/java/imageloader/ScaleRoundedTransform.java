package imageloader;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation for resource previews: crops the bitmap around its centre to the given
 * aspect ratio (width / height; 0 or less keeps the bitmap's own), then rounds the corners by a
 * radius in pixels.
 */
public class ScaleRoundedTransform extends BitmapTransformation {

    private static final String ID = "imageloader.ScaleRoundedTransform";

    private final float ratio;
    private final int radius;

    public ScaleRoundedTransform(float ratio, int radius) {
        this.ratio = ratio;
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = toTransform;
        if (ratio > 0) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // Keep the whole width when the bitmap is taller than the ratio, else the whole height.
            if ((float) width / height < ratio) {
                height = Math.max(1, Math.round(width / ratio));
            } else {
                width = Math.max(1, Math.round(height * ratio));
            }
            cropped = TransformationUtils.centerCrop(pool, toTransform, width, height);
        }
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ScaleRoundedTransform)) {
            return false;
        }
        ScaleRoundedTransform other = (ScaleRoundedTransform) o;
        return ratio == other.ratio && radius == other.radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(ratio) * 17 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + ratio + "_" + radius).getBytes(Charset.forName("UTF-8")));
    }
}
