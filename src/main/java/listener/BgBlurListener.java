package listener;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import background.ImageBgSetter;

/**
 * Glide target for a background picture (plain or blurred): once the bitmap is loaded it is set
 * as the image background of the editing view.
 */
public class BgBlurListener extends CustomTarget<Bitmap> {

    private final ImageBgSetter target;
    private boolean cancelled;

    public BgBlurListener(ImageBgSetter target) {
        this.target = target;
    }

    /**
     * Drops the result of a load that has not finished yet, e.g. when its panel is cancelled.
     */
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if (!cancelled) {
            target.setImageBg(resource);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
