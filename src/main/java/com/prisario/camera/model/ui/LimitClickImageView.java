package com.prisario.camera.model.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that takes one click per 500 ms, so a quick double tap does not open the same
 * screen twice.
 */
public class LimitClickImageView extends AppCompatImageView {

    private static final long MIN_INTERVAL = 500L;
    private long lastClickTime;

    public LimitClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return super.performClick();
    }
}
