package com.prisario.camera.model.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.prisario.camera.activity.camera.bottom.TakenButtonAnimator;

/**
 * The shutter button: a ring with a filled centre. State 0 is idle, 1 a running burst and 2 a
 * running video, in which the centre turns into a small square and the ring shows the
 * recording progress. In record model (video mode) the centre is red. setLocation moves and
 * sizes it (width, height, bottom margin, alpha) through TakenButtonAnimator.
 */
public class TakenButton extends View {

    private static final int RECORD_COLOR = 0xFFFF3B30;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mState;
    private boolean mRecordModel;
    private boolean mWhiteTheme;
    private boolean mVibrationFeedback;
    private float mProgress;
    private TakenButtonAnimator mAnimator;

    public TakenButton(Context context) {
        this(context, null);
    }

    public TakenButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        if (mState != state) {
            mState = state;
            mProgress = 0;
            invalidate();
        }
    }

    public boolean isRecordModel() {
        return mRecordModel;
    }

    public void setRecordModel(boolean recordModel) {
        if (mRecordModel != recordModel) {
            mRecordModel = recordModel;
            invalidate();
        }
    }

    /**
     * The recording progress, 0 to 1, drawn on the ring while recording.
     */
    public void setProgress(float progress) {
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    /**
     * True for a light bar: the ring takes the accent colour; false (over the preview) white.
     */
    public void setWhiteTheme(boolean whiteTheme) {
        if (mWhiteTheme != whiteTheme) {
            mWhiteTheme = whiteTheme;
            invalidate();
        }
    }

    public void setVibrationFeedback(boolean vibrationFeedback) {
        mVibrationFeedback = vibrationFeedback;
    }

    /**
     * @param location width, height, bottom margin and alpha (0..255); a negative entry keeps
     *                 the current value
     */
    public void setLocation(int[] location, boolean animate) {
        if (mAnimator == null) {
            mAnimator = new TakenButtonAnimator(this);
        }
        mAnimator.animateToLocation(location, animate);
    }

    @Override
    public boolean performClick() {
        if (mVibrationFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = size / 16f;
        float ringRadius = size / 2f - stroke / 2f;
        int ringColor = mWhiteTheme ? 0xFFFF75A0 : Color.WHITE;
        int centerColor = mRecordModel ? RECORD_COLOR : ringColor;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(ringColor);
        canvas.drawCircle(cx, cy, ringRadius, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(centerColor);
        if (mState == 2) {
            // Recording: a square stop sign in the middle and the progress arc over the ring.
            float half = size / 6f;
            mRect.set(cx - half, cy - half, cx + half, cy + half);
            canvas.drawRoundRect(mRect, half / 4f, half / 4f, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(RECORD_COLOR);
            mRect.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
            canvas.drawArc(mRect, -90f, 360f * mProgress, false, mPaint);
        } else {
            // A burst shrinks the centre so the user sees a take is running.
            float radius = mState == 1 ? size / 4f : ringRadius - stroke * 1.5f;
            canvas.drawCircle(cx, cy, radius, mPaint);
        }
    }
}
