/*
 * The long picture of the stitch editor: the photos one after another, top to bottom (orientation
 * 1) or left to right (0), each scaled to the view's width (or height) and separated by a border
 * whose width is borderRatio thousandths of that side and whose colour fills the gaps (0 is no
 * border). The content is longer than the view and is dragged to scroll; a tap selects the photo
 * under the finger, or clears the selection, and tells the listener. Filters chosen while a photo
 * is selected go to that photo, otherwise to every photo. draw(canvas) called directly renders the
 * whole picture from its start, which is how the editor saves it.
 */
package com.prisario.photoeditor.view.stitch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.prisario.photoeditor.entity.StitchPhoto;

import java.util.ArrayList;
import java.util.List;

import adjust.AdjustFilter;
import adjust.AdjustItem;
import edit.EditHistory;

/**
 * The photo list, the selection and the filters chosen with no photo selected make up the state;
 * the scroll offset and every photo's show rect come from relayout().
 */
public class StitchView extends View {
    private final List<StitchPhoto> photos = new ArrayList<>();
    /**
     * Null means nothing is selected, and then the filter setters below act on every photo.
     */
    private StitchPhoto currentPhoto;
    private OnStitchViewOperateListener operateListener;
    private int orientation = 1;
    private int borderColor;
    private int borderRatio;
    /**
     * Size of the whole stitched content, set by relayout() and used to clamp scrolling and to
     * size the border fill.
     */
    private int allPhotoWidth;
    private int allPhotoHeight;
    /**
     * Filter values chosen while no photo is selected; the getters return these only when
     * currentPhoto is null.
     */
    private AdjustItem filter;
    private int filterSetPosition;
    private AdjustFilter adjustFilter;
    private AdjustItem glitchFilter;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    /**
     * downX and downY hold where the finger went down, for the slop test; lastX and lastY hold the
     * previous move point, for the scroll step.
     */
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public StitchView(Context context) {
        this(context, null);
    }

