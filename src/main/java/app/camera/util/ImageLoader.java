package app.camera.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.face.entity.StickerItem;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.DensityUtil;

import hd.photo.video.selfie.camera.R;

import java.io.File;

import imageload.ModifiedTimeSignature;
import imageloader.RoundedCornersTransform;
import imagetarget.AlbumImageTarget;
import loadcache.CacheStrategy;
import loadoptions.LoadOptions;

public class ImageLoader {
    /**
     * 0 means not yet computed. Once computed from the first context's density, the value is
     * reused for every later call.
     */
    private static int iconSize;

    /**
     * Only BaseActivity is checked; every other context is always treated as alive.
     */
    public static boolean isContextDestroyed(Context context) {
        if (context instanceof BaseActivity) {
            return ((BaseActivity) context).isDestroyed();
        }
        return false;
    }

    public static void loadAlbumImage(ImageView imageView, String path) {
        Context context = imageView.getContext();
        // Glide.with throws for an activity that is already destroyed, so the load is skipped
        // instead.
        if (isContextDestroyed(context)) {
            return;
        }
        RequestManager requestManager = Glide.with(context);
        // The pending request is cleared first so a late result cannot replace the default image.
        if (TextUtils.isEmpty(path)) {
            requestManager.clear(imageView);
            imageView.setImageResource(R.drawable.default_gallery_albums);
        } else {
            // Keying the cache on lastModified reloads a file that was rewritten at the same path.
            File file = new File(path);
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) requestManager.load(file).setErrorImage(R.drawable.default_gallery_albums)).setCropCenter()).setSignature(new ModifiedTimeSignature(file.lastModified()))).setSize(80, 80)).setSkipAnimation()).into(new AlbumImageTarget(imageView));
        }
        // The view is disabled whenever there is no path to open.
        imageView.setEnabled(!TextUtils.isEmpty(path));
    }

    public static void loadStickerIcon(ImageView imageView, StickerItem item, int isDownload) {
        Context context = imageView.getContext();
        if (isContextDestroyed(context)) {
            return;
        }
        LoadOptions apply;
        // Downloaded stickers use the sticker default image and no fixed size. Other stickers are
        // sized to 42dp.
        if (isDownload != 0) {
            RequestBuilder builder = Glide.with(context).load(item.getIconUrl());
            apply = ((RequestBuilder) builder.setPlaceholderImage(R.drawable.fu_sticker_default))
                    .setErrorImage(R.drawable.fu_sticker_default)
                    .setCacheStrategy(CacheStrategy.PREFERRED);
        } else {
            if (iconSize == 0) {
                iconSize = DensityUtil.dp2px(context, 42.0f);
            }
            // Type 102 icons get rounded corners
            if (item.getType() == 102) {
                RequestBuilder builder = Glide.with(context).load(item.getIconUrl());
                RequestBuilder placeholderBuilder = (RequestBuilder) builder.setPlaceholderImage(R.drawable.sticker_default_icon);
                apply = ((RequestBuilder) ((RequestBuilder) placeholderBuilder
                        .setErrorImage(R.drawable.sticker_default_icon))
                        .setCacheStrategy(CacheStrategy.PREFERRED))
                        .setSize(iconSize, iconSize)
                        .setTransform(new RoundedCornersTransform(iconSize / 7));
            } else {
                RequestBuilder builder = Glide.with(context).load(item.getIconUrl());
                RequestBuilder placeholderBuilder = (RequestBuilder) builder.setPlaceholderImage(R.drawable.sticker_default_icon);
                apply = ((RequestBuilder) ((RequestBuilder) placeholderBuilder
                        .setErrorImage(R.drawable.sticker_default_icon))
                        .setCacheStrategy(CacheStrategy.PREFERRED))
                        .setSize(iconSize, iconSize);
            }
        }
        ((RequestBuilder) apply).into(imageView);
    }

    /**
     * The destroyed check uses the context passed in, not the view's own context.
     */
    public static void loadPuzzleImage(Context context, String path, ImageView imageView) {
        if (isContextDestroyed(context)) {
            return;
        }
        RequestBuilder builder = Glide.with(context).load(path);
        ((RequestBuilder) ((RequestBuilder) builder.setErrorImage(R.drawable.puzzle_error))
                .setPlaceholderImage(R.drawable.puzzle_error))
                .into(imageView);
    }

    /**
     * Sets the image loader up when the app starts, so the first picture shown does not wait
     * for it.
     */
    public static void init(Context context) {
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
        Object model = entity.getUri() != null ? entity.getUri() : entity.getPath();
        Glide.with(context).load(model).centerCrop().into(imageView);
    }

    public static void loadSticker(ImageView imageView, StickerItem item, int isDownload) {
        loadStickerIcon(imageView, item, isDownload);
    }
}
