/*
 * A busy spinner laid over a screen area: show adds it to the parent on top of the content and
 * eats the touches under it, dismiss takes it away.
 */
package com.prisario.photoeditor.view;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Each instance owns one overlay for one parent; show and dismiss may be called repeatedly on it,
 * and after dismiss it can be shown again.
 */
public class SpinnerProgressDialog {
    private final ViewGroup parent;
    private final FrameLayout overlay;

    private SpinnerProgressDialog(ViewGroup parent) {
        this.parent = parent;
        overlay = new FrameLayout(parent.getContext());
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes each touch event that reaches the overlay, so it is not
                // passed on to the views beneath it.
                return true;
            }
        });
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        overlay.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Builds a new overlay each call, so two calls on one parent leave two overlays.
     */
    public static SpinnerProgressDialog show(ViewGroup parent) {
        SpinnerProgressDialog dialog = new SpinnerProgressDialog(parent);
        dialog.show();
        return dialog;
    }

    public void show() {
        // Adding a view that already has a parent throws IllegalStateException, so a second show
        // does nothing.
        if (!isShowing()) {
            parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (isShowing()) {
            parent.removeView(overlay);
        }
    }

    /**
     * True while the overlay has any parent.
     */
    public boolean isShowing() {
        return overlay.getParent() != null;
    }
}
