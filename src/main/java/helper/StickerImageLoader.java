package helper;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.prisario.face.entity.StickerItem;

/** Loads a sticker's icon (a URL, a file or an asset URI) into a cell, corners rounded by dp. */
public final class StickerImageLoader {

    private StickerImageLoader() {
    }

    public static void load(ImageView imageView, StickerItem item, int cornerDp) {
        int radius = Math.max(1, Math.round(cornerDp * imageView.getResources().getDisplayMetrics().density));
        Glide.with(imageView)
                .load(item.getIconUrl())
                .apply(new RequestOptions().transform(new RoundedCorners(radius)).diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }
}
