/*
 * Icon of a doodle pen setting: type 1 (size) draws dots growing in size, type 0 (opacity) dots
 * growing in opacity. The selected icon is drawn fully opaque, the others dimmed.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PenParamsIconView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int type;
    private boolean select;

    public PenParamsIconView(Context context) {
        super(context);
    }

    public PenParamsIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
        setSelected(select);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / 4f;
        float maxRadius = Math.min(step, getHeight()) / 2f;
        for (int i = 1; i <= 3; i++) {
            int alpha = type == 0 ? 255 * i / 3 : 255;
            float radius = type == 1 ? maxRadius * i / 3 : maxRadius * 2 / 3;
            paint.setColor(0xffffff | ((select ? alpha : alpha / 2) << 24));
            canvas.drawCircle(step * i, getHeight() / 2f, radius, paint);
        }
    }
}
