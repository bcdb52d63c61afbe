/*
 * Draws solid-colour dividers between RecyclerView items. Orientation 0 puts a vertical bar after
 * each item's right edge, and 1 puts a horizontal bar under each item's bottom. getItemOffsets
 * reserves dividerSize on that same side, so the bars painted in onDraw land in space the layout
 * already left empty. The constructor rejects any other orientation.
 */
package com.prisario.photoeditor.puzzle.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public final class DividerDecoration extends RecyclerView.ItemDecoration {
    public static final int[] DIVIDER_ATTRS = new int[]{16843284};
    private Drawable divider;
    private int orientation;
    private int dividerSize;

    public DividerDecoration(int color, int dividerSize, int orientation) {
        if (orientation == 0 || orientation == 1) {
            this.orientation = orientation;
            this.dividerSize = dividerSize;
            divider = new ColorDrawable(color);
        } else {
            throw new IllegalArgumentException("invalid orientation");
        }
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 0) {
            // Vertical bars span the parent's padded height and start after the child's right
            // margin. For example, a child right edge at 100 with margin 4 and dividerSize 2 gives
            // a bar from x 104 to 106.
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                final int left = child.getRight() + layoutParams.rightMargin;
                final int right = left + dividerSize;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        } else {
            // Horizontal bars span the parent's padded width and sit below the child's bottom
            // margin.
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerSize;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the offset, including the last, so a divider also follows the final
        // item.
        if (orientation == 0) {
            outRect.set(0, 0, dividerSize, 0);
        } else {
            outRect.set(0, 0, 0, dividerSize);
        }
    }
}
