/*
 * Hosts a sub-panel in a container that swallows touches. show adds the panel and makes the
 * container visible. handleBackPressed calls the panel's BackPressHandler, then hides the
 * container and removes the panel.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import callback.BackPressHandler;

public class FitThreeLevelView {
    private FrameLayout container;
    private BackPressHandler backListener;

    public FitThreeLevelView(FrameLayout container) {
        this.container = container;
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void show(BackPressHandler listener, View view) {
        backListener = listener;
        container.addView(view);
        container.setVisibility(View.VISIBLE);
    }

    public boolean handleBackPressed() {
        // Only the first child is checked. With no child, false is returned, telling the caller
        // that nothing was closed.
        View childView = container.getChildAt(0);
        if (childView != null) {
            if (backListener != null) {
                backListener.onBackPressed();
            }
            container.setVisibility(View.GONE);
            container.removeView(childView);
            return true;
        }
        return false;
    }
}
