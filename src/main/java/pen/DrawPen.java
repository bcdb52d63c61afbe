package pen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A drawing pen: it builds a smooth stroke from the touch points and draws it with its style.
 * Styles: 0 plain line, 1 dashed line, 2 glowing line, 3 translucent marker. Two pens are equal
 * when they are of one kind and style, so a list finds the entry of the active pen.
 */
public class DrawPen implements brush.Pen {

    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_DASH = 1;
    public static final int STYLE_GLOW = 2;
    public static final int STYLE_MARKER = 3;

    protected final Context context;
    protected final int style;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Path path = new Path();
    protected float size = 10f;
    protected float offset;
    private float lastX;
    private float lastY;

    public DrawPen(Context context, int style) {
        this.context = context;
        this.style = style;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(0xFF000000);
    }

    public int getPenStyle() {
        return style;
    }

    public void setColor(int color) {
        int alpha = paint.getAlpha();
        paint.setColor(color);
        paint.setAlpha(alpha);
    }

    /** 0 (invisible) to 255 (opaque). */
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setSize(float size) {
        this.size = size;
    }

    @Override
    public void setOffset(float offset) {
        this.offset = offset;
    }

    @Override
    public void onDown(float x, float y) {
        path.reset();
        lastX = x;
        lastY = y - offset;
        path.moveTo(lastX, lastY);
    }

    /** Continues the stroke with a curve through the middle of the last two points. */
    @Override
    public void onMove(float x, float y) {
        float py = y - offset;
        path.quadTo(lastX, lastY, (x + lastX) / 2f, (py + lastY) / 2f);
        lastX = x;
        lastY = py;
    }

    @Override
    public void onUp(float x, float y) {
        path.lineTo(x, y - offset);
    }

    @Override
    public void reset() {
        path.reset();
    }

    @Override
    public void draw(Canvas canvas) {
        drawPath(canvas, path);
    }

    /** Draws a stroke path with this pen's style. */
    public void drawPath(Canvas canvas, Path stroke) {
        paint.setStrokeWidth(size);
        paint.setPathEffect(style == STYLE_DASH ? new DashPathEffect(new float[]{size * 2f, size * 1.5f}, 0f) : null);
        paint.setMaskFilter(style == STYLE_GLOW ? new android.graphics.BlurMaskFilter(size / 2f, android.graphics.BlurMaskFilter.Blur.SOLID) : null);
        int alpha = paint.getAlpha();
        if (style == STYLE_MARKER) {
            paint.setAlpha(alpha / 2);
        }
        canvas.drawPath(stroke, paint);
        paint.setAlpha(alpha);
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((DrawPen) o).style == style;
    }

    @Override
    public int hashCode() {
        return 31 * getClass().hashCode() + style;
    }
}
