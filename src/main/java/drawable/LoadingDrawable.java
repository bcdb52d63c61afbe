/*
 * Animates a spinner by reposting one frame runnable through the drawable's callback about every
 * 16 ms; each run invalidates, and draw works out the arc's start angle from the uptime clock, so
 * the turning speed does not depend on frame timing. start and stop change the running flag that
 * both the runnable and draw read.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Spinning arc shown in a cell while its picture loads: a quarter circle turning once a second in
 * the middle of the bounds, drawn only while started.
 */
public class LoadingDrawable extends Drawable implements Animatable {

    private static final long TURN_MS = 1000;
    private static final long FRAME_MS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private boolean running;

    /**
     * Reposts itself only while running, so after stop clears the flag a frame already in the
     * queue ends the loop after one more invalidate.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
            if (running) {
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
            }
        }
    };

    public LoadingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.LTGRAY);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The arc radius is a sixth of the shorter side and the stroke a fifth of that; bounds of
        // 120 by 96 give radius 16, stroke 3.2 and a 32-pixel square centred in the bounds.
        float size = Math.min(bounds.width(), bounds.height()) / 6f;
        paint.setStrokeWidth(size / 5f);
        arc.set(bounds.exactCenterX() - size, bounds.exactCenterY() - size,
                bounds.exactCenterX() + size, bounds.exactCenterY() + size);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!running) {
            return;
        }
        // An uptime of 1250 ms is 250 ms into the turn, so the arc starts at 90 degrees.
        float angle = (SystemClock.uptimeMillis() % TURN_MS) * 360f / TURN_MS;
        canvas.drawArc(arc, angle, 90, false, paint);
    }

    @Override
    public void start() {
        // The guard keeps a second start from queuing a second frame loop.
        if (!running) {
            running = true;
            scheduleSelf(frame, SystemClock.uptimeMillis() + FRAME_MS);
        }
    }

    @Override
    public void stop() {
        // Invalidating after clearing the flag redraws once with nothing, which removes the last
        // arc.
        running = false;
        unscheduleSelf(frame);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
