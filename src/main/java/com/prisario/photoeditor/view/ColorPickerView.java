/*
 * Colour picker laid over the editor: it shows a snapshot of the picture, and while the finger
 * moves over it a ring at the finger shows the colour under it, which is also reported to the
 * listener. Transparent spots report 0, which the screens ignore.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public interface OnColorPickerChangeListener {
        void onColorPicker(int color);

        void onColorPickerEnd();
    }

    /**
     * The name the collage screen uses for the same listener.
     */
    public interface ColorPickerListener extends OnColorPickerChangeListener {
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private OnColorPickerChangeListener listener;
    private Bitmap bitmap;
    private float touchX = -1, touchY = -1;
    private int color;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 24 * density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(0xffffffff);
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The picture to pick from, the size of this view.
     */
    public void setCurrentBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * Puts the ring away until the next touch.
     */
    public void reset() {
        touchX = touchY = -1;
        color = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        touchX = Math.max(0, Math.min(getWidth() - 1, event.getX()));
        touchY = Math.max(0, Math.min(getHeight() - 1, event.getY()));
        int x = (int) (touchX * bitmap.getWidth() / getWidth());
        int y = (int) (touchY * bitmap.getHeight() / getHeight());
        color = bitmap.getPixel(Math.min(x, bitmap.getWidth() - 1), Math.min(y, bitmap.getHeight() - 1));
        if (listener != null) {
            listener.onColorPicker(color);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                listener.onColorPickerEnd();
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        if (touchX >= 0) {
            fillPaint.setColor(color);
            canvas.drawCircle(touchX, touchY - radius * 2, radius, fillPaint);
            canvas.drawCircle(touchX, touchY - radius * 2, radius, ringPaint);
        }
    }
}
