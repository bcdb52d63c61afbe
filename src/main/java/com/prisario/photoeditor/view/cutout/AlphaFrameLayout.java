/*
 * Paints a checkerboard behind its children so that transparent pixels in them show as a grid.
 * onSizeChanged records the size, and dispatchDraw fills that area with squares in the current
 * color pair. switchBackground cycles between a light and a dark pair, and setHideBackground turns
 * the grid off.
 */
package com.prisario.photoeditor.view.cutout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.FrameLayout;

import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class AlphaFrameLayout extends FrameLayout {
    /**
     * Index 0 holds the light pair and index 1 the dark pair; isBlackStyle relies on that order.
     */
    private final List<Pair<Integer, Integer>> pairList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Edge length of one square in pixels, converted from 10dp.
     */
    private final int size;
    private int viewWidth;
    private int viewHeight;
    private Pair<Integer, Integer> currentPair;
    private int currentPairIndex;
    private boolean hideBackground;

    public AlphaFrameLayout(Context context) {
        this(context, null);
    }

    public AlphaFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        size = DensityUtil.dp2px(context, 10.0f);
        pairList.add(new Pair<>(0xFFFFFFFF, 0xFFD8D8D8));
        pairList.add(new Pair<>(0xFF808080, 0xFF4D4D4D));
        currentPairIndex = 0;
        currentPair = pairList.get(currentPairIndex);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing here rather than in onDraw puts the grid under the children and does not depend
        // on the layout having its own draw pass enabled.
        if (!hideBackground) {
            for (int x = 0; x < viewWidth; x += size) {
                for (int y = 0; y < viewHeight; y += size) {
                    // Because x and y are multiples of size, x + y is a multiple of 2 * size
                    // exactly when the cell's column plus row index is even. With size 30, cell
                    // (30,30) gives 60 % 60 == 0 and gets the first color, while cell (30,0) gets
                    // the second.
                    paint.setColor((x + y) % (size * 2) == 0 ? currentPair.first : currentPair.second);
                    canvas.drawRect(x, y, x + size, y + size, paint);
                }
            }
        }
        super.dispatchDraw(canvas);
    }

    public boolean isBlackStyle() {
        return currentPairIndex == 1;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public void setHideBackground(boolean hideBackground) {
        this.hideBackground = hideBackground;
        invalidate();
    }

    public void switchBackground() {
        // The index wraps around, so with the two pairs each call flips between light and dark.
        currentPairIndex = (++currentPairIndex) % pairList.size();
        currentPair = pairList.get(currentPairIndex);
        invalidate();
    }
}
