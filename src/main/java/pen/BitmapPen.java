package pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import com.prisario.photoeditor.view.draw.BitmapPenStyle;

/**
 * A pen that stamps a picture (its style's image) along the stroke, one stamp of the stroke's
 * size every stamp length, instead of drawing a line. Without a style, or while the style's image
 * cannot be read, it draws nothing.
 */
public class BitmapPen extends DrawPen {

    private BitmapPenStyle style;
    private Bitmap stamp;

    public BitmapPen(Context context) {
        super(context, STYLE_NORMAL);
    }

    public BitmapPenStyle getStyle() {
        return style;
    }

    public void setStyle(BitmapPenStyle style) {
        this.style = style;
        this.stamp = null;
    }

    public BitmapPenStyle getBitmapStyle() {
        return getStyle();
    }

    public void setBitmapStyle(BitmapPenStyle style) {
        setStyle(style);
    }

    @Override
    public void drawPath(Canvas canvas, Path stroke) {
        if (style == null) {
            return;
        }
        if (stamp == null) {
            stamp = BitmapFactory.decodeFile(style.getPath());
            if (stamp == null) {
                return;
            }
        }
        PathMeasure measure = new PathMeasure(stroke, false);
        float[] point = new float[2];
        float half = size / 2f;
        RectF target = new RectF();
        do {
            for (float distance = 0f; distance <= measure.getLength(); distance += size) {
                measure.getPosTan(distance, point, null);
                target.set(point[0] - half, point[1] - half, point[0] + half, point[1] + half);
                canvas.drawBitmap(stamp, null, target, paint);
            }
        } while (measure.nextContour());
    }

    /** Bitmap pens are one entry of the pen list, whatever their style. */
    @Override
    public boolean equals(Object o) {
        return o instanceof BitmapPen;
    }

    @Override
    public int hashCode() {
        return BitmapPen.class.hashCode();
    }
}
