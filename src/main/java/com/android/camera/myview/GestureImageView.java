/*
 * Turns touches into zoom, pan and tap actions: onTouchEvent feeds each event to a scale detector
 * and a gesture detector, whose callbacks change the zoom kept in the Controller.
 * Controller.zoomBy clamps the scale, applies it to the view and clears the pan at 1x. After each
 * event, the pager set through the Controller is told whether to leave drags alone.
 */
package com.android.camera.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.android.camera.gallery.OnImageTapListener;

/**
 * An image that zooms with two fingers (1x to 4x) and double tap, pans while zoomed, and reports
 * single taps. While it is zoomed it keeps the horizontal moves from the pager holding it.
 */
public class GestureImageView extends AppCompatImageView {
    private final Controller controller = new Controller();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Pinch steps multiply the zoom; zoomBy clamps the product, so pinching past a
                // limit stops there.
                controller.zoomBy(detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (controller.tapListener != null) {
                    controller.tapListener.onImageTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed, 1/scale undoes the zoom (2.5 times 0.4 gives 1); at 1x the factor 2
                // gives 2x.
                controller.zoomBy(controller.scale > 1f ? 1f / controller.scale : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (controller.scale > 1f) {
                    setTranslationX(getTranslationX() - dx);
                    setTranslationY(getTranslationY() - dy);
                    return true;
                }
                return false;
            }
        });
    }

    public Controller getController() {
        return controller;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (controller.pager != null) {
            // While zoomed, the pager may not intercept drags for paging; at 1x it may, so swipes
            // turn pages again.
            controller.pager.requestDisallowInterceptTouchEvent(controller.scale > 1f);
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * The zoom state and the listeners of a GestureImageView.
     */
    public final class Controller {
        private float scale = 1f;
        private ViewPager pager;
        private OnImageTapListener tapListener;

        /**
         * A null pager or tap listener skips the intercept request or the tap call.
         */
        public void enableScrollInViewPager(ViewPager viewPager) {
            this.pager = viewPager;
        }

        public void setImageclickListener(OnImageTapListener listener) {
            this.tapListener = listener;
        }

        void zoomBy(float factor) {
            // At scale 3, factor 2 gives 4, and factor 0.2 gives 1.
            scale = Math.max(1f, Math.min(4f, scale * factor));
            setScaleX(scale);
            setScaleY(scale);
            if (scale == 1f) {
                setTranslationX(0);
                setTranslationY(0);
            }
        }
    }
}
