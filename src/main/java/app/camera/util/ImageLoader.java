/*
 * Wraps Glide to load album thumbnails, sticker icons, puzzle images, gallery items and web
 * pictures into image views. Every loader first checks isContextDestroyed and returns without
 * doing anything for a destroyed BaseActivity, because Glide.with rejects a destroyed activity.
 * Sticker icons that are not downloads share one pixel size. That size is computed on the first
 * such load and cached in a static field.
 */
package app.camera.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.face.entity.StickerItem;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.DensityUtil;

import hd.photo.video.selfie.camera.R;

import java.io.File;

import imageload.ModifiedTimeSignature;
import imageloader.RoundedCornersTransform;

public class ImageLoader {
    /**
     * Holds 42dp converted to pixels. 0 means it has not been computed yet.
     */
    private static int iconSize;

    public static boolean isContextDestroyed(Context context) {
        // Only BaseActivity contexts are checked; any other context counts as alive.
        if (context instanceof BaseActivity) {
            return ((BaseActivity) context).isDestroyed();
        }
        return false;
    }

    public static void loadAlbumImage(ImageView imageView, String path) {
        Context context = imageView.getContext();
        if (isContextDestroyed(context)) {
            return;
        }
        RequestManager requestManager = Glide.with(context);
        if (TextUtils.isEmpty(path)) {
            // Clearing cancels any load still running for this view, so a late result cannot
            // replace the default album image.
            requestManager.clear(imageView);
            imageView.setImageResource(R.drawable.default_gallery_albums);
        } else {
            File file = new File(path);
            // The signature comes from the file's modified time, so a file rewritten at the same
            // path is not served from Glide's cache. override(80, 80) decodes the image at
            // thumbnail size.
            requestManager.load(file).error(R.drawable.default_gallery_albums).centerCrop().signature(new ModifiedTimeSignature(file.lastModified())).override(80, 80).dontAnimate().into(imageView);
        }
        // The view is disabled when there is no path to show.
        imageView.setEnabled(!TextUtils.isEmpty(path));
    }

    public static void loadStickerIcon(ImageView imageView, StickerItem item, int isDownload) {
        Context context = imageView.getContext();
        if (isContextDestroyed(context)) {
            return;
        }
        RequestBuilder<Drawable> apply;
        // A nonzero flag loads the icon at its natural size with its own default drawable. Zero
        // uses the cached icon size.
        if (isDownload != 0) {
            RequestBuilder<Drawable> builder = Glide.with(context).load(item.getIconUrl());
            apply = builder.placeholder(R.drawable.fu_sticker_default)
                    .error(R.drawable.fu_sticker_default)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        } else {
            if (iconSize == 0) {
                iconSize = DensityUtil.dp2px(context, 42.0f);
            }
            // Type 102 icons get rounded corners
            if (item.getType() == 102) {
                RequestBuilder<Drawable> builder = Glide.with(context).load(item.getIconUrl());
                RequestBuilder<Drawable> placeholderBuilder = builder.placeholder(R.drawable.sticker_default_icon);
                // The corner radius is a seventh of the icon size. For example, 42dp at a density
                // of 3 is 126 px, which gives an 18 px radius.
                apply = placeholderBuilder
                        .error(R.drawable.sticker_default_icon)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .override(iconSize, iconSize)
                        .transform(new RoundedCornersTransform(iconSize / 7));
            } else {
                RequestBuilder<Drawable> builder = Glide.with(context).load(item.getIconUrl());
                RequestBuilder<Drawable> placeholderBuilder = builder.placeholder(R.drawable.sticker_default_icon);
                apply = placeholderBuilder
                        .error(R.drawable.sticker_default_icon)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .override(iconSize, iconSize);
            }
        }
        apply.into(imageView);
    }

    public static void loadPuzzleImage(Context context, String path, ImageView imageView) {
        if (isContextDestroyed(context)) {
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(context).load(path);
        // The same drawable is shown while loading and on failure.
        builder.error(R.drawable.puzzle_error)
                .placeholder(R.drawable.puzzle_error)
                .into(imageView);
    }

    /**
     * Sets the image loader up when the app starts, so the first picture shown does not wait
     * for it.
     */
    public static void init(Context context) {
        // Glide.get builds Glide's singleton with the application context on the first call.
        Glide.get(context.getApplicationContext());
    }

    /**
     * A picture file (or video frame) cropped to fill the view.
     */
    public static void loadImage(Context context, String path, ImageView imageView) {
        if (isContextDestroyed(context)) {
            return;
        }
        Glide.with(context).load(path).centerCrop().into(imageView);
    }

    public static void loadImage(ImageView imageView, String path) {
        loadImage(imageView.getContext(), path, imageView);
    }

    /**
     * A gallery item, by its content uri when it has one (files the app may not read by path),
     * else by its path.
     */
    public static void loadImage(Context context, ImageEntity entity, ImageView imageView) {
        if (isContextDestroyed(context)) {
            return;
        }
        // The content uri is used when the entity has one; otherwise the file path is used.
        Object model = entity.getUri() != null ? entity.getUri() : entity.getPath();
        Glide.with(context).load(model).centerCrop().into(imageView);
    }

    public static void loadSticker(ImageView imageView, StickerItem item, int isDownload) {
        loadStickerIcon(imageView, item, isDownload);
    }

    /**
     * A picture from the web (app-wall icons and banners).
     */
    public static void display(ImageView imageView, String url) {
        display(imageView, url, null);
    }

    /**
     * A picture from the web, with a drawable shown while it loads and when it fails or there is
     * no url.
     */
    public static void display(ImageView imageView, String url, Drawable placeholder) {
        Context context = imageView.getContext();
        if (isContextDestroyed(context)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // With no url, any pending load is cancelled and the placeholder is set directly. A
            // null placeholder leaves the view empty.
            Glide.with(context).clear(imageView);
            imageView.setImageDrawable(placeholder);
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Stops the loads of a closing screen.
     */
    public static void cancelLoading(Activity activity) {
        // This pauses, rather than cancels, the requests tied to the activity. It is skipped for a
        // destroyed activity, which Glide.with would reject.
        if (!activity.isDestroyed()) {
            Glide.with(activity).pauseRequests();
        }
    }
}
