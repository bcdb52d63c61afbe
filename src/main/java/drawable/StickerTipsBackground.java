/*
 * Builds one path from a rounded box in the upper part of the bounds and a triangle below it. The
 * path is rebuilt whenever the bounds change and filled by draw. The padding matches the corner
 * radius and the arrow so content stays inside the box. Sizes are fixed in dp at construction.
 */
package drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import hd.photo.video.selfie.camera.R;

/**
 * Speech-bubble background of the "saved to stickers" tip: a rounded box in the theme colour with
 * a small arrow at the bottom centre pointing at the sticker button below it.
 */
public class StickerTipsBackground extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float radius;
    private final float arrow;

    public StickerTipsBackground(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        radius = 6 * density;
        arrow = 8 * density;
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        path.reset();
        // The box ends arrow pixels above the bottom, leaving that strip for the triangle; at
        // density 2 the arrow is 16 px, so bounds 200 tall give a box 184 tall.
        RectF box = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom - arrow);
        path.addRoundRect(box, radius, radius, Path.Direction.CW);
        float centerX = bounds.exactCenterX();
        // The triangle's base lies on the box's bottom edge and is twice the arrow wide, with its
        // tip at the bottom centre of the bounds.
        path.moveTo(centerX - arrow, box.bottom);
        path.lineTo(centerX, bounds.bottom);
        path.lineTo(centerX + arrow, box.bottom);
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    /** Keeps the text of the tip clear of the arrow. */
    @Override
    public boolean getPadding(Rect padding) {
        int inset = Math.round(radius);
        // At density 2 the radius is 12 and the arrow 16, so the padding is 12 on three sides and
        // 28 at the bottom.
        padding.set(inset, inset, inset, inset + Math.round(arrow));
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
