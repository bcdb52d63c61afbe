package com.prisario.photoeditor.view.editor.fit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the photo in a border: the photo fills the border's area (centre crop), is cut to the
 * opaque part of the border's mask, and the border picture is drawn over it. The photo can be
 * flipped. createBitmap() renders the result at the border picture's own size.
 */
public class BorderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap photo;
    private Bitmap frame;
    private Bitmap mask;
    private boolean flipHorizontal;
    private boolean flipVertical;

    public BorderView(Context context) {
        this(context, null);
    }

    public BorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /** The photo, the border picture drawn over it, and the mask that cuts the photo (may be null). */
    public void setBitmaps(Bitmap photo, Bitmap frame, Bitmap mask) {
        this.photo = photo;
        this.frame = frame;
        this.mask = mask;
        flipHorizontal = false;
        flipVertical = false;
        invalidate();
    }

    public void horizontalFlip() {
        flipHorizontal = !flipHorizontal;
        invalidate();
    }

    public void verticalFlip() {
        flipVertical = !flipVertical;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        render(canvas, getWidth(), getHeight());
    }

    /** The photo in its border at the border picture's size (the photo's size without a border). */
    public Bitmap createBitmap() {
        Bitmap size = frame != null ? frame : photo;
        if (size == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        render(new Canvas(result), result.getWidth(), result.getHeight());
        return result;
    }

    private void render(Canvas canvas, int width, int height) {
        if (photo == null || width == 0 || height == 0) {
            return;
        }
        RectF target = new RectF(0, 0, width, height);
        int layer = canvas.saveLayer(target, null);
        Matrix matrix = new Matrix();
        float scale = Math.max(width / (float) photo.getWidth(), height / (float) photo.getHeight());
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - photo.getWidth() * scale) / 2f, (height - photo.getHeight() * scale) / 2f);
        matrix.postScale(flipHorizontal ? -1f : 1f, flipVertical ? -1f : 1f, width / 2f, height / 2f);
        canvas.drawBitmap(photo, matrix, paint);
        if (mask != null) {
            canvas.drawBitmap(mask, new Rect(0, 0, mask.getWidth(), mask.getHeight()), target, maskPaint);
        }
        canvas.restoreToCount(layer);
        if (frame != null) {
            canvas.drawBitmap(frame, new Rect(0, 0, frame.getWidth(), frame.getHeight()), target, paint);
        }
    }
}
