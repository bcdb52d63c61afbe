package com.prisario.photoeditor.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop window over it. The user drags the window's
 * corners or edges to resize it and its inside to move it; with a fixed aspect ratio the window
 * keeps that ratio. The window never leaves the picture and is never smaller than the minimum
 * crop size. Its size in picture pixels is shown in its middle; a tap there goes to the center
 * text listener. The picture can be turned by quarter turns and flipped; the crop is made off the
 * main thread and handed to the complete listener.
 */
public class CropImageView extends View {

    /** Told when an asynchronous crop is done. */
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** Told the crop window's size in picture pixels whenever it changes. */
    public interface OnCropWindowSizeChangeListener {
        void onCropWindowSizeChanged(int width, int height);
    }

    /** Told when the size text in the middle of the crop window is tapped. */
    public interface OnClickCenterTextListener {
        void onClickCenterText();
    }

    /** The outcome of a crop: the cropped picture, or the error that stopped it. */
    public static class CropResult {
        private final Bitmap bitmap;
        private final Exception error;

        protected CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Exception getError() {
            return error;
        }
    }

    private static final int MIN_CROP = 40;
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int LEFT = 2;
    private static final int TOP = 4;
    private static final int RIGHT = 8;
    private static final int BOTTOM = 16;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final float touchSlop;

    private Bitmap source;
    private Bitmap bitmap;
    private int rotation;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    /** The crop window in picture pixels. */
    private final RectF cropRect = new RectF();
    private boolean fixAspectRatio;
    private float aspectX = 1f;
    private float aspectY = 1f;
    private int dragMode = NONE;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean tapOnText;

