/*
 * Swaps the editor's panelView for a second-level view with a circular reveal, and reverses the
 * swap on back. show adds the view, hides panelView and expands the container. handleBackPressed
 * calls the view's BackPressHandler, collapses the container, removes the view and shows panelView
 * again. Touches on the container are consumed so they do not reach the views below.
 */
package com.prisario.photoeditor.ui.fit;

import android.animation.Animator;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

import com.lb.library.SimpleAnimatorListener;

import callback.BackPressHandler;

public class FitTwoLevelView {
    private FrameLayout container;
    private BackPressHandler backListener;
    private FrameLayout panelView;

    public FitTwoLevelView(FrameLayout container, FrameLayout panelView) {
        this.container = container;
        this.panelView = panelView;
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void show(BackPressHandler backPressHandler, View view) {
        backListener = backPressHandler;
        container.addView(view);
        // INVISIBLE rather than GONE, so the panel keeps its place in the layout while hidden.
        panelView.setVisibility(View.INVISIBLE);
        // ViewAnimationUtils circular reveal needs API 21. Older devices show the container
        // without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int[] location = new int[2];
            container.getLocationOnScreen(location);
            // The radius grows from 0 to the container's width over 400 ms, and the container is
            // made visible only when the animation starts.
            Animator animator = ViewAnimationUtils.createCircularReveal(container,
                    location[0] + container.getWidth() / 2, container.getHeight() / 2,
                    0, container.getWidth());
            animator.setDuration(400);
            animator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    container.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animation.removeListener(this);
                }
            });
            animator.start();
        } else {
            container.setVisibility(View.VISIBLE);
        }

    }

    public boolean handleBackPressed() {
        // childView is final so the animation's end callback removes the same view that was
        // showing when back was pressed.
        final View childView = container.getChildAt(0);
        if (childView != null) {
            if (backListener != null) {
                backListener.onBackPressed();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int[] location = new int[2];
                container.getLocationOnScreen(location);
                // The reverse reveal shrinks the radius from the width to 0. Hiding the container
                // and removing the view wait for the end callback.
                Animator animator = ViewAnimationUtils.createCircularReveal(container,
                        location[0] + container.getWidth() / 2, container.getHeight() / 2,
                        container.getWidth(), 0);
                animator.setDuration(400);
                animator.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        container.setVisibility(View.GONE);
                        container.removeView(childView);
                        animation.removeListener(this);
                    }
                });
                animator.start();
            } else {
                container.setVisibility(View.GONE);
                container.removeView(childView);
            }
            // panelView is shown at once and true is returned right away, while the collapse may
            // still be running.
            panelView.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }
}
