/*
 * A LinearLayoutCompat with a white background rounded to a 12dp radius. It draws its own
 * horizontal dividers, with separate insets for each side, and leaves out the middle divider above
 * any child that has a tag. A cached dividerDrawable is kept in step through the
 * setDividerDrawable override, and onDraw uses it to place each divider. The dividers are placed
 * from child tops and bottoms.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.lb.library.DensityUtil;

import r5.StyleableAttributes;

public class MyLinearLayoutCompat extends LinearLayoutCompat {

    private Drawable dividerDrawable;
    /**
     * This is the inset on the right side (or on the left in RTL), read from attribute index 0,
     * with the standard divider padding as the default. The opposite side always uses
     * getDividerPadding.
     */
    private final int dividerPaddingRight;

    public MyLinearLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttributes.MyLinearLayoutCompat);
        dividerPaddingRight = array.getDimensionPixelSize(0, getDividerPadding());
        array.recycle();
        // Captured here and refreshed whenever setDividerDrawable is called.
        dividerDrawable = getDividerDrawable();

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil.dp2px(getContext(), 12f));
        gradientDrawable.setColor(0xFFFFFFFF);
        // This replaces any background set in XML.
        setBackground(gradientDrawable);
    }

    @Override
    public void setDividerDrawable(Drawable divider) {
        super.setDividerDrawable(divider);
        dividerDrawable = getDividerDrawable();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw draws nothing except the dividers, and always as horizontal lines, whatever the
        // orientation.
        if (getDividerDrawable() != null) {
            drawDividersVertical(canvas);
        }
    }

    @Override
    protected boolean hasDividerBeforeChildAt(int childIndex) {
        // Index 0 stands for the start, getChildCount() for the end, and any other index for a
        // middle slot.
        if (childIndex == 0) {
            if ((getShowDividers() & SHOW_DIVIDER_BEGINNING) != 0) {
                return true;
            }
        } else if (childIndex == getChildCount()) {
            if ((getShowDividers() & SHOW_DIVIDER_END) != 0) {
                return true;
            }
        } else if ((getShowDividers() & SHOW_DIVIDER_MIDDLE) != 0) {
            View currentChild = getChildAt(childIndex);
            if (currentChild != null) {
                // Children carrying a tag get no divider above them
                return currentChild.getVisibility() != GONE && currentChild.getTag() == null;
            }
        }
        return false;
    }

    void drawDividersVertical(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChildAt(i)) {
                    final LayoutParams lp =
                            (LayoutParams) child.getLayoutParams();
                    // The divider sits just above the child's top margin. With top 100, topMargin
                    // 8 and a divider height of 2, it is drawn at 90.
                    final int top = child.getTop() - lp.topMargin - dividerDrawable.getIntrinsicHeight();
                    drawHorizontalDivider(canvas, top);
                }

            }
        }

        // With no children, getChildAt(-1) returns null and the end divider sits against the
        // bottom padding. Otherwise it goes just below the last child's bottom margin.
        if (hasDividerBeforeChildAt(count)) {
            final View child = getChildAt(count - 1);
            int bottom = 0;
            if (child == null) {
                bottom = getHeight() - getPaddingBottom() - dividerDrawable.getIntrinsicHeight();
            } else {
                final LayoutParams lp =
                        (LayoutParams) child.getLayoutParams();
                bottom = child.getBottom() + lp.bottomMargin;
            }
            drawHorizontalDivider(canvas, bottom);
        }

    }

    void drawHorizontalDivider(Canvas canvas, int top) {
        // The insets swap in RTL. For example, with width 300, zero padding, dividerPadding 16 and
        // dividerPaddingRight 24, LTR bounds run from 16 to 276 and RTL bounds from 24 to 284.
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            dividerDrawable.setBounds(getPaddingLeft() + dividerPaddingRight, top,
                    getWidth() - getPaddingRight() - getDividerPadding(), top + dividerDrawable.getIntrinsicHeight());
        } else {
            dividerDrawable.setBounds(getPaddingStart() + getDividerPadding(), top,
                    getWidth() - getPaddingEnd() - dividerPaddingRight, top + dividerDrawable.getIntrinsicHeight());
        }
        // The bounds are set again just before every draw, because one shared drawable serves
        // every divider position.
        dividerDrawable.draw(canvas);
    }


}