    private OnCropImageCompleteListener completeListener;
    private OnCropWindowSizeChangeListener sizeChangeListener;
    private OnClickCenterTextListener centerTextListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.completeListener = listener;
    }

    public void setOnCropWindowSizeChangeListener(OnCropWindowSizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    public void setOnClickCenterTextListener(OnClickCenterTextListener listener) {
        this.centerTextListener = listener;
    }

    /** Shows the picture, unturned, with the crop window over all of it. */
    public void setImageBitmap(Bitmap bitmap) {
        this.source = bitmap;
        rotation = 0;
        flipHorizontal = false;
        flipVertical = false;
        rebuild();
        resetCropRect();
    }

    public int getMinCropResultWidth() {
        return bitmap == null ? MIN_CROP : Math.min(MIN_CROP, bitmap.getWidth());
    }

    public int getMinCropResultHeight() {
        return bitmap == null ? MIN_CROP : Math.min(MIN_CROP, bitmap.getHeight());
    }

    public boolean isFixAspectRatio() {
        return fixAspectRatio;
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixAspectRatio = fixed;
        if (fixed) {
            resetCropRect();
        }
    }

    /**
     * The ratio as it was set (width, height). Raw, because the camera's crop screen reads it as
     * whole numbers (its view returns a Pair of Integers), the editor as Floats.
     */
    @SuppressWarnings("rawtypes")
    public Pair getAspectRatio() {
        return new Pair<>(aspectX, aspectY);
    }

    /** The width to height ratio of the window; non-positive values are ignored. */
    public void setAspectRatio(float x, float y) {
        if (x <= 0 || y <= 0) {
            return;
        }
        aspectX = x;
        aspectY = y;
        if (fixAspectRatio) {
            resetCropRect();
        }
    }

    /** The crop window over the whole picture (the largest window of the ratio, when fixed). */
    public void resetCropRect() {
        if (bitmap == null) {
            return;
        }
        cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (fixAspectRatio) {
            applyAspect();
        } else {
            windowChanged();
        }
    }

    /** A window of the given size in picture pixels, centred, as far as the picture allows. */
    public void setCropFreeSize(int width, int height) {
        if (bitmap == null) {
            return;
        }
        float w = clamp(width, getMinCropResultWidth(), bitmap.getWidth());
        float h = clamp(height, getMinCropResultHeight(), bitmap.getHeight());
        float cx = bitmap.getWidth() / 2f;
        float cy = bitmap.getHeight() / 2f;
        cropRect.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
        windowChanged();
    }

    /** The crop window in picture pixels. */
    public Rect getCropRect() {
        Rect rect = new Rect();
        cropRect.round(rect);
        return rect;
    }

    public void rotateImage(int degrees) {
        if (source == null) {
            return;
        }
        rotation = ((rotation + degrees) % 360 + 360) % 360;
        rebuild();
        resetCropRect();
    }

    public void flipImageHorizontally() {
        flipHorizontal = !flipHorizontal;
        rebuild();
        invalidate();
    }

    public void flipImageVertically() {
        flipVertical = !flipVertical;
        rebuild();
        invalidate();
    }

    /** Crops the turned and flipped picture off the main thread; the listener gets the result. */
    public void getCroppedImageAsync() {
        final Bitmap image = bitmap;
        final Rect rect = getCropRect();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                Exception error = null;
                try {
                    result = Bitmap.createBitmap(image, rect.left, rect.top, rect.width(), rect.height());
                } catch (RuntimeException e) {
                    error = e;
                }
                deliver(new CropResult(result, error));
            }
        }, "crop").start();
    }

    /** The picture as shown: turned and flipped as the user set it. */
    protected Bitmap getShownBitmap() {
        return bitmap;
    }

    /** Hands a crop result to the complete listener on the main thread. */
    protected void deliver(final CropResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (completeListener != null) {
                    completeListener.onCropImageComplete(CropImageView.this, result);
                }
            }
        });
    }

    /** The source turned and flipped as the user set it. */
    private void rebuild() {
        if (source == null) {
            bitmap = null;
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        matrix.postScale(flipHorizontal ? -1f : 1f, flipVertical ? -1f : 1f);
        bitmap = rotation == 0 && !flipHorizontal && !flipVertical ? source
                : Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        updateImageMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImageMatrix();
    }

    private void updateImageMatrix() {
        imageMatrix.reset();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            imageRect.setEmpty();
            return;
        }
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(imageRect);
        invalidate();
    }

    private float scale() {
        return bitmap == null ? 1f : imageRect.width() / bitmap.getWidth();
    }

    /** The window in view pixels. */
    private RectF viewWindow() {
        RectF window = new RectF();
        imageMatrix.mapRect(window, cropRect);
        return window;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        RectF window = viewWindow();
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(imageRect, Path.Direction.CW);
        shade.addRect(window, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(window, borderPaint);
        Rect rect = getCropRect();
        canvas.drawText(rect.width() + " x " + rect.height(), window.centerX(),
                window.centerY() - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hit(x, y);
                tapOnText = dragMode == MOVE && Math.abs(x - viewWindow().centerX()) < touchSlop * 2
                        && Math.abs(y - viewWindow().centerY()) < touchSlop;
                lastX = x;
                lastY = y;
                downX = x;
                downY = y;
                return dragMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragMode != NONE) {
                    float dx = (x - lastX) / scale();
                    float dy = (y - lastY) / scale();
                    if (Math.abs(x - downX) > 1 || Math.abs(y - downY) > 1) {
                        tapOnText = tapOnText && Math.hypot(x - downX, y - downY) < touchSlop / 2;
                    }
                    drag(dx, dy);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (tapOnText && centerTextListener != null) {
                    centerTextListener.onClickCenterText();
                }
                dragMode = NONE;
                return true;
            default:
                dragMode = NONE;
                return true;
        }
    }

    private int hit(float x, float y) {
        RectF window = viewWindow();
        int mode = NONE;
        boolean inY = y > window.top - touchSlop && y < window.bottom + touchSlop;
        boolean inX = x > window.left - touchSlop && x < window.right + touchSlop;
        if (inY && Math.abs(x - window.left) < touchSlop) {
            mode |= LEFT;
        } else if (inY && Math.abs(x - window.right) < touchSlop) {
            mode |= RIGHT;
        }
        if (inX && Math.abs(y - window.top) < touchSlop) {
            mode |= TOP;
        } else if (inX && Math.abs(y - window.bottom) < touchSlop) {
            mode |= BOTTOM;
        }
        if (mode == NONE && window.contains(x, y)) {
            mode = MOVE;
        }
        return mode;
    }

    private void drag(float dx, float dy) {
        float maxW = bitmap.getWidth();
        float maxH = bitmap.getHeight();
        if (dragMode == MOVE) {
            dx = clamp(dx, -cropRect.left, maxW - cropRect.right);
            dy = clamp(dy, -cropRect.top, maxH - cropRect.bottom);
            cropRect.offset(dx, dy);
        } else {
            float minW = getMinCropResultWidth();
            float minH = getMinCropResultHeight();
            if ((dragMode & LEFT) != 0) {
                cropRect.left = clamp(cropRect.left + dx, 0, cropRect.right - minW);
            }
            if ((dragMode & RIGHT) != 0) {
                cropRect.right = clamp(cropRect.right + dx, cropRect.left + minW, maxW);
            }
            if ((dragMode & TOP) != 0) {
                cropRect.top = clamp(cropRect.top + dy, 0, cropRect.bottom - minH);
            }
            if ((dragMode & BOTTOM) != 0) {
                cropRect.bottom = clamp(cropRect.bottom + dy, cropRect.top + minH, maxH);
            }
            if (fixAspectRatio) {
                applyAspect();
                return;
            }
        }
        windowChanged();
    }

    /** Shrinks the window around its centre to the fixed ratio, keeping it on the picture. */
    private void applyAspect() {
        if (bitmap == null) {
            return;
        }
        // The current window shrunk to the ratio.
        float ratio = aspectX / aspectY;
        float w = cropRect.width();
        float h = cropRect.height();
        if (w / h > ratio) {
            w = h * ratio;
        } else {
            h = w / ratio;
        }
        if (w > bitmap.getWidth()) {
            w = bitmap.getWidth();
            h = w / ratio;
        }
        if (h > bitmap.getHeight()) {
            h = bitmap.getHeight();
            w = h * ratio;
        }
        float cx = clamp(cropRect.centerX(), w / 2f, bitmap.getWidth() - w / 2f);
        float cy = clamp(cropRect.centerY(), h / 2f, bitmap.getHeight() - h / 2f);
        cropRect.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
        windowChanged();
    }

    private void windowChanged() {
        invalidate();
        if (sizeChangeListener != null) {
            Rect rect = getCropRect();
            sizeChangeListener.onCropWindowSizeChanged(rect.width(), rect.height());
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
