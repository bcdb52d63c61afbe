/*
 * Delivers a loaded photo to a free-layout puzzle sticker. The first photo is placed by the
 * sticker's template position; later ones (after an edit) keep the sticker where it is. The
 * sticker's view is told, so it places and redraws it.
 */
package com.prisario.photoeditor.puzzle.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.lb.library.image.ImageTarget;
import com.prisario.photoeditor.puzzle.editor.free.FreeStickerView;
import com.prisario.photoeditor.view.sticker.PhotoSticker;

public class StickerTarget extends ImageTarget {
    private final PhotoSticker sticker;

    /**
     * @param context the application context the caller loads with; the sticker needs none
     */
    public StickerTarget(Context context, PhotoSticker sticker) {
        this.sticker = sticker;
    }

    public PhotoSticker getSticker() {
        return sticker;
    }

    /**
     * Keeps the sticker's photo on screen until the new one arrives, so it does not blink.
     */
    @Override
    public void reset() {
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            sticker.setBitmap(bitmap);
            FreeStickerView.onPhotoLoaded(sticker);
        }
    }
}
