package com.prisario.camera.model.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame that tells its listener its new size after each layout change of size. */
public class FrameLayoutObserver extends FrameLayout {

    /** Told the new width and height. */
    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h);
    }

    private OnSizeChangedListener listener;

    public FrameLayoutObserver(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A listener set after the first layout is told the current size at once. */
    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.listener = listener;
        if (listener != null && getWidth() > 0 && getHeight() > 0) {
            listener.onSizeChanged(getWidth(), getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeChanged(w, h);
        }
    }
}
