/*
 * Keeps an ordered list of stickers, drawn first to last so the last added lies on top, and
 * hit-tested last to first so a touch picks the topmost one. The selected sticker
 * (handlingSticker) is the shared target of every operation: taps and finger downs choose it,
 * drags and pinches change its matrix directly, cutout strokes go to it when it is a picture
 * sticker, and onDraw outlines it. Each touch event first goes either to cutout painting or to the
 * normal path, where the gesture detector reports taps while the switch in onTouchEvent turns
 * finger movement into translate, scale and rotate steps. createBitmap replays the same draw calls
 * on a scaled canvas for export.
 */
package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import adjust.AdjustFilter;
import adjust.AdjustItem;

/**
 * The layer of stickers (pictures, text, overlays) over an edited photo. One finger drags the
 * sticker it lands on, two fingers scale and turn it round its centre; a tap selects a sticker
 * (or clears the selection on an empty spot), a double tap asks to edit it. The selected
 * ("handling") sticker gets an outline. In cutout mode the finger instead paints on the selected
 * picture sticker: eraser type 0 erases, 1 restores, with a brush whose width follows the
 * paint width progress (0..100).
 */
public class StickerView extends View {

    /**
     * Brush width in dp at paint width progress 0 and at 100.
     */
    private static final float MIN_BRUSH_DP = 4f;
    private static final float MAX_BRUSH_DP = 60f;

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private Sticker handlingSticker;
    private StickerOperationListener operationListener;
    /**
     * Skips the selection in onDraw only when it is a text sticker; any other selected sticker
     * still draws.
     */
    private boolean hideCurrentTextSticker;

    private boolean cutout;
    private int eraserType;
    private int paintWidthProgress = 30;
    /**
     * The stroke being drawn, in the sticker's own coordinates; null between strokes and after
     * setCutout, so a move without a preceding down adds nothing.
     */
    private Path cutoutPath;

