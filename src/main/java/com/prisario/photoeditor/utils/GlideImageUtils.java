/*
 * Wraps Glide loads for the editor: thumbnails and previews into image views, bitmaps into custom
 * targets, a blocking bitmap fetch, and stickers added to a sticker view. Most view loads go
 * through one of two private helpers. loadInto takes a ready request, while loadUrlInternal also
 * wraps http(s) strings in UrlModel and adds a thumbnail request. Both helpers add a
 * rounded-corner transform only when the pixel radius is positive. Most public methods skip the
 * work when the activity is destroyed, since Glide.with rejects a destroyed activity. Sizes come
 * from the image size in the app settings or, for grid thumbnails, from a width cached in
 * maxImageSize.
 */
package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.resources.DrawableRes;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.view.sticker.DrawableSticker;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

import imageloader.RoundedCornersTransform;
import imageloader.ScaleRoundedTransform;
import imageloader.UrlModel;
import transformation.BlurTransformation;

import java.util.concurrent.ExecutionException;

public class GlideImageUtils {

    /**
     * Thumbnail edge in pixels for loadSizedThumbnail; 0 means it has not been computed yet. It is
     * set once from the first activity's width and orientation and kept for the life of the
     * process, so later rotations do not change it.
     */
    private static int maxImageSize;

    /**
     * The isDestroyed check matters because Glide.with throws for a destroyed activity. For a live
     * activity, the view's pending load is cancelled and its resource released.
     */
    public static void clearImage(Activity activity, ImageView imageView) {
        if (!activity.isDestroyed()) {
            Glide.with(activity).clear(imageView);
        }
    }

    public static void clear(Activity activity, ImageView imageView) {
        clearImage(activity, imageView);
    }

    /**
     * Loads a background picture blurred by the given progress (0-100) into the target, decoded
     * at most 560 by 560 like the saved multi-fit backgrounds.
     */
    public static void loadBlurBitmap(Activity activity, int progress, String path, Target<Bitmap> target) {
        if (!activity.isDestroyed()) {
            Glide.with(activity).asBitmap().load(path).override(560, 560)
                    .transform(new BlurTransformation(progress)).into(target);
        }
    }

    /**
     * loadBlur, loadBlurredBitmap, loadBlurBackground and applyBlurBackground all pass straight to
     * loadBlurBitmap with the same arguments.
     */
    public static void loadBlur(Activity activity, int progress, String path, Target<Bitmap> target) {
        loadBlurBitmap(activity, progress, path, target);
    }

    public static void loadBlurredBitmap(Activity activity, int progress, String path, Target<Bitmap> target) {
        loadBlurBitmap(activity, progress, path, target);
    }

    public static void loadBlurBackground(Activity activity, int progress, String path, Target<Bitmap> target) {
        loadBlurBitmap(activity, progress, path, target);
    }

    public static void applyBlurBackground(Activity activity, int progress, String path, Target<Bitmap> target) {
        loadBlurBitmap(activity, progress, path, target);
    }

    /** Loads a background picture, decoded at most at the image size of the settings. */
    public static void loadBgImage(Activity activity, String path, Target<Bitmap> target) {
        if (!activity.isDestroyed()) {
            // The same value is used for width and height, so the decoded bitmap is bounded by a
            // square of the settings' image size.
            int size = AppSettings.getInstance().getImageSize();
            Glide.with(activity).asBitmap().load(path).override(size, size).into(target);
        }
    }

    public static void applyBackgroundImage(Activity activity, String path, Target<Bitmap> target) {
        loadBgImage(activity, path, target);
    }

    /**
     * loadImage and loadUrlImage only forward their arguments. Without a radius they call
     * loadUrlDefault; with a radius in dp they call loadUrlWithRadius.
     */
    public static void loadImage(Activity activity, String path, ImageView imageView) {
        loadUrlDefault(activity, path, imageView);
    }

    public static void loadImage(Activity activity, String path, ImageView imageView, int radiusDp) {
        loadUrlWithRadius(activity, path, imageView, radiusDp);
    }

    public static void loadUrlImage(Activity activity, String url, ImageView imageView, int radiusDp) {
        loadUrlWithRadius(activity, url, imageView, radiusDp);
    }

    /**
     * Fetches a bitmap synchronously through submit().get(), so it blocks and must run off the
     * main thread; load failures reach the caller as ExecutionException. size is the number of
     * images loaded together and sets the width bound through getTargetSize, and the height bound
     * passed is 1.
     */
    public static Bitmap loadBitmap(Context context, int size, String url, Transformation<Bitmap> transformation)
            throws InterruptedException, ExecutionException {
        int targetSize = getTargetSize(size);
        return Glide.with(context)
                .asBitmap()
                .load(url)
                .transform(transformation)
                .override(targetSize, 1)
                .submit()
                .get();
    }

