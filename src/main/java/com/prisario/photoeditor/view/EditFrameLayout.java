/*
 * Content area of the frame and poster editors; it tells its listener its new size whenever it
 * changes, so the content can be fitted into it.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EditFrameLayout extends FrameLayout {
    private OnViewSizeChangeListener listener;

    public interface OnViewSizeChangeListener {
        void onViewSizeChanged(int width, int height);
    }

    public EditFrameLayout(Context context) {
        super(context);
    }

    public EditFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null && w > 0 && h > 0) {
            listener.onViewSizeChanged(w, h);
        }
    }
}