    /**
     * Gesture baselines: lastPoint is the previous single-finger position, lastDistance and
     * lastAngle the previous two-finger span and direction; each move applies only the change
     * since them.
     */
    private final PointF lastPoint = new PointF();
    private float lastDistance;
    private float lastAngle;
    /**
     * Set from the second finger's down until one of two fingers lifts; while set, single-finger
     * dragging is off.
     */
    private boolean multiTouch;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap on an empty spot passes null, which clears the selection.
                Sticker sticker = findSticker(e.getX(), e.getY());
                setHandlingSticker(sticker);
                if (operationListener != null) {
                    if (sticker != null) {
                        operationListener.onStickerClicked(sticker);
                    } else {
                        operationListener.onBlankTouch(e);
                    }
                }
                // A tapped sticker is reported both to the view's listener and to the sticker's
                // own listener.
                if (sticker != null && sticker.getOnStickerListener() != null) {
                    sticker.getOnStickerListener().onStickerClicked();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Sticker sticker = findSticker(e.getX(), e.getY());
                if (sticker != null && operationListener != null) {
                    operationListener.onStickerDoubleTapped(sticker);
                }
                return true;
            }
        });
    }

    public void setOnStickerOperationListener(StickerOperationListener listener) {
        operationListener = listener;
    }

    /**
     * Adds the sticker in the middle of the view, scaled to fit half of it, and selects it.
     */
    public void addSticker(final Sticker sticker) {
        // Before layout the size is 0, which would place the sticker at 0 scale, so the add is
        // posted to run later and retried until the view has a size.
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    addSticker(sticker);
                }
            });
            return;
        }
        // Fits the sticker into half the view on both axes, keeping its aspect: a 400x200 sticker
        // in a 1000x800 view gets min(500/400, 400/200) = 1.25. Math.max(1, ...) keeps a zero-size
        // sticker, such as a PhotoSticker before its bitmap arrives, from dividing by zero.
        float scale = Math.min(getWidth() / 2f / Math.max(1, sticker.getWidth()), getHeight() / 2f / Math.max(1, sticker.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Centres the scaled size; with the numbers above, (1000 - 500) / 2 = 250 and (800 - 250)
        // / 2 = 275.
        matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        // Replaces whatever matrix the sticker had before, so a re-added sticker starts centred
        // again.
        sticker.setMatrix(matrix);
        stickers.add(sticker);
        handlingSticker = sticker;
        if (operationListener != null) {
            operationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    /**
     * Takes the sticker off the view.
     */
    public boolean remove(Sticker sticker) {
        // A sticker not on this view returns false without notifying anyone.
        if (!stickers.remove(sticker)) {
            return false;
        }
        // Clears the selection so the outline and later gestures no longer act on the removed
        // sticker.
        if (handlingSticker == sticker) {
            handlingSticker = null;
        }
        if (operationListener != null) {
            operationListener.onStickerDeleted(sticker);
        }
        if (sticker.getOnStickerListener() != null) {
            sticker.getOnStickerListener().onStickerDeleted();
        }
        invalidate();
        return true;
    }

    public List<Sticker> getStickers() {
        // Returns the live list, so changes made through it change what is drawn and hit.
        return stickers;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public int getBitmapStickerCount() {
        int count = 0;
        for (Sticker sticker : stickers) {
            if (sticker instanceof BitmapSticker) {
                count++;
            }
        }
        return count;
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /**
     * Null when nothing or a non-picture sticker is selected, which makes cutout touches do
     * nothing.
     */
    public BitmapSticker getCurrentBitmapSticker() {
        return handlingSticker instanceof BitmapSticker ? (BitmapSticker) handlingSticker : null;
    }

    public TextSticker getCurrentTextSticker() {
        return handlingSticker instanceof TextSticker ? (TextSticker) handlingSticker : null;
    }

    public void setHandlingSticker(Sticker sticker) {
        // Null clears the selection and its outline.
        handlingSticker = sticker;
        invalidate();
    }

    /**
     * Hides the selected text sticker while its text is being typed in the edit box.
     */
    public void setHideCurrentTextSticker(boolean hide) {
        hideCurrentTextSticker = hide;
        invalidate();
    }

    /**
     * Redraws a picture sticker whose content changed (a new picture at the same place).
     */
    public void refreshSticker(Context context, BitmapSticker sticker) {
        if (sticker != null) {
            sticker.refresh();
        }
        invalidate();
    }

    public void setFilter(Context context, BitmapSticker sticker, AdjustItem filter, int filterSetPosition) {
        if (sticker != null) {
            sticker.setFilter(context, filter, filterSetPosition);
            invalidate();
        }
    }

    public void setAdjustFilter(Context context, BitmapSticker sticker, AdjustFilter adjustFilter) {
        if (sticker != null) {
            sticker.setAdjustFilter(context, adjustFilter);
            invalidate();
        }
    }

    public void setGlitchFilter(Context context, BitmapSticker sticker, AdjustItem glitchFilter) {
        if (sticker != null) {
            sticker.setGlitchFilter(context, glitchFilter);
            invalidate();
        }
    }

    /**
     * Turns cutout painting on the selected picture sticker on or off.
     */
    public void setCutout(boolean cutout) {
        this.cutout = cutout;
        // Drops any half-drawn stroke, so switching mode mid-stroke never adds it.
        cutoutPath = null;
        invalidate();
    }

    /**
     * 0 erases, 1 restores what was erased.
     */
    public void setEraserType(int eraserType) {
        this.eraserType = eraserType;
    }

    public int getPaintWidthProgress() {
        return paintWidthProgress;
    }

    public void setPaintWidthProgress(int progress) {
        // Clamped to 0..100, the range getPaintWidth interpolates over.
        paintWidthProgress = Math.max(0, Math.min(100, progress));
    }

    /**
     * The brush width on screen for the current progress.
     */
    public float getPaintWidth() {
        float density = getResources().getDisplayMetrics().density;
        // Linear between the dp limits, then to pixels: progress 30 at density 2 gives (4 + 56 *
        // 0.3) * 2 = 41.6 px.
        return (MIN_BRUSH_DP + (MAX_BRUSH_DP - MIN_BRUSH_DP) * paintWidthProgress / 100f) * density;
    }

    /**
     * Draws the stickers (without the selection outline) into a new bitmap of the given size,
     * scaled from the view by scale, as the saved picture needs them.
     */
    public Bitmap createBitmap(float scale, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scale maps view coordinates onto the output, so stickers keep their places relative to
        // each other: a 1080-wide output of a 540-wide view needs scale 2.
        canvas.scale(scale, scale);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            if (hideCurrentTextSticker && sticker == handlingSticker && sticker instanceof TextSticker) {
                continue;
            }
            sticker.draw(canvas);
        }
        // No outline in cutout mode, and none while the selected text sticker is hidden.
        if (handlingSticker != null && !cutout && !(hideCurrentTextSticker && handlingSticker instanceof TextSticker)) {
            float[] p = handlingSticker.getMappedBoundPoints();
            Path outline = new Path();
            // Corners come as top-left, top-right, bottom-left, bottom-right, so the path visits
            // them as 0, 1, 3, 2 to trace the edge without crossing.
            outline.moveTo(p[0], p[1]);
            outline.lineTo(p[2], p[3]);
            outline.lineTo(p[6], p[7]);
            outline.lineTo(p[4], p[5]);
            outline.close();
            canvas.drawPath(outline, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cutout) {
            return onCutoutTouch(event);
        }
        // The detector sees every event first so taps are reported, while the switch below still
        // moves the sticker on the same events.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                multiTouch = false;
                lastPoint.set(event.getX(), event.getY());
                // Only a hit changes the selection here; a down on empty space keeps the selected
                // sticker, so a drag there still moves it, while a tap there clears it through
                // onSingleTapUp.
                Sticker touched = findSticker(event.getX(), event.getY());
                if (touched != null) {
                    handlingSticker = touched;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger sets the pinch baseline; a third finger does not reset
                // it.
                if (event.getPointerCount() == 2) {
                    multiTouch = true;
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (handlingSticker == null) {
                    break;
                }
                if (multiTouch && event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    float angle = angle(event);
                    PointF center = handlingSticker.getMappedCenterPoint();
                    // A zero baseline, both fingers at one point, would divide by zero, so scaling
                    // waits for a span.
                    if (lastDistance > 0) {
                        float factor = distance / lastDistance;
                        // Scaling and turning about the sticker's mapped centre keep it in place;
                        // fingers going from 100 to 150 px apart scale it by 1.5.
                        handlingSticker.getMatrix().postScale(factor, factor, center.x, center.y);
                    }
                    handlingSticker.getMatrix().postRotate(angle - lastAngle, center.x, center.y);
                    lastDistance = distance;
                    lastAngle = angle;
                } else if (!multiTouch) {
                    handlingSticker.getMatrix().postTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
                    lastPoint.set(event.getX(), event.getY());
                }
                // Lets the sticker redo whatever depends on its matrix after each step.
                handlingSticker.refresh();
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger must not make the sticker jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                // The stayer is index 1 when index 0 lifts, otherwise index 0.
                lastPoint.set(event.getX(remaining), event.getY(remaining));
                // The count still includes the lifting finger, so 2 means one remains and dragging
                // resumes with it from the reset lastPoint.
                if (event.getPointerCount() == 2) {
                    multiTouch = false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Collects one stroke in the sticker's own coordinates and hands it over when the finger
     * lifts.
     */
    private boolean onCutoutTouch(MotionEvent event) {
        BitmapSticker sticker = getCurrentBitmapSticker();
        if (sticker == null) {
            // Without a selected picture sticker the touch is not consumed and nothing is painted.
            return false;
        }
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one scaled to 0, gives the touch no place on
        // the picture.
        if (!sticker.getMatrix().invert(inverse)) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        // Strokes are kept in the picture's own pixels, so they stay with the picture however it
        // is later moved or scaled.
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cutoutPath = new Path();
                cutoutPath.moveTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                if (cutoutPath != null) {
                    cutoutPath.lineTo(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only the lift hands the stroke over, so one down-to-up stroke becomes one undo
                // step; a 40 px brush on a sticker shown at scale 0.5 is stored 80 px wide.
                if (cutoutPath != null) {
                    cutoutPath.lineTo(point[0], point[1]);
                    // The brush is as wide on the picture as it looks on screen.
                    sticker.addCutoutPath(cutoutPath, getPaintWidth() / sticker.getCurrentScale(), eraserType);
                    cutoutPath = null;
                    invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The topmost sticker under the point, or null.
     */
    private Sticker findSticker(float x, float y) {
        // Scans from the end because later stickers are drawn over earlier ones.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(MotionEvent event) {
        // Uses pointers 0 and 1 only; both callers first check there are at least two.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(MotionEvent event) {
        // Direction from pointer 0 to pointer 1 in degrees, -180 to 180; screen y grows downward,
        // so a growing angle is a clockwise turn, the same sense postRotate uses.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