    // The more images are loaded together, the smaller each one is decoded
    private static int getTargetSize(int size) {
        int screenSize = AppSettings.getInstance().getImageSize();
        // Worked example with an image size of 1080: up to 4 images give 1080, 5 to 9 give 810, 10
        // to 12 give 648, 13 to 15 give 540, and 16 or more give 432. Zero or negative counts fall
        // into the first case and keep the full size.
        if (size > 4) {
            if (size <= 9) {
                screenSize = (int) (screenSize * 0.75D);
            } else if (size <= 12) {
                screenSize = (int) (screenSize * 0.6D);
            } else if (size <= 15) {
                screenSize = (int) (screenSize * 0.5D);
            } else {
                screenSize = (int) (screenSize * 0.4D);
            }
        }
        return screenSize;
    }

    /**
     * Any string beginning with "http" counts, which covers "https" as well. Such strings are
     * wrapped in UrlModel, while file paths load as plain strings.
     */
    private static boolean isUrl(String path) {
        return path.startsWith("https") || path.startsWith("http");
    }

    /**
     * Loads the full bitmap into the caller's target with no transition and without the
     * destroyed-activity check, so it must be called while the activity is alive.
     */
    public static void loadBitmapTarget(Activity activity, String url, Target<Bitmap> target) {
        Glide.with(activity).asBitmap().dontAnimate()
                .load(url)
                .into(target);
    }

    /**
     * cornerRadius is used as pixels here and is not converted from dp as in the view loaders. The
     * bitmap is bounded at 560 by 560.
     */
    public static void loadRoundedUrlTarget(Activity activity, int cornerRadius, String url, Target<Bitmap> target) {
        Glide.with(activity)
                .asBitmap()
                .dontAnimate()
                .load(url)
                .transform(new RoundedCornersTransform(cornerRadius))
                .override(560, 560)
                .into(target);
    }

    public static void loadResource(Activity activity, int resourceId, ImageView imageView) {
        if (!activity.isDestroyed()) {
            // A radius of 0 means loadInto adds no corner transform. With RESOURCE, only the
            // decoded, transformed result is cached on disk.
            loadInto(Glide.with(activity).load(resourceId), DrawableRes.image_placeholder, imageView, 0, false, DiskCacheStrategy.RESOURCE);
        }
    }

    public static void loadResourceRounded(Activity activity, int resourceId, ImageView imageView, int radiusDp) {
        if (!activity.isDestroyed()) {
            // The radius arrives in dp and is converted to pixels before loadInto compares it with
            // zero.
            loadInto(Glide.with(activity).load(resourceId), DrawableRes.image_placeholder, imageView, DensityUtil.dp2px(activity, radiusDp), false, DiskCacheStrategy.RESOURCE);
        }
    }

    public static void loadUrlWithPlaceholderId(Activity activity, String url, int placeholderId, ImageView imageView) {
        if (!activity.isDestroyed()) {
            loadInto(Glide.with(activity).load(url), placeholderId, imageView, 0, false, DiskCacheStrategy.RESOURCE);
        }
    }

    public static void loadUrlWithPlaceholder(Activity activity, String url, ImageView imageView) {
        if (!activity.isDestroyed()) {
            loadInto(Glide.with(activity).load(url), DrawableRes.image_placeholder, imageView, 0, false, DiskCacheStrategy.RESOURCE);
        }
    }

    public static void loadUrlRounded(Activity activity, String url, ImageView imageView, int radiusDp) {
        if (!activity.isDestroyed()) {
            loadInto(Glide.with(activity).load(url), DrawableRes.image_placeholder, imageView, DensityUtil.dp2px(activity, radiusDp), false, DiskCacheStrategy.RESOURCE);
        }
    }

    /**
     * Builds one option set for a ready request: placeholderId -1 means no placeholder, and a
     * corner radius above 0 pixels adds RoundedCornersTransform. isCircle only turns on
     * skipMemoryCache here and adds no transform of its own.
     */
    private static void loadInto(RequestBuilder<Drawable> glideLoadUrlWithImaBuilder, int placeholderId, ImageView imageView, int cornerRadius, boolean isCircle, DiskCacheStrategy diskCacheStrategy) {
        BaseRequestOptions options = new RequestOptions()
                .skipMemoryCache(isCircle)
                .diskCacheStrategy(diskCacheStrategy);
        if (placeholderId != -1) {
            options = options.placeholder(placeholderId);
        }
        if (cornerRadius > 0) {
            options = options.transform(new RoundedCornersTransform(cornerRadius));
        }
        glideLoadUrlWithImaBuilder
                .apply(options)
                .into(imageView);
    }

    public static void loadCircle(Activity activity, String url, ImageView imageView) {
        if (!activity.isDestroyed()) {
            // Circle loads skip the memory cache and keep both the source and the result on disk
            // (ALL).
            loadInto(Glide.with(activity).load(url), DrawableRes.image_placeholder, imageView, 0, true, DiskCacheStrategy.ALL);
        }
    }

    /**
     * Uses the same options as loadUrlWithPlaceholder, except that both the source data and the
     * result are cached on disk.
     */
    public static void loadUrlNoFade(Activity activity, String url, ImageView imageView) {
        if (!activity.isDestroyed()) {
            loadInto(Glide.with(activity).load(url), DrawableRes.image_placeholder, imageView, 0, false, DiskCacheStrategy.ALL);
        }
    }