    public StitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        selectPaint.setColor(0xffffc107);
    }

    public void setOperateListener(OnStitchViewOperateListener listener) {
        operateListener = listener;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // The scroll axis changes with the orientation, so an old offset would point along the
        // wrong side.
        scrollTo(0, 0);
        for (StitchPhoto photo : photos) {
            // The decode cap depends on width or height by orientation, so every photo is decoded
            // again.
            loadPhoto(photo, true, false);
        }
        // Also runs with an empty list, so the content size and scroll are reset even when no
        // photo was loaded.
        relayout();
    }

    public List<StitchPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(List<StitchPhoto> list) {
        photos.clear();
        // The given list's elements are copied into this view's own list, so later changes to that
        // list do not reach the view.
        photos.addAll(list);
        for (StitchPhoto photo : photos) {
            loadPhoto(photo, true, false);
        }
        relayout();
    }

    public void addPhoto(StitchPhoto photo) {
        photos.add(photo);
        loadPhoto(photo, true, true);
    }

    /**
     * Puts the photo in the selected photo's place.
     */
    public void replacePhoto(StitchPhoto photo) {
        // With nothing selected, currentPhoto is null, the index is -1 and nothing is replaced.
        int index = photos.indexOf(currentPhoto);
        if (index < 0) {
            return;
        }
        photos.set(index, photo);
        // The selection moves to the new photo so its outline and filter getters follow it.
        currentPhoto = photo;
        loadPhoto(photo, true, true);
    }

    public void deletePhoto(StitchPhoto photo) {
        photos.remove(photo);
        // Only the selection is cleared; the listener is not called here.
        if (photo == currentPhoto) {
            setCurrentPhotoNull();
        }
        relayout();
    }

    /**
     * Lays the photos out again after getPhotos() was reordered in place.
     */
    public void swapPhoto() {
        relayout();
    }

    public StitchPhoto getCurrentPhoto() {
        return currentPhoto;
    }

    public void setCurrentPhotoNull() {
        currentPhoto = null;
        invalidate();
    }

    /**
     * Decodes the photo's file again with its turn and flips, at most twice the view's side
     * across. sizeChanged tells that its proportions may have changed (a turn or a new file);
     * relayout lays all photos out again at once.
     */
    public void loadPhoto(StitchPhoto photo, boolean sizeChanged, boolean relayout) {
        // Cap example: a 1080 px wide vertical view gives max 2160. Before the view is measured
        // the side is 0 and the cap is 2, which is why onSizeChanged decodes again once the side
        // is known.
        int side = orientation == 1 ? getWidth() : getHeight();
        int max = Math.max(side, 1) * 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getRealPath(), options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits: a 4000 x 3000 file with max 2160
        // gives 4000 > 2160, so 2, and 2000 fits, so it decodes at 2000 x 1500.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > max) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getRealPath(), options);
        // When decoding fails the photo keeps whatever bitmap it had before.
        if (bitmap != null) {
            EditHistory edits = photo.getTransformation();
            if (edits.getRotation() != 0 || edits.isFlipHorizontal() || edits.isFlipVertical()) {
                Matrix matrix = new Matrix();
                // The flip is applied first and the turn second; swapping them would mirror a
                // turned photo across the other axis.
                matrix.postScale(edits.isFlipHorizontal() ? -1 : 1, edits.isFlipVertical() ? -1 : 1);
                matrix.postRotate(edits.getRotation());
                // Filtering smooths the result when the angle is not a multiple of 90 degrees.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            photo.setBitmap(bitmap);
        }
        // Only onSizeChanged passes both flags false, and it calls relayout() itself afterwards.
        if (relayout || sizeChanged) {
            relayout();
        } else {
            invalidate();
        }
    }

    private int border() {
        int side = orientation == 1 ? getWidth() : getHeight();
        // Example: width 1080 and ratio 20 give 21600 / 1000 = 21 px, since integer division drops
        // the fraction.
        return side * borderRatio / 1000;
    }

    /**
     * Places every photo: scaled to the view's width (vertical) or height (horizontal) less the
     * borders, one after another with a border between and around them.
     */
    private void relayout() {
        int border = border();
        int position = border;
        // The photos' shared side, the view's side minus a border on each edge: 1080 - 2 * 21 =
        // 1038.
        int across = orientation == 1 ? getWidth() - 2 * border : getHeight() - 2 * border;
        for (StitchPhoto photo : photos) {
            Bitmap bitmap = photo.getBitmap();
            Rect rect = photo.getShowRect();
            // An empty rect is skipped by onDraw and never matches a tap, as an empty Rect
            // contains no point.
            if (bitmap == null || across <= 0) {
                rect.setEmpty();
                continue;
            }
            if (orientation == 1) {
                // Keeps the photo's proportions: a 2000 x 1500 bitmap across 1038 px gives 1038 *
                // 1500 / 2000 = 778.5, rounded to 779.
                int height = Math.round(across * bitmap.getHeight() / (float) bitmap.getWidth());
                rect.set(border, position, border + across, position + height);
                position += height + border;
            } else {
                int width = Math.round(across * bitmap.getWidth() / (float) bitmap.getHeight());
                rect.set(position, border, position + width, border + across);
                position += width + border;
            }
        }
        // position already includes the last border, so the content length has a border at both
        // ends.
        if (orientation == 1) {
            allPhotoWidth = getWidth();
            allPhotoHeight = position;
        } else {
            allPhotoWidth = position;
            allPhotoHeight = getHeight();
        }
        // The content may have shrunk below the current scroll offset.
        clampScroll();
        invalidate();
    }

    public int getAllPhotoWidth() {
        return allPhotoWidth;
    }

    public int getAllPhotoHeight() {
        return allPhotoHeight;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public int getBorderRatio() {
        return borderRatio;
    }

    public void setBorderRatio(int ratio) {
        borderRatio = ratio;
        relayout();
    }

    public AdjustItem getFilter() {
        return currentPhoto != null ? currentPhoto.getFilter() : filter;
    }

    public int getFilterSetPosition() {
        return currentPhoto != null ? currentPhoto.getFilterSetPosition() : filterSetPosition;
    }

    public void setFilter(AdjustItem item, int setPosition) {
        if (currentPhoto != null) {
            // Only the selected photo changes; the shared fields stay as they were, so other
            // photos keep their own filters.
            currentPhoto.setFilter(getContext(), item, setPosition);
        } else {
            filter = item;
            filterSetPosition = setPosition;
            // Overwrites every photo's own choice, including one set earlier while that photo was
            // selected.
            for (StitchPhoto photo : photos) {
                photo.setFilter(getContext(), item, setPosition);
            }
        }
        invalidate();
    }

    public AdjustFilter getAdjustFilter() {
        if (currentPhoto != null) {
            AdjustItem item = currentPhoto.getAdjustFilter();
            // The photo stores a plain AdjustItem, so any other kind is reported as null.
            return item instanceof AdjustFilter ? (AdjustFilter) item : null;
        }
        return adjustFilter;
    }

    public void setAdjustFilter(AdjustFilter filter) {
        if (currentPhoto != null) {
            currentPhoto.setAdjustFilter(getContext(), filter);
        } else {
            adjustFilter = filter;
            for (StitchPhoto photo : photos) {
                photo.setAdjustFilter(getContext(), filter);
            }
        }
        invalidate();
    }

    public AdjustItem getGlitchFilter() {
        return currentPhoto != null ? currentPhoto.getGlitchFilter() : glitchFilter;
    }

    public void setGlitchFilter(AdjustItem item) {
        if (currentPhoto != null) {
            currentPhoto.setGlitchFilter(getContext(), item);
        } else {
            glitchFilter = item;
            for (StitchPhoto photo : photos) {
                photo.setGlitchFilter(getContext(), item);
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Decoded bitmaps only need reloading when the side that sets the decode cap changed;
        // otherwise relayout() is enough.
        if ((orientation == 1 ? w : h) != (orientation == 1 ? oldw : oldh)) {
            for (StitchPhoto photo : photos) {
                loadPhoto(photo, false, false);
            }
        }
        relayout();
    }

    private void clampScroll() {
        int maxX = Math.max(0, allPhotoWidth - getWidth());
        int maxY = Math.max(0, allPhotoHeight - getHeight());
        // Keeps the offset between 0 and the content length minus the view; content shorter than
        // the view stays at 0.
        scrollTo(Math.max(0, Math.min(maxX, getScrollX())), Math.max(0, Math.min(maxY, getScrollY())));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                // Claiming the down event makes the view receive the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The gesture becomes a drag only after moving past the slop, and stays one until
                // the next down event.
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Scrolls only along the stitch axis; moving the finger up by 30 px raises the
                    // scroll offset by 30 and shows later photos.
                    scrollBy(orientation == 1 ? 0 : (int) (lastX - x), orientation == 1 ? (int) (lastY - y) : 0);
                    clampScroll();
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A cancelled gesture falls to the default branch and selects nothing.
                if (!dragging) {
                    // Adds the scroll offset because the show rects are in content coordinates,
                    // not view coordinates.
                    selectAt(x + getScrollX(), y + getScrollY());
                }
                return true;
            default:
                return true;
        }
    }

    private void selectAt(float x, float y) {
        StitchPhoto hit = null;
        for (StitchPhoto photo : photos) {
            if (photo.getShowRect().contains((int) x, (int) y)) {
                hit = photo;
                break;
            }
        }
        // A tap on the selected photo clears the selection.
        currentPhoto = hit == currentPhoto ? null : hit;
        invalidate();
        if (operateListener != null) {
            operateListener.onSelect(currentPhoto);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A colour of 0 is fully transparent, so the fill is skipped.
        if (borderRatio > 0 && borderColor != 0) {
            paint.setColor(borderColor);
            // Covers the larger of the content and the view, so the gaps between photos and any
            // space after short content take the border colour.
            canvas.drawRect(0, 0, Math.max(allPhotoWidth, getWidth()), Math.max(allPhotoHeight, getHeight()), paint);
        }
        for (StitchPhoto photo : photos) {
            if (photo.getBitmap() != null && !photo.getShowRect().isEmpty()) {
                // A null source rect draws the whole bitmap stretched into its show rect.
                canvas.drawBitmap(photo.getBitmap(), null, photo.getShowRect(), paint);
            }
        }
        if (currentPhoto != null) {
            // Drawn after all photos so the outline stays on top; the stroke is centred on the
            // rect's edge.
            canvas.drawRect(currentPhoto.getShowRect(), selectPaint);
        }
    }
}
