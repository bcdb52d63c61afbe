package transformation;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.prisario.photoeditor.utils.BlurUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs a background picture. The blur progress (0-100, from the blur
 * slider) maps to a radius of up to 25 pixels on a bitmap shrunk by 4; 0 leaves it sharp.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "transformation.BlurTransformation";
    private static final int MAX_RADIUS = 25;
    private static final int SAMPLING = 4;

    private final int progress;

    public BlurTransformation(int progress) {
        this.progress = progress;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int radius = progress * MAX_RADIUS / 100;
        if (radius < 1) {
            return toTransform;
        }
        return BlurUtils.blur(toTransform, radius, SAMPLING);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).progress == progress;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + progress;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + progress).getBytes(Charset.forName("UTF-8")));
    }
}
