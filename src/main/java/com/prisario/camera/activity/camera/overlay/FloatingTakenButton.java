/*
 * Draws a movable ring that duplicates the shutter button. Dragging from the real button or from
 * the ring moves the ring, a tap forwards a click to the bound TakenButton, and dropping the ring
 * back onto the button hides it. The shown state lives in the float_shutter_button preference,
 * read in the constructor and in onPreferenceChanged. The real button's bounds arrive through its
 * layout callbacks after bindTakeButton, and touch handling stays off until they are known.
 */
package com.prisario.camera.activity.camera.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.camera.util.AppPreferences;

import math.MathUtil;

import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.DensityUtil;
import com.lb.library.ViewUtil;

import attrs.StyleableAttributes;

public class FloatingTakenButton extends View implements View.OnLayoutChangeListener {
    private TakenButton mTakenButton;
    private final Paint mPaint;
    public boolean mGestureMoved;

    private final float mMinCheckSpacing;
    private float mStrokeWidth;
    private boolean mShown;
    private final RectF mDrawBounds;
    private final RectF mTakenButtonBounds;
    private boolean mNeedSetInitPosition = true;

    private final GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            mGestureMoved = false;
            RectF bounds;
            if (mShown) {
                bounds = mDrawBounds;
            } else {
                bounds = mTakenButtonBounds;
            }
            // Returning false on down makes onTouchEvent report the touch as unhandled, so the
            // rest of the gesture goes to the views underneath.
            return isPointInCircle(bounds, e.getX(), e.getY());
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!mGestureMoved) {
                mGestureMoved = true;
            }
            float left, top;
            if (mShown) {
                // distanceX and distanceY are the previous position minus the current one, so
                // subtracting them follows the finger; clamping keeps the whole ring inside this
                // view.
                left = MathUtil.clamp(mDrawBounds.left - distanceX, 0, getWidth() - mDrawBounds.width());
                top = MathUtil.clamp(mDrawBounds.top - distanceY, 0, getHeight() - mDrawBounds.height());
                mDrawBounds.offsetTo(left, top);
            } else {
                // Dragging starts from the real shutter button: detach a floating copy centered on it
                left = mTakenButtonBounds.centerX() - distanceX - mDrawBounds.width() / 2f;
                top = mTakenButtonBounds.centerY() - distanceY - mDrawBounds.height() / 2f;
                mDrawBounds.offsetTo(left, top);
                // Showing is saved to the preference at once; the up or cancel event may still
                // reverse it.
                setShown(true, true);
            }
            postInvalidate();

            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mTakenButton != null) {
                mTakenButton.performClick();
            }
            return true;
        }
    };
    private final GestureDetector mGestureDetector;

    public FloatingTakenButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mGestureDetector = new GestureDetector(context, mOnGestureListener);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mDrawBounds = new RectF();
        mTakenButtonBounds = new RectF();

        float size = DensityUtil.dp2px(context, 80);
        mStrokeWidth = DensityUtil.dp2px(context, 5);

        if (attrs != null) {
            TypedArray typedArray = getResources().obtainAttributes(attrs, StyleableAttributes.FLOATING_TAKEN_BUTTON);
            // Index 0 is the size and index 1 the stroke width; they default to 80 dp and 5 dp.
            mStrokeWidth = typedArray.getDimension(1, mStrokeWidth);
            size = typedArray.getDimension(0, size);
            typedArray.recycle();
        }

        mPaint.setStrokeWidth(mStrokeWidth);
        mDrawBounds.set(0, 0, size, size);
        // With an 80 dp ring, centres closer than 40 dp count as dropped onto the real button.
        mMinCheckSpacing = size / 2f;
        boolean floatButtonEnable = AppPreferences.getInstance().getBoolean("float_shutter_button", false);
        // Reading the preference must not write it back, hence save is false.
        setShown(floatButtonEnable, false);
    }

    private boolean isPointInCircle(RectF rectF, float x, float y) {
        float distance2 = (rectF.centerX() - x) * (rectF.centerX() - x) + (rectF.centerY() - y) * (rectF.centerY() - y);
        float radius = rectF.width() / 2f;
        // Squared distances avoid a square root; a point exactly on the edge counts as outside.
        return distance2 < radius * radius;
    }

    private boolean isTwoCircleCoincident() {
        float distance2 = (mDrawBounds.centerX() - mTakenButtonBounds.centerX()) * (mDrawBounds.centerX() - mTakenButtonBounds.centerX())
                + (mDrawBounds.centerY() - mTakenButtonBounds.centerY()) * (mDrawBounds.centerY() - mTakenButtonBounds.centerY());
        return distance2 < mMinCheckSpacing * mMinCheckSpacing;
    }

    private void setShown(boolean shown, boolean save) {
        if (mShown != shown) {
            mShown = shown;
            if (save) {
                AppPreferences.getInstance().putBoolean("float_shutter_button", shown);
            }
        }
    }

    public void bindTakeButton(TakenButton takenButton) {
        mTakenButton = takenButton;
        // Removing first stops repeated binding to the same button from registering the listener
        // twice.
        mTakenButton.removeOnLayoutChangeListener(this);
        mTakenButton.addOnLayoutChangeListener(this);
    }

    public int getCircleSize() {
        return (int) mDrawBounds.width();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mShown && isEnabled()) {
            // The radius is pulled in by half the stroke so the stroke fits inside the bounds:
            // size 80, stroke 5 gives radius 37.5, with the outer edge at 40.
            canvas.drawCircle(mDrawBounds.centerX(), mDrawBounds.centerY(),
                    mDrawBounds.width() / 2f - mStrokeWidth / 2f, mPaint);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        mTakenButtonBounds.set(left, top, right, bottom);
    }

    public void onPreferenceChanged() {
        boolean floatButtonEnable = AppPreferences.getInstance().getBoolean("float_shutter_button", false);
        if (floatButtonEnable) {
            mShown = true;
            // Repositioning waits for layout because it needs this view's final width and height.
            ViewUtil.runAfterLayout(this, () ->
                    mDrawBounds.offsetTo(getWidth() - mDrawBounds.width(), getHeight() * 0.45f - mDrawBounds.height() / 2f));
        } else {
            mShown = false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Places the ring once, flush with the right edge and centred at 45% of the height; later
        // size changes keep the dragged position.
        if (w > 0 && h > 0 && mNeedSetInitPosition) {
            mNeedSetInitPosition = false;
            mDrawBounds.offsetTo(w - mDrawBounds.width(), h * 0.45f - mDrawBounds.height() / 2f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until the bound button has been laid out its bounds are empty, and every touch is passed
        // on.
        if (!mTakenButtonBounds.isEmpty()) {
            boolean superHandled = false;
            if (isEnabled()) {
                superHandled |= mGestureDetector.onTouchEvent(event);
            }

            // mGestureMoved is reset on each down and set by the first scroll, so a plain tap
            // never changes the shown state.
            if (mGestureMoved) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Dropping the floating button back onto the real one hides it
                    boolean shown = !isTwoCircleCoincident();
                    if (mShown != shown) {
                        setShown(shown, true);
                        postInvalidate();
                    }
                }
            }
            return superHandled;
        } else {
            return false;
        }
    }

    public void setWhiteTheme(boolean whiteTheme) {
        mPaint.setColor(whiteTheme ? 0xFFFF75A0 : 0xFFFFFFFF);
        invalidate();
    }
}
