/*
 * The poster editor's canvas: a template's photo slots, each showing one photo centre-cropped
 * and moved, turned or zoomed by the single-photo menus, with the template's frame picture drawn
 * over all of them. Slots are fractions [left, top, right, bottom] of the template, and the view
 * keeps the template's aspect ratio.
 */
package com.prisario.photoeditor.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.entity.TemplatePhoto;

import java.util.ArrayList;
import java.util.List;

import adjust.AdjustFilter;
import adjust.AdjustItem;

public class TemplateViewGroup extends FrameLayout {

    /** Told when a slot is tapped (its photo) or the selection is cleared (null). */
    public interface OnTemplateSelectListener {
        void onSelect(TemplatePhoto photo);
    }

    /**
     * One slot: its place in the template, its photo and the user's move / turn / zoom of it.
     */
    public static class TemplateView {
        private final RectF location;
        private TemplatePhoto photo;
        private Bitmap bitmap;
        private float putDegrees;
        private float scale = 1f;
        private float offsetX;
        private float offsetY;
        /** State kept by saveSingleOperation, restored by resetSingleOperation. */
        private float[] saved = {0f, 1f, 0f, 0f};
        /** Counts the loads of this slot, so only the latest one is shown. */
        private int loadCount;

        TemplateView(RectF location) {
            this.location = location;
        }

        public float getPutDegrees() {
            return putDegrees;
        }
    }

    private static final float ZOOM_STEP = 1.1f;
    /** A move button shifts the photo by this part of its slot's width. */
    private static final float MOVE_STEP = 0.05f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<TemplateView> templateViews = new ArrayList<>();
    private float ratio = 1f;
    private Bitmap frameBitmap;
    private TemplateView currentView;
    /** Slot the next added photo goes to (add mode), else the first empty one. */
    private TemplateView addTargetView;
    private boolean swapEnabled = true;
    private TemplateView downView;
    private OnTemplateSelectListener selectListener;

    // Filters chosen for all photos while no single photo is selected.
    private AdjustItem filter;
    private int filterSetPosition = -1;
    private AdjustFilter adjustFilter;
    private AdjustItem glitchFilter;

    public TemplateViewGroup(Context context) {
        this(context, null);
    }

