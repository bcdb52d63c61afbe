package com.prisario.photoeditor.view.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import doodle.DoodleContext;
import doodle.Pen;

/**
 * Shows a photo fitted into the view and lets the user paint strokes over it with a pen, a shape,
 * a colour and a size; strokes are kept in the photo's pixels, so save() renders them at the
 * photo's own size. Each finished stroke goes on the undo list; undo moves the newest one to the
 * redo list and a new stroke empties the redo list.
 */
public class DoodleView extends View implements DoodleContext {

    /**
     * Told the sizes of the undo and redo lists after each change.
     */
    public interface DoodleStackListener {
        void onStackChanged(int undoCount, int redoCount);
    }

    private final Bitmap mBitmap;
    private final boolean mOptimizeDrawing;
    private final DoodleEditListener mEditListener;
    private DoodleTouchDetector mDefaultTouchDetector;
    private DoodleStackListener mStackListener;
    private final List<DoodlePath> mItems = new ArrayList<>();
    private final List<DoodlePath> mRedoItems = new ArrayList<>();
    private DoodlePath mCurrentItem;
    /**
     * With optimised drawing: the photo with the finished strokes on it, so a frame draws one
     * bitmap and the stroke in progress instead of every stroke again.
     */
    private Bitmap mCacheBitmap;
    private BitmapShader mPhotoShader;
    private Pen mPen = DoodlePen.BRUSH;
    private DoodleShape mShape = DoodleShape.HAND_WRITE;
    private DoodleColor mColor;
    private float mSize;
    /**
     * Where the photo is shown: scaled by mCenterScale to fit the view, centred, with its top
     * left corner at (mCenterX, mCenterY).
     */
    private float mCenterScale = 1f;
    private float mCenterX;
    private float mCenterY;
    private boolean mReady;
    private boolean mSaving;

    /**
     * @param optimizeDrawing keep the finished strokes drawn on a copy of the photo
     * @param defaultDetector reads the touches; may be set later with setDefaultTouchDetector
     */
    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, DoodleEditListener listener,
                      DoodleTouchDetector defaultDetector) {
        super(context);
        mBitmap = bitmap;
        mOptimizeDrawing = optimizeDrawing;
        mEditListener = listener;
        mDefaultTouchDetector = defaultDetector;
        if (optimizeDrawing) {
            mCacheBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    /**
     * The photo being painted on.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setOnStackChangedListener(DoodleStackListener listener) {
        mStackListener = listener;
    }

    public void setDefaultTouchDetector(DoodleTouchDetector detector) {
        mDefaultTouchDetector = detector;
    }

    /**
     * The pen of the next strokes. It only sets fields: the mosaic tool calls it off the main
     * thread while it builds a colour.
     */
    public void setPen(Pen pen) {
        mPen = pen;
    }

    Pen getPen() {
        return mPen;
    }

    public void setShape(DoodleShape shape) {
        mShape = shape;
    }

    DoodleShape getShape() {
        return mShape;
    }

    public void setColor(DoodleColor color) {
        mColor = color;
    }

    DoodleColor getColor() {
        return mColor;
    }

    /**
     * The stroke width of the next strokes, in the photo's pixels.
     */
    @Override
    public void setSize(float size) {
        mSize = size;
    }

    @Override
    public float getSize() {
        return mSize;
    }

    /**
     * One dp on the screen in the photo's pixels, so sizes given in units look the same on the
     * screen whatever the photo's resolution.
     */
    public float getUnitSize() {
        return getResources().getDisplayMetrics().density / mCenterScale;
    }

    /**
     * The photo itself as a shader, which the eraser paints with.
     */
    BitmapShader getPhotoShader() {
        if (mPhotoShader == null) {
            mPhotoShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
        return mPhotoShader;
    }

    /**
     * A view x coordinate in the photo's pixels.
     */
    float toX(float viewX) {
        return (viewX - mCenterX) / mCenterScale;
    }

    float toY(float viewY) {
        return (viewY - mCenterY) / mCenterScale;
    }

    /**
     * The stroke being drawn, shown until it is finished; null when none.
     */
    void setCurrentItem(DoodlePath item) {
        mCurrentItem = item;
        invalidate();
    }

    /**
     * Keeps a finished stroke: it becomes the newest undo step and the redo list is dropped.
     */
    void addItem(DoodlePath item) {
        mItems.add(item);
        mRedoItems.clear();
        if (mOptimizeDrawing) {
            item.draw(new Canvas(mCacheBitmap));
        }
        onStackChanged();
    }

    public void undo() {
        if (!mItems.isEmpty()) {
            mRedoItems.add(mItems.remove(mItems.size() - 1));
            refreshCache();
            onStackChanged();
        }
    }

    public void redo() {
        if (!mRedoItems.isEmpty()) {
            mItems.add(mRedoItems.remove(mRedoItems.size() - 1));
            refreshCache();
            onStackChanged();
        }
    }

    /**
     * Draws the kept strokes on the cache again, after one was taken off or put back.
     */
    private void refreshCache() {
        if (mOptimizeDrawing) {
            mCacheBitmap.eraseColor(0);
            drawPhoto(new Canvas(mCacheBitmap));
        }
    }

    private void onStackChanged() {
        invalidate();
        if (mStackListener != null) {
            mStackListener.onStackChanged(mItems.size(), mRedoItems.size());
        }
    }

    /**
     * Draws the photo with the finished strokes on a canvas in the photo's pixels.
     */
    private void drawPhoto(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, null);
        for (DoodlePath item : mItems) {
            item.draw(canvas);
        }
    }

    /**
     * Renders the photo with its strokes at the photo's size and hands it to the listener. A save
     * started before the listener ran the last one's callback is ignored.
     */
    public void save() {
        if (mSaving) {
            return;
        }
        mSaving = true;
        Bitmap result = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawPhoto(new Canvas(result));
        mEditListener.onSaved(this, result, new Runnable() {
            @Override
            public void run() {
                mSaving = false;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fit the photo inside the view, centred.
        mCenterScale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
        mCenterX = (w - mBitmap.getWidth() * mCenterScale) / 2f;
        mCenterY = (h - mBitmap.getHeight() * mCenterScale) / 2f;
        if (!mReady) {
            mReady = true;
            mEditListener.onReady(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mReady) {
            return;
        }
        canvas.save();
        canvas.translate(mCenterX, mCenterY);
        canvas.scale(mCenterScale, mCenterScale);
        // Strokes reaching past the photo are not shown, as they are not saved.
        canvas.clipRect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        if (mOptimizeDrawing) {
            canvas.drawBitmap(mCacheBitmap, 0, 0, null);
        } else {
            drawPhoto(canvas);
        }
        if (mCurrentItem != null) {
            mCurrentItem.draw(canvas);
        }
        mPen.draw(canvas, this);
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDefaultTouchDetector != null) {
            return mDefaultTouchDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
