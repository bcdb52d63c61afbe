/*
 * Sticker showing one photo of the free-layout puzzle. The photo arrives after loading; until then
 * the sticker has no size and draws nothing. A new picture of another size (after a rotation) is
 * kept centred where the old one was.
 */
package com.prisario.photoeditor.view.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class PhotoSticker extends Sticker {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        if (this.bitmap != null && bitmap != null) {
            // Keeps the centre: shift by half the change in size, in the sticker's own space.
            matrix.preTranslate((this.bitmap.getWidth() - bitmap.getWidth()) / 2f,
                    (this.bitmap.getHeight() - bitmap.getHeight()) / 2f);
        }
        this.bitmap = bitmap;
        refresh();
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        paint.setAlpha(getAlpha());
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
