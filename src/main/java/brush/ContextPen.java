package brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * The cut-out eraser: its stroke clears the pixels it covers, so drawn over the cut-out result it
 * cuts that part away. The drawn point is lifted by the offset above the finger.
 */
public class ContextPen implements Pen {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float offset;
    private float lastX;
    private float lastY;

    public ContextPen(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void onDown(float x, float y) {
        path.reset();
        lastX = x;
        lastY = y - offset;
        path.moveTo(lastX, lastY);
    }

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
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void reset() {
        path.reset();
    }

    @Override
    public void setSize(float size) {
        paint.setStrokeWidth(size);
    }

    @Override
    public void setOffset(float offset) {
        this.offset = offset;
    }
}
