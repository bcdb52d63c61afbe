package com.android.camera.gallery;

import android.app.Activity;
import android.widget.ImageView;

import com.android.camera.entity.ParentEntity;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads a gallery page's picture (or a video's first frame) into its view.
 */
public final class GalleryImageLoader {

    private GalleryImageLoader() {
    }

    public static void loadImage(Activity activity, ImageView view, ParentEntity entity) {
        if (activity.isFinishing()) {
            return;
        }
        Glide.with(activity).load(new File(entity.getPath())).into(view);
    }
}
