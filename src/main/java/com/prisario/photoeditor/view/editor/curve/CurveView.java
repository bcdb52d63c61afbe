/*
 * Tone curve editor. Each channel (RGB, R, G, B) has its own curve through control points in
 * unit coordinates, starting as the straight line from (0, 0) to (1, 1). A touch near a point
 * drags it; a touch elsewhere adds a point there. The end points move only up and down, and an
 * inner point stays between its neighbours. After each change every curve is sampled at SAMPLES
 * evenly spaced inputs (piecewise linear between points) and handed to the listener.
 */
package com.prisario.photoeditor.view.editor.curve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CurveView extends View {
    /**
     * Samples per curve given to the listener: two per output level of a 256-level curve.
     */
    static final int SAMPLES = 512;

    public interface OnCurveChangeListener {
        void onCurveChanged(float[] rgb, float[] r, float[] g, float[] b);
    }

    private final List<List<PointF>> curves = new ArrayList<>();
    private ColorChannel channel = ColorChannel.RGB;
    private OnCurveChangeListener listener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchRadius;
    private PointF dragPoint;

    public CurveView(Context context) {
        this(context, null);
    }

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < ColorChannel.values().length; i++) {
            curves.add(identity());
        }
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 20 * density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        pointPaint.setStyle(Paint.Style.FILL);
    }

    private static List<PointF> identity() {
        List<PointF> points = new ArrayList<>();
        points.add(new PointF(0, 0));
        points.add(new PointF(1, 1));
        return points;
    }

    public void setOnCurveChangeListener(OnCurveChangeListener listener) {
        this.listener = listener;
    }

    public void setColorAdjustType(ColorChannel channel) {
        this.channel = channel;
        invalidate();
    }

    /**
     * Puts the shown channel's curve back to the straight line.
     */
    public void reset() {
        curves.set(channel.ordinal(), identity());
        notifyChanged();
    }

    /**
     * Whether the shown channel's curve is still the straight line.
     */
    public boolean getCurrentAdjustIsDefault() {
        for (PointF point : curves.get(channel.ordinal())) {
            if (Math.abs(point.x - point.y) > 1e-4f) {
                return false;
            }
        }
        return true;
    }

    /**
     * The curve's output for input x, both in 0..1, by straight lines between its points.
     */
    static float valueAt(List<PointF> points, float x) {
        for (int i = 1; i < points.size(); i++) {
            PointF a = points.get(i - 1), b = points.get(i);
            if (x <= b.x) {
                float t = b.x == a.x ? 1 : (x - a.x) / (b.x - a.x);
                return a.y + (b.y - a.y) * t;
            }
        }
        return points.get(points.size() - 1).y;
    }

    private float[] sample(List<PointF> points) {
        float[] values = new float[SAMPLES];
        for (int i = 0; i < SAMPLES; i++) {
            values[i] = valueAt(points, i / (float) (SAMPLES - 1));
        }
        return values;
    }

    private void notifyChanged() {
        invalidate();
        if (listener != null) {
            listener.onCurveChanged(sample(curves.get(0)), sample(curves.get(1)), sample(curves.get(2)),
                    sample(curves.get(3)));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float x = Math.max(0, Math.min(1, event.getX() / getWidth()));
        float y = Math.max(0, Math.min(1, 1 - event.getY() / getHeight()));
        List<PointF> points = curves.get(channel.ordinal());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragPoint = null;
                for (PointF point : points) {
                    if (Math.hypot((point.x - x) * getWidth(), (point.y - y) * getHeight()) <= touchRadius) {
                        dragPoint = point;
                        break;
                    }
                }
                if (dragPoint == null) {
                    dragPoint = new PointF(x, y);
                    int index = 1;
                    while (index < points.size() - 1 && points.get(index).x < x) {
                        index++;
                    }
                    points.add(index, dragPoint);
                }
                notifyChanged();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragPoint != null) {
                    int index = points.indexOf(dragPoint);
                    if (index > 0 && index < points.size() - 1) {
                        dragPoint.x = Math.max(points.get(index - 1).x, Math.min(points.get(index + 1).x, x));
                    }
                    dragPoint.y = y;
                    notifyChanged();
                }
                return true;
            default:
                dragPoint = null;
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = channel == ColorChannel.R ? 0xffff4444 : channel == ColorChannel.G ? 0xff44dd44
                : channel == ColorChannel.B ? 0xff4488ff : 0xffffffff;
        linePaint.setColor(color);
        pointPaint.setColor(color);
        List<PointF> points = curves.get(channel.ordinal());
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = points.get(i);
            float px = p.x * getWidth(), py = (1 - p.y) * getHeight();
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
            canvas.drawCircle(px, py, touchRadius / 3, pointPaint);
        }
        canvas.drawPath(path, linePaint);
    }
}