    public TemplateViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeWidth(4f);
        selectPaint.setColor(0xFFFF4081);
    }

    public void setOnTemplateSelectListener(OnTemplateSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Sets the template (its width / height and slots) and its frame picture; photos stay in the
     * slots they had, in order, as far as the new template has slots.
     */
    public void setTemplate(int width, int height, List<List<Float>> location, Bitmap frame) {
        List<TemplatePhoto> photos = new ArrayList<>();
        for (TemplateView view : templateViews) {
            photos.add(view.photo);
        }
        ratio = width > 0 && height > 0 ? width / (float) height : 1f;
        frameBitmap = frame;
        templateViews.clear();
        for (List<Float> slot : location) {
            templateViews.add(new TemplateView(new RectF(slot.get(0), slot.get(1), slot.get(2), slot.get(3))));
        }
        currentView = null;
        addTargetView = null;
        setPhotos(photos);
        requestLayout();
    }

    /**
     * Fills the slots in order; photos beyond the last slot are dropped.
     */
    public void setPhotos(List<TemplatePhoto> photos) {
        for (int i = 0; i < templateViews.size(); i++) {
            TemplateView view = templateViews.get(i);
            view.photo = i < photos.size() ? photos.get(i) : null;
            view.bitmap = null;
            loadPhoto(view);
        }
        invalidate();
    }

    /** The photos of the filled slots, in slot order. */
    public List<TemplatePhoto> getPhotos() {
        List<TemplatePhoto> photos = new ArrayList<>();
        for (TemplateView view : templateViews) {
            if (view.photo != null) {
                photos.add(view.photo);
            }
        }
        return photos;
    }

    public TemplatePhoto getCurrentPhoto() {
        return currentView == null ? null : currentView.photo;
    }

    public TemplateView getCurrentTemplateView() {
        return currentView;
    }

    public void setCurrentPhotoNull() {
        currentView = null;
        invalidate();
    }

    /** The slot now selected is where the next added photo goes. */
    public void setAddCurrentTemplateView() {
        addTargetView = currentView;
    }

    public void addPhoto(TemplatePhoto photo) {
        TemplateView target = addTargetView;
        if (target == null) {
            for (TemplateView view : templateViews) {
                if (view.photo == null) {
                    target = view;
                    break;
                }
            }
        }
        if (target != null) {
            addTargetView = null;
            setSlotPhoto(target, photo);
        }
    }

    public void replacePhoto(TemplatePhoto photo) {
        if (currentView != null) {
            setSlotPhoto(currentView, photo);
        }
    }

    private void setSlotPhoto(TemplateView view, TemplatePhoto photo) {
        view.photo = photo;
        view.bitmap = null;
        view.putDegrees = 0f;
        view.scale = 1f;
        view.offsetX = 0f;
        view.offsetY = 0f;
        loadPhoto(view);
        invalidate();
    }

    /**
     * Reloads the slot's photo through its edit history (rotation, flips, filters).
     */
    public void loadPhoto(final TemplateView view) {
        if (view.photo == null) {
            return;
        }
        final TemplatePhoto photo = view.photo;
        final int load = ++view.loadCount;
        Glide.with(getContext()).asBitmap().load(photo.getRealPath()).override(1080, 1080)
                .transform(photo.getTransformation()).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // A photo replaced or reloaded while loading keeps the newer load.
                        if (view.photo == photo && view.loadCount == load) {
                            view.bitmap = resource;
                            invalidate();
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    public void setSwapEnabled(boolean swapEnabled) {
        this.swapEnabled = swapEnabled;
    }

    // Filters: with a photo selected they change only that photo, otherwise all photos.

    public void setFilter(AdjustItem filter, int filterSetPosition) {
        if (currentView != null && currentView.photo != null) {
            currentView.photo.setFilter(getContext(), filter, filterSetPosition);
            loadPhoto(currentView);
            return;
        }
        this.filter = filter;
        this.filterSetPosition = filterSetPosition;
        for (TemplateView view : templateViews) {
            if (view.photo != null) {
                view.photo.setFilter(getContext(), filter, filterSetPosition);
                loadPhoto(view);
            }
        }
    }

    public AdjustItem getFilter() {
        return filter;
    }

    public int getFilterSetPosition() {
        return filterSetPosition;
    }

    public void setAdjustFilter(AdjustFilter adjustFilter) {
        if (currentView != null && currentView.photo != null) {
            currentView.photo.setAdjustFilter(getContext(), adjustFilter);
            loadPhoto(currentView);
            return;
        }
        this.adjustFilter = adjustFilter;
        for (TemplateView view : templateViews) {
            if (view.photo != null) {
                view.photo.setAdjustFilter(getContext(), adjustFilter);
                loadPhoto(view);
            }
        }
    }

    public AdjustFilter getAdjustFilter() {
        return adjustFilter;
    }

    public void setGlitchFilter(AdjustItem glitchFilter) {
        if (currentView != null && currentView.photo != null) {
            currentView.photo.setGlitchFilter(getContext(), glitchFilter);
            loadPhoto(currentView);
            return;
        }
        this.glitchFilter = glitchFilter;
        for (TemplateView view : templateViews) {
            if (view.photo != null) {
                view.photo.setGlitchFilter(getContext(), glitchFilter);
                loadPhoto(view);
            }
        }
    }

    public AdjustItem getGlitchFilter() {
        return glitchFilter;
    }

    // Single-photo operations on the selected slot.

    public void setSingleFlipH() {
        if (currentView != null && currentView.photo != null) {
            currentView.photo.hFlip(getContext());
            loadPhoto(currentView);
        }
    }

    public void setSingleFlipV() {
        if (currentView != null && currentView.photo != null) {
            currentView.photo.vFlip(getContext());
            loadPhoto(currentView);
        }
    }

    /** Turns the photo's pixels a quarter turn. */
    public void setSingleRotate() {
        if (currentView != null && currentView.photo != null) {
            currentView.photo.rotate(getContext());
            loadPhoto(currentView);
        }
    }

    /** Sets the free angle of the photo in its slot, in degrees. */
    public void setSingleRotate(float degrees) {
        if (currentView != null) {
            currentView.putDegrees = degrees;
            invalidate();
        }
    }

    public void setSingleZoomIn() {
        zoom(ZOOM_STEP);
    }

    public void setSingleZoomOut() {
        zoom(1f / ZOOM_STEP);
    }

    private void zoom(float factor) {
        if (currentView != null) {
            currentView.scale *= factor;
            invalidate();
        }
    }

    public void setSingleTranslateLeft() {
        move(-1, 0);
    }

    public void setSingleTranslateRight() {
        move(1, 0);
    }

    public void setSingleTranslateTop() {
        move(0, -1);
    }

    public void setSingleTranslateBottom() {
        move(0, 1);
    }

    private void move(int dx, int dy) {
        if (currentView != null) {
            float step = currentView.location.width() * getWidth() * MOVE_STEP;
            currentView.offsetX += dx * step;
            currentView.offsetY += dy * step;
            invalidate();
        }
    }

    /** Keeps the selected slot's angle and zoom as the state a reset goes back to. */
    public void saveSingleOperation() {
        if (currentView != null) {
            currentView.saved = new float[]{currentView.putDegrees, currentView.scale, currentView.offsetX, currentView.offsetY};
        }
    }

    public void resetSingleOperation() {
        if (currentView != null) {
            currentView.putDegrees = currentView.saved[0];
            currentView.scale = currentView.saved[1];
            currentView.offsetX = currentView.saved[2];
            currentView.offsetY = currentView.saved[3];
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size of the template's ratio that fits the space given.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height == 0 || width / (float) height < ratio) {
            height = (int) (width / ratio);
        } else {
            width = (int) (height * ratio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawTemplate(canvas, getWidth(), getHeight());
        if (currentView != null) {
            canvas.drawRect(slotRect(currentView, getWidth(), getHeight()), selectPaint);
        }
    }

    /**
     * The poster at width x height (the template's ratio), as the view shows it without the
     * selection mark: the slots, the frame, then the child layers (the drawing) scaled to fit.
     */
    public Bitmap createBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawTemplate(canvas, width, height);
        if (getWidth() > 0) {
            canvas.scale(width / (float) getWidth(), width / (float) getWidth());
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).draw(canvas);
            }
        }
        return bitmap;
    }

    private RectF slotRect(TemplateView view, int w, int h) {
        return new RectF(view.location.left * w, view.location.top * h, view.location.right * w, view.location.bottom * h);
    }

    private void drawTemplate(Canvas canvas, int w, int h) {
        if (w <= 0 || h <= 0) {
            return;
        }
        // Moves are kept in view pixels; drawing at another size scales them alike.
        float sizeScale = getWidth() > 0 ? w / (float) getWidth() : 1f;
        for (TemplateView view : templateViews) {
            if (view.bitmap == null) {
                continue;
            }
            RectF rect = slotRect(view, w, h);
            Bitmap bitmap = view.bitmap;
            // Centre crop: the photo covers its slot.
            float scale = Math.max(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight()) * view.scale;
            canvas.save();
            canvas.clipRect(rect);
            canvas.translate(rect.centerX() + view.offsetX * sizeScale, rect.centerY() + view.offsetY * sizeScale);
            canvas.rotate(view.putDegrees);
            canvas.scale(scale, scale);
            canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, paint);
            canvas.restore();
        }
        if (frameBitmap != null) {
            canvas.drawBitmap(frameBitmap, null, new RectF(0, 0, w, h), paint);
        }
    }

    private TemplateView findView(float x, float y) {
        for (TemplateView view : templateViews) {
            if (slotRect(view, getWidth(), getHeight()).contains(x, y)) {
                return view;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downView = findView(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                TemplateView upView = findView(event.getX(), event.getY());
                if (swapEnabled && downView != null && upView != null && upView != downView) {
                    // Dragging from one slot to another swaps their photos.
                    TemplatePhoto photo = downView.photo;
                    setSlotPhoto(downView, upView.photo);
                    setSlotPhoto(upView, photo);
                } else if (upView == downView) {
                    // A tap selects the slot, a tap on the selected one clears the selection.
                    currentView = upView == currentView ? null : upView;
                    invalidate();
                    if (selectListener != null) {
                        selectListener.onSelect(currentView == null ? null : currentView.photo);
                    }
                }
                downView = null;
                return true;
            default:
                return true;
        }
    }
}
