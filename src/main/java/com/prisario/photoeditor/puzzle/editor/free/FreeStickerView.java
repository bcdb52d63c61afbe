/*
 * The sticker view of the free-layout puzzle. Each photo sticker is added with the template item
 * that places it, and is placed once its photo has arrived and the view has its size: the photo
 * is fitted into a frame centred at (centerX, centerY) of the view, width times the view's width
 * wide and ratio wide per high, then turned by rotation degrees. A loaded photo is told through
 * onPhotoLoaded, which places the sticker if it still waits and redraws the view. The saved
 * picture is the background skin with the stickers over it, at the view's size.
 */
package com.prisario.photoeditor.puzzle.editor.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.prisario.photoeditor.view.sticker.PhotoSticker;
import com.prisario.photoeditor.view.sticker.Sticker;
import com.prisario.photoeditor.view.sticker.StickerView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class FreeStickerView extends StickerView {
    /**
     * The view each photo sticker was added to, so a loaded photo finds the view to redraw.
     */
    private static final Map<PhotoSticker, WeakReference<FreeStickerView>> OWNERS = new WeakHashMap<>();

    /**
     * Stickers whose photo has not been placed yet, with the item that places them.
     */
    private final Map<PhotoSticker, TemplateItem> pending = new HashMap<>();

    public FreeStickerView(Context context) {
        super(context);
    }

    public void addSticker(PhotoSticker sticker, TemplateItem item) {
        getStickers().add(sticker);
        pending.put(sticker, item);
        OWNERS.put(sticker, new WeakReference<>(this));
        invalidate();
    }

    /**
     * Called on the main thread after a sticker got a new photo.
     */
    public static void onPhotoLoaded(PhotoSticker sticker) {
        WeakReference<FreeStickerView> ref = OWNERS.get(sticker);
        FreeStickerView view = ref != null ? ref.get() : null;
        if (view != null) {
            view.placePending();
            view.invalidate();
        }
    }

    private void placePending() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        for (Map.Entry<PhotoSticker, TemplateItem> entry : new HashMap<>(pending).entrySet()) {
            Sticker sticker = entry.getKey();
            TemplateItem item = entry.getValue();
            if (sticker.getWidth() == 0 || sticker.getHeight() == 0) {
                continue;
            }
            float frameWidth = item.width * getWidth();
            float frameHeight = item.ratio > 0 ? frameWidth / item.ratio : frameWidth;
            float scale = Math.min(frameWidth / sticker.getWidth(), frameHeight / sticker.getHeight());
            Matrix matrix = new Matrix();
            matrix.postTranslate(-sticker.getWidth() / 2f, -sticker.getHeight() / 2f);
            matrix.postScale(scale, scale);
            matrix.postRotate(item.rotation);
            matrix.postTranslate(item.centerX * getWidth(), item.centerY * getHeight());
            sticker.setMatrix(matrix);
            sticker.refresh();
            pending.remove(sticker);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placePending();
    }

    /**
     * The skin with the photos over it, without the selection outline; null before layout.
     */
    public Bitmap getStickerBitmap() {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        placePending();
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Drawable background = getBackground();
        if (background != null) {
            background.setBounds(0, 0, getWidth(), getHeight());
            background.draw(canvas);
        }
        for (Sticker sticker : getStickers()) {
            sticker.draw(canvas);
        }
        return bitmap;
    }
}