    public static void loadCircleNoPlaceholder(Activity activity, String url, ImageView imageView) {
        if (!activity.isDestroyed()) {
            // Passing -1 makes loadInto leave out the placeholder.
            loadInto(Glide.with(activity).load(url), -1, imageView, 0, true, DiskCacheStrategy.ALL);
        }
    }

    public static void loadUrlDefault(Activity activity, String url, ImageView imageView) {
        loadUrlInternal(activity, url, imageView, DrawableRes.image_placeholder, 0, false, DiskCacheStrategy.RESOURCE);
    }

    public static void loadUrlWithRadius(Activity activity, String url, ImageView imageView, int radiusDp) {
        loadUrlInternal(activity, url, imageView, DrawableRes.image_placeholder, DensityUtil.dp2px(activity, radiusDp), false, DiskCacheStrategy.RESOURCE);
    }

    /**
     * Works like loadUrlInternal but decodes at targetSize by targetSize and uses
     * ScaleRoundedTransform. That transform receives cornerRadius as given and radiusDp converted
     * to pixels. The thumbnail request carries the same options, size included.
     */
    public static void loadRoundedCornerUrl(Activity activity, String url, ImageView imageView, int radiusDp, float cornerRadius, int targetSize) {
        if (activity.isDestroyed()) {
            return;
        }
        RequestBuilder<Drawable> fullRequest = Glide.with(activity)
                .load(isUrl(url) ? new UrlModel(url) : url);
        RequestBuilder<Drawable> thumbRequest = Glide.with(activity)
                .load(isUrl(url) ? new UrlModel(url) : url);
        RequestOptions options = new RequestOptions()
                .placeholder(DrawableRes.image_placeholder)
                .override(targetSize, targetSize)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new ScaleRoundedTransform(cornerRadius, DensityUtil.dp2px(activity, radiusDp)));
        fullRequest
                .thumbnail(thumbRequest.apply(options))
                .apply(options)
                .into(imageView);
    }

    public static void loadUrlWithSize(Activity activity, String url, ImageView imageView, int placeholderId, int radiusDp) {
        loadUrlInternal(activity, url, imageView, placeholderId, DensityUtil.dp2px(activity, radiusDp), false, DiskCacheStrategy.RESOURCE);
    }

    /**
     * Shared path for the URL view loaders: a second request on the same model, with the same
     * options, becomes the thumbnail of the main one. placeholderId is applied exactly as given.
     */
    private static void loadUrlInternal(Activity activity, String url, ImageView imageView, int placeholderId, int cornerRadius, boolean isCircle, DiskCacheStrategy diskCacheStrategy) {
        if (activity.isDestroyed()) {
            return;
        }
        RequestBuilder<Drawable> fullRequest = Glide.with(activity)
                .load(isUrl(url) ? new UrlModel(url) : url);
        RequestBuilder<Drawable> thumbRequest = Glide.with(activity)
                .load(isUrl(url) ? new UrlModel(url) : url);
        BaseRequestOptions options = new RequestOptions()
                .placeholder(placeholderId)
                .skipMemoryCache(isCircle)
                .diskCacheStrategy(diskCacheStrategy);
        // Zero or negative radii add no corner transform; callers pass pixels after dp2px.
        if (cornerRadius > 0) {
            options = options.transform(new RoundedCornersTransform(cornerRadius));
        }
        fullRequest
                .thumbnail(thumbRequest.apply(options))
                .apply(options)
                .into(imageView);
    }

    /**
     * Grid thumbnail load: each image is decoded at most maxImageSize square, and the error
     * drawable shows when the load fails.
     */
    public static void loadSizedThumbnail(Activity activity, String url, ImageView imageView) {
        if (activity.isDestroyed()) {
            return;
        }
        if (maxImageSize == 0) {
            // Worked example: a 1080-pixel-wide portrait screen gives 1080 / 6 = 180. In
            // landscape, 9 columns are used; for example, 2340 / 9 = 260.
            int columns = ScreenUtil.isLandscape(activity) ? 9 : 6;
            maxImageSize = ScreenUtil.getWidth(activity) / columns;
        }
        Glide.with(activity)
                .asBitmap()
                .load(url)
                .override(maxImageSize, maxImageSize)
                .error(DrawableRes.image_error)
                .into(imageView);
    }

    /**
     * Loads the sticker image and, when it is ready, adds a new DrawableSticker carrying the url
     * to stickerView. The memory cache is skipped, and both source and result go to disk. When
     * isHighResolution is true, the decode is bounded at 300 by 300; otherwise the CustomTarget
     * default of original size applies.
     */
    public static void loadStickerBitmap(Activity activity, StickerView stickerView, String url, boolean isHighResolution) {
        RequestBuilder<Drawable> backDelay = Glide.with(activity)
                .load(url)
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (isHighResolution) {
            backDelay = backDelay.override(300, 300);
        }
        backDelay.into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                stickerView.addSticker(new DrawableSticker(resource, url));
            }

            // onLoadCleared does nothing, so a sticker keeps the drawable it was given after Glide
            // clears the target.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
