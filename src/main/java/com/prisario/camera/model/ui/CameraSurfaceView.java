/*
 * Hosts the GL camera preview and turns touches into requests to a CameraGestureListener: a single
 * tap asks for focus at the tap point, a pinch asks for zoom, and a mostly vertical fling asks to
 * switch cameras. Every touch event goes to both a GestureDetector and a ScaleGestureDetector, and
 * the isScaling flag keeps pinches from being read as flings. setSurfaceViewSize rewrites the
 * ConstraintLayout parameters for one of three preview sizes and returns a Theme that records
 * whether the preview overlaps the top or bottom area.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams;

import display.NavigationBarUtils;

import com.prisario.camera.activity.base.App;
import com.prisario.photoeditor.view.gesture.ScaleGestureDetector;
import com.lb.library.DensityUtil;
import com.lb.library.DebugConfig;

import hd.photo.video.selfie.camera.R;

import theme.Theme;

public class CameraSurfaceView extends GLSurfaceView
        implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {

    public interface CameraGestureListener {
        void requestCameraFocus(float x, float y);

        void requestCameraZoom(float factor);

        void requestCameraSwitch();
    }

    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private CameraGestureListener mOnCameraGestureListener;

    /**
     * Fling limits in pixels, taken from 72 dp and 144 dp; at density 2 they are 144 px across and
     * 288 px down.
     */
    private final int mMaxXMoveDistance;
    private final int mMaxYMoveDistance;
    /**
     * Set when a pinch begins, and cleared only after the detectors have seen a single-pointer
     * ACTION_UP, so the fling check on that same lift still sees the earlier value; because it
     * starts true, this also covers the first gesture.
     */
    private boolean isScaling = true;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, this);
        scaleGestureDetector = new ScaleGestureDetector(context, this);
        scaleGestureDetector.setQuickScaleEnabled(false);
        scaleGestureDetector.setSpanSlop(5);
        scaleGestureDetector.setMinSpan(5);
        mMaxXMoveDistance = DensityUtil.dp2px(context, 72);
        mMaxYMoveDistance = DensityUtil.dp2px(context, 144);
    }

    public void setOnCameraGestureListener(CameraGestureListener l) {
        mOnCameraGestureListener = l;
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        if (isScaling || start == null || end == null) {
            return false;
        }
        // A fast leftward swipe that is not strongly vertical is left unhandled, e.g. velocityX
        // -500 with velocityY 1000.
        if (velocityX < -300 && Math.abs(velocityY) < 2000) {
            return false;
        }
        float distanceX = Math.abs(end.getX() - start.getX());
        float distanceY = Math.abs(end.getY() - start.getY());
        // A switch needs a mostly vertical drag: under 72 dp sideways and over 144 dp up or down,
        // in either direction, since both distances are absolute.
        if (distanceX < mMaxXMoveDistance && distanceY > mMaxYMoveDistance) {
            if (mOnCameraGestureListener != null) {
                mOnCameraGestureListener.requestCameraSwitch();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        if (mOnCameraGestureListener != null) {
            // The per-event factor is squared, so a pinch step of 1.1 asks for 1.21 and 0.9 asks
            // for 0.81, making the zoom move faster than the fingers.
            mOnCameraGestureListener.requestCameraZoom(factor * factor);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        isScaling = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (mOnCameraGestureListener != null) {
            mOnCameraGestureListener.requestCameraFocus(e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the scaling flag is reset below, and returning
        // true keeps the rest of each gesture coming to this view.
        mGestureDetector.onTouchEvent(event);
        scaleGestureDetector.onTouchEvent(event);
        if (event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_UP) {
            isScaling = false;
        }
        return true;
    }

    public void setAlphaDelay(final float alpha, int delay) {
        // The alpha change is posted to the view's message queue, so it runs on the UI thread
        // after the given delay in milliseconds.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                setAlpha(alpha);
            }
        }, delay);
    }

    public Theme setSurfaceViewSize(int type) {
        Theme theme = new Theme(true);
        theme.setSizeType(type);
        float screenRatio = App.screenHeight / (float) App.screenWidth;
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (type == 0) {
            layoutParams.dimensionRatio = null;
            layoutParams.topToTop = LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
            layoutParams.topToBottom = LayoutParams.UNSET;
            layoutParams.bottomToTop = LayoutParams.UNSET;
            layoutParams.width = 0;
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            theme.setTopOverlapped(true);
            theme.setBottomOverlapped(true);
            theme.setFullScreen(true);
        } else if (type == 1) {
            layoutParams.dimensionRatio = "w,4:3";
            layoutParams.topToTop = LayoutParams.UNSET;
            layoutParams.bottomToBottom = LayoutParams.UNSET;
            layoutParams.bottomToTop = LayoutParams.UNSET;
            layoutParams.width = 0;
            layoutParams.bottomMargin = 0;
            // Screens taller than 1.8 have room to place the 4:3 preview just below
            // camera_top_view with no overlap.
            if (screenRatio > 1.8f) {
                layoutParams.topToBottom = R.id.camera_top_view;
                theme.setTopOverlapped(false);
                theme.setBottomOverlapped(false);
                theme.setFullScreen(false);
            } else {
                // The height of a 4:3 preview at full width and what is left below it; 1080 x 1920
                // gives 1440 and 480.
                float left = 4 * App.screenWidth / 3.0f;
                float spaceHeight = App.screenHeight - left;
                int navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(getContext());
                int surfaceGap = navigationBarHeight + DensityUtil.dp2px(getContext(), 137);
                // The preview stays at the top if the space left fits the navigation bar plus 137
                // dp, with 8 dp of slack; at density 3 with a 144 px bar the gap is 555 px, so 480
                // fails and a ratio of 1.78 takes the last branch.
                if (spaceHeight - surfaceGap >= -DensityUtil.dp2px(getContext(), 8)) {
                    layoutParams.topToBottom = LayoutParams.UNSET;
                    theme.setTopOverlapped(true);
                    theme.setBottomOverlapped(false);
                    theme.setFullScreen(false);
                } else if (screenRatio <= 4 / 3.0f) {
                    layoutParams.dimensionRatio = null;
                    layoutParams.topToTop = LayoutParams.PARENT_ID;
                    layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
                    layoutParams.topToBottom = LayoutParams.UNSET;
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = 0;
                    theme.setTopOverlapped(true);
                    theme.setBottomOverlapped(true);
                    theme.setFullScreen(true);
                } else {
                    // Otherwise the preview is pinned to the parent's bottom, lifted by the
                    // navigation bar plus 36 dp, and marked as overlapping only at the bottom.
                    layoutParams.topToBottom = LayoutParams.UNSET;
                    layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
                    layoutParams.bottomMargin = navigationBarHeight + DensityUtil.dp2px(getContext(), 36);
                    theme.setTopOverlapped(false);
                    theme.setBottomOverlapped(true);
                    theme.setFullScreen(false);
                }
            }
            layoutParams.topMargin = 0;
        } else {
            // Any other type gives a square preview below camera_top_view.
            layoutParams.dimensionRatio = "w,1:1";
            layoutParams.topToTop = LayoutParams.UNSET;
            layoutParams.topToBottom = R.id.camera_top_view;
            if ((App.screenHeight / (float) App.screenWidth) <= 16 / 9.0f) {
                // Up to 16:9, the square is pushed down by 5% of the height beyond the square;
                // 1920 x 1080 gives 42 px.
                int marginTop = (int) ((App.screenHeight - App.screenWidth) * 0.05f);
                layoutParams.width = 0;
                layoutParams.bottomToTop = LayoutParams.UNSET;
                layoutParams.topMargin = marginTop;
            } else {
                // On taller screens the width is fixed to the screen width, and the bottom is held
                // above space_view instead of using a margin.
                layoutParams.width = App.screenWidth;
                layoutParams.bottomToTop = R.id.space_view;
                layoutParams.topMargin = 0;
            }
            layoutParams.bottomToBottom = LayoutParams.UNSET;
            layoutParams.bottomMargin = 0;
            theme.setTopOverlapped(false);
            theme.setBottomOverlapped(false);
            theme.setFullScreen(false);
        }
        // The edited parameters take effect only once they are set back on the view, which
        // requests a new layout.
        setLayoutParams(layoutParams);
        return theme;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (DebugConfig.DEBUG) {
            Log.e("CameraSurfaceView", "surfaceCreated :");
        }
        super.surfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (DebugConfig.DEBUG) {
            Log.e("CameraSurfaceView", "surfaceDestroyed :");
        }
        // The GL teardown runs on the calling thread, which waits until the render thread has
        // released the surface.
        super.surfaceDestroyed(holder);
    }
}
