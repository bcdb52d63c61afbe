/*
 * A photo laid over the collage as a sticker. Besides place and size (the matrix) it keeps the
 * photo's file path, its filter, adjust and glitch choices, and a cutout: strokes that erase
 * parts of the photo (type 0) or bring them back (type 1). Cutout strokes have undo and redo;
 * invert swaps kept and erased parts. A cutout session keeps its strokes with applyCutout or goes
 * back to where it began with cancelCutout. A new path (after a crop) is decoded on refresh.
 */
package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;
import java.util.List;

import adjust.AdjustFilter;
import adjust.AdjustItem;

public class BitmapSticker extends Sticker {
    /**
     * Longest side a replaced picture is decoded at, like the first picture the editors load.
     */
    private static final int MAX_SIZE = 640;

    private static final class CutoutStroke {
        final Path path;
        final float width;
        final int type;

        CutoutStroke(Path path, float width, int type) {
            this.path = new Path(path);
            this.width = width;
            this.type = type;
        }
    }

    private Bitmap bitmap;
    private String path;
    private boolean pathChanged;
    private AdjustItem filter;
    private int filterSetPosition;
    private AdjustFilter adjustFilter;
    private AdjustItem glitchFilter;
    private final List<CutoutStroke> strokes = new ArrayList<>();
    private final List<CutoutStroke> redoStrokes = new ArrayList<>();
    private boolean inverted;
    /**
     * Strokes and inversion when the cutout session began, for cancelCutout.
     */
    private List<CutoutStroke> sessionStrokes;
    private boolean sessionInverted;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * @param bitmap    the decoded photo
     * @param path      its file
     * @param rotation  quarter turns already applied to the bitmap, 0 when none
     */
    public BitmapSticker(Context context, Bitmap bitmap, String path, int rotation) {
        this.bitmap = bitmap;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Shows the picture at path from the next refresh on, in the same place.
     */
    public void setPath(String path) {
        this.path = path;
        pathChanged = true;
    }

    /**
     * The cropped picture replaces the photo; the cutout no longer fits it and is dropped.
     */
    public void setCropPath(String cropPath) {
        setPath(cropPath);
        strokes.clear();
        redoStrokes.clear();
        inverted = false;
    }

    @Override
    public void refresh() {
        if (pathChanged) {
            pathChanged = false;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE * 2) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap decoded = BitmapFactory.decodeFile(path, options);
            if (decoded != null) {
                // The new picture takes the old one's width on screen.
                float scale = bitmap.getWidth() / (float) decoded.getWidth();
                matrix.preScale(scale, scale);
                bitmap = decoded;
            }
        }
    }

    public AdjustItem getFilter() {
        return filter;
    }

    public int getFilterSetPosition() {
        return filterSetPosition;
    }

    public AdjustFilter getAdjustFilter() {
        return adjustFilter;
    }

    /**
     * The adjust settings kept with the sticker; null until adjusted.
     */
    public Object getFilterTag() {
        return adjustFilter;
    }

    public AdjustItem getGlitchFilter() {
        return glitchFilter;
    }

    public void setFilter(Context context, AdjustItem filter, int filterSetPosition) {
        this.filter = filter;
        this.filterSetPosition = filterSetPosition;
    }

    public void setAdjustFilter(Context context, AdjustFilter adjustFilter) {
        this.adjustFilter = adjustFilter;
    }

    public void setGlitchFilter(Context context, AdjustItem glitchFilter) {
        this.glitchFilter = glitchFilter;
    }

    /**
     * Adds a cutout stroke in the sticker's own coordinates: type 0 erases, 1 restores.
     */
    public void addCutoutPath(Path path, float width, int type) {
        if (sessionStrokes == null) {
            sessionStrokes = new ArrayList<>(strokes);
            sessionInverted = inverted;
        }
        strokes.add(new CutoutStroke(path, width, type));
        redoStrokes.clear();
    }

    public void undo() {
        if (sessionStrokes == null) {
            sessionStrokes = new ArrayList<>(strokes);
            sessionInverted = inverted;
        }
        if (!strokes.isEmpty()) {
            redoStrokes.add(strokes.remove(strokes.size() - 1));
        }
    }

    public void redo() {
        if (!redoStrokes.isEmpty()) {
            strokes.add(redoStrokes.remove(redoStrokes.size() - 1));
        }
    }

    /**
     * Removes the whole cutout.
     */
    public void reset() {
        strokes.clear();
        redoStrokes.clear();
        inverted = false;
    }

    public void invert() {
        if (sessionStrokes == null) {
            sessionStrokes = new ArrayList<>(strokes);
            sessionInverted = inverted;
        }
        inverted = !inverted;
    }

    public void applyCutout() {
        sessionStrokes = null;
        redoStrokes.clear();
    }

    public void cancelCutout() {
        if (sessionStrokes != null) {
            strokes.clear();
            strokes.addAll(sessionStrokes);
            inverted = sessionInverted;
            sessionStrokes = null;
        }
        redoStrokes.clear();
    }

    /**
     * The photo with its cutout: erased parts transparent (or, inverted, only those kept).
     */
    Bitmap getCutoutBitmap() {
        if (strokes.isEmpty() && !inverted) {
            return bitmap;
        }
        Bitmap mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        canvas.drawColor(0xff000000);
        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setColor(0xff000000);
        for (CutoutStroke stroke : strokes) {
            strokePaint.setStrokeWidth(stroke.width);
            strokePaint.setXfermode(stroke.type == 0 ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
            canvas.drawPath(stroke.path, strokePaint);
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(result);
        resultCanvas.drawBitmap(bitmap, 0, 0, null);
        Paint maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(inverted ? PorterDuff.Mode.DST_OUT : PorterDuff.Mode.DST_IN));
        resultCanvas.drawBitmap(mask, 0, 0, maskPaint);
        mask.recycle();
        return result;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        paint.setAlpha(getAlpha());
        canvas.drawBitmap(getCutoutBitmap(), 0, 0, paint);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }
}
