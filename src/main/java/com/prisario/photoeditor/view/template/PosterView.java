/*
 * The poster tool's preview: the photo fills the view (centre crop) and the poster template's
 * frame picture is stretched over it, so the photo shows through the frame's transparent parts.
 * Without a frame only the photo is shown. createBitmap draws the same at another size.
 */
package com.prisario.photoeditor.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PosterView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap photo;
    private Bitmap frameBitmap;

    public PosterView(Context context) {
        super(context);
    }

    public PosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmaps(Bitmap photo, Bitmap frameBitmap) {
        this.photo = photo;
        this.frameBitmap = frameBitmap;
        invalidate();
    }

    public Bitmap getFrameBitmap() {
        return frameBitmap;
    }

    /**
     * The poster at width x height, the view's drawing scaled by scale.
     */
    public Bitmap createBitmap(float scale, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(scale, scale);
        drawPoster(canvas, getWidth(), getHeight());
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawPoster(canvas, getWidth(), getHeight());
    }

    private void drawPoster(Canvas canvas, int w, int h) {
        if (photo != null && w > 0 && h > 0) {
            float scale = Math.max(w / (float) photo.getWidth(), h / (float) photo.getHeight());
            float srcW = w / scale, srcH = h / scale;
            float left = (photo.getWidth() - srcW) / 2f, top = (photo.getHeight() - srcH) / 2f;
            canvas.drawBitmap(photo, new Rect((int) left, (int) top, (int) (left + srcW), (int) (top + srcH)),
                    new RectF(0, 0, w, h), paint);
        }
        if (frameBitmap != null) {
            canvas.drawBitmap(frameBitmap, null, new RectF(0, 0, w, h), paint);
        }
    }
}
