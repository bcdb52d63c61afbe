/*
 * Two matrices make up the picture's placement. baseMatrix fits the drawable into the view by
 * fitType, and userMatrix holds the zoom and pan the user has added on top of it. apply multiplies
 * the two into drawMatrix, pulls the result back inside the view when check-bounds is on, and
 * hands it to ImageView. The pinch and double-tap paths go through zoomBy, and scrolls translate
 * userMatrix directly. A new drawable, size or fit type runs resetZoom, which rebuilds baseMatrix
 * and drops the user's zoom.
 */
package com.prisario.photoeditor.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view the user can zoom (pinch, double tap) and pan. The picture starts fitted by the
 * scale type (centre-inside by default) and can be zoomed between that and 4 times it; with
 * check-bounds on, panning stops where an edge of the picture would come off the view's edge.
 * Taps still reach the click listener.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ScaleType fitType;
    private boolean checkBounds;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView's constructor may already have set fitType through setScaleType from the
        // layout; the field has no initializer, so that value survives and the default applies
        // only when none was given.
        if (fitType == null) {
            fitType = ScaleType.CENTER_INSIDE;
        }
        // ImageView must draw through the image matrix that apply sets, whatever fit the layout
        // asked for.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The scroll distance is the previous position minus the new one, so the picture
                // moves by its negative.
                userMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The small margin over 1 treats a zoom that is 1 up to rounding as unzoomed, so a
                // double tap zooms in rather than resetting.
                if (getUserScale() > 1.01f) {
                    userMatrix.reset();
                    apply();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap confirmed not to be a double tap reaches the view's click listener.
                return performClick();
            }
        });
    }

    /** Keeps the picture's edges from being panned inside the view. */
    public void setCheckBounds(boolean checkBounds) {
        this.checkBounds = checkBounds;
        apply();
    }

    /** The fit of the unzoomed picture (centre-inside, fit-centre, centre-crop ...). */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
            return;
        }
        fitType = scaleType;
        resetZoom();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Consuming every event keeps the rest of each gesture coming to this view.
        return true;
    }

    private void resetZoom() {
        if (baseMatrix == null) {
            // Called by ImageView's constructor (src or scaleType in the layout), before ours ran.
            return;
        }
        userMatrix.reset();
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        // Drawables without an intrinsic size report a width of -1; for them, or before layout,
        // baseMatrix stays the identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0 && drawable.getIntrinsicWidth() > 0) {
            float dw = drawable.getIntrinsicWidth();
            float dh = drawable.getIntrinsicHeight();
            float sx = getWidth() / dw;
            float sy = getHeight() / dh;
            // For example, a 1000x500 picture in a 500x500 view gives sx 0.5 and sy 1, so crop
            // takes 1 and fit takes 0.5. A 200x100 picture gives 2.5 and 5, so fit takes 2.5, but
            // centre-inside caps it at 1 and centres it with offsets 150 and 200.
            float scale = fitType == ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
            if (fitType == ScaleType.CENTER_INSIDE) {
                scale = Math.min(scale, 1f);
            }
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        }
        apply();
    }

    private float getUserScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        // userMatrix only ever gets uniform scales and translations, so its X scale is the whole
        // user zoom.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getUserScale();
        // For example, at zoom 3 a factor of 2 asks for 6, is clamped to 4, and the matrix is
        // scaled by 4/3 about the focus.
        float target = Math.max(1f, Math.min(MAX_ZOOM, scale * factor));
        userMatrix.postScale(target / scale, target / scale, focusX, focusY);
        apply();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        Drawable drawable = getDrawable();
        if (checkBounds && drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = correction(rect.left, rect.right, getWidth());
            float dy = correction(rect.top, rect.bottom, getHeight());
            // The shift also goes into userMatrix so the next gesture starts from the corrected
            // place.
            userMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    /** The shift that centres a picture smaller than the view, or pulls a larger one to its edges. */
    private static float correction(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            // For example, a view 500 wide and a picture spanning 50 to 350 gives 100 - 50 = 50,
            // moving it to 100 to 400. A picture spanning 50 to 1050 takes the next branch and is
            // shifted by -50.
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0f;
    }
}
