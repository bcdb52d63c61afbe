package com.prisario.gallery.view.square;

import android.view.View;

/**
 * Shapes for square-like views: one side is taken from the parent and the other follows from the
 * ratio of width to height.
 */
public final class SquareUtil {
    /**
     * The width is given and the height follows.
     */
    public static final int BASE_WIDTH = 0;
    /**
     * The height is given and the width follows.
     */
    public static final int BASE_HEIGHT = 1;

    private SquareUtil() {
    }

    public static Square create(int base, float ratio) {
        return new Square(base, ratio);
    }

    public static final class Square {
        private final int base;
        private final float ratio;

        Square(int base, float ratio) {
            this.base = base;
            this.ratio = ratio;
        }

        /**
         * Returns the exact width and height specs for the given parent specs. Example: height
         * 400 and ratio 0.75 on BASE_HEIGHT give a width of 300.
         */
        public int[] measure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            if (base == BASE_HEIGHT) {
                width = (int) (height * ratio);
            } else {
                height = ratio == 0 ? width : (int) (width / ratio);
            }
            return new int[]{View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)};
        }
    }
}
