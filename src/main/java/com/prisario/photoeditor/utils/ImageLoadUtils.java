package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bumptech.glide.request.target.Target;

/**
 * Image loading for the single-photo tools.
 */
public class ImageLoadUtils {

    /** Loads the picture blurred by the given progress (0-100) into the target. */
    public static void loadBlurImage(Activity activity, int progress, String path, Target<Bitmap> target) {
        GlideImageUtils.loadBlurBitmap(activity, progress, path, target);
    }
}
