/*
 * The grid collage: the cells of a layout template, each showing one photo (the i-th photo in the
 * i-th cell) centre-cropped inside a rounded outline. The template's cells are fractions
 * [left, top, right, bottom] of the area left inside the outer padding; the space setting keeps
 * neighbouring cells apart and the radius setting rounds their corners (all three 0..100, as
 * thousandths of the view's short side, or for the radius as a share of half the cell's short
 * side). A border of the chosen colour and width (borderRatio thousandths of the short side) is
 * drawn around every cell; colour 0 is no border.
 *
 * Touch: a tap on a cell selects it and tells the listener, a tap beside the cells clears the
 * selection; a drag moves the touched photo inside its cell (snapping to the centre lines), two
 * fingers zoom the selected one, and a drag released over another cell swaps the two photos.
 * After "swap" from the single-photo menu (action SWAP2) the next tapped cell swaps with the
 * selected one.
 * Filters chosen while a photo is selected go to that photo, otherwise to every photo.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.utils.AppSettings;
import com.prisario.photoeditor.view.collage.template.Template;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adjust.AdjustFilter;
import adjust.AdjustItem;
import edit.EditHistory;

public class CollageView extends View {
    /** A move closer than this to a centre line of the cell snaps onto it, in pixels. */
    private static final float SNAP_DISTANCE = 10f;

    private final List<CollagePhoto> collagePhotos = new ArrayList<>();
    /** Cells in drawing order; a cell keeps its index into the template (and the photos). */
    private final List<Cell> layouts = new ArrayList<>();
    private Template template;
    private Cell currentLayout;
    /** Cell after which the next added photo goes (add mode), else photos are appended. */
    private Cell addTargetLayout;
    private CollageOperateListener operateListener;
    private CollageAction action = CollageAction.NONE;

    private int padding;
    private int space;
    private int radius;
    private int borderColor;
    private boolean pickerBorderColor;
    private int borderRatio;

    private boolean adjusting;
    private boolean output;
    private boolean loadingPhoto;
    private boolean swapEnabled = true;
    private boolean moveEnabled = true;
    private boolean adjustEnabled = true;

    private AdjustItem filter;
    private int filterSetPosition;
    private AdjustFilter adjustFilter;
    private AdjustItem glitchFilter;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private Cell downLayout;
    private float downX, downY, lastX, lastY;
    private float lastSpacing;
    private boolean moved;

    public CollageView(Context context) {
        this(context, null);
    }

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        selectPaint.setColor(0xffffc107);
        // The margins carry over from the last collage.
        padding = AppSettings.getInstance().getPaddingProgress();
        space = AppSettings.getInstance().getSpaceProgress();
        radius = AppSettings.getInstance().getRadiusProgress();
    }

    public void setOperateListener(CollageOperateListener listener) {
        operateListener = listener;
    }

    // Photos and template.

    public List<CollagePhoto> getCollagePhotos() {
        return collagePhotos;
    }

    public void setCollagePhotos(List<CollagePhoto> photos) {
        collagePhotos.clear();
        collagePhotos.addAll(photos);
        loadBitmaps();
    }

    public Template getTemplate() {
        return template;
    }

    /**
     * Lays the photos out in the template's cells, in order; the selection is cleared. A null
     * template (none for this photo count) leaves the collage as it is.
     */
    public void setTemplate(Template template) {
        if (template == null || template.getCells() == null) {
            return;
        }
        this.template = template;
        layouts.clear();
        currentLayout = null;
        addTargetLayout = null;
        action = CollageAction.NONE;
        for (List<Float> cell : template.getCells()) {
            layouts.add(new Cell(layouts.size(), new RectF(cell.get(0), cell.get(1), cell.get(2), cell.get(3))));
        }
        relayout();
        loadBitmaps();
        if (operateListener != null) {
            operateListener.onCollageChanged();
        }
    }

    public List<CollageLayout> getCollageLayouts() {
        return new ArrayList<CollageLayout>(layouts);
    }

    public boolean isLoadingPhoto() {
        return loadingPhoto;
    }

    /**
     * Decodes every photo again (a crop or an edit changed its file) into its cell.
     */
    public void loadBitmaps() {
        loadingPhoto = true;
        for (Cell cell : layouts) {
            CollagePhoto photo = cell.index < collagePhotos.size() ? collagePhotos.get(cell.index) : null;
            cell.setImage(photo == null ? null : decode(photo));
        }
        loadingPhoto = false;
        refresh();
    }

    /**
     * The photo's file with its turn and flips, at most about twice the view's long side across.
     */
    private Bitmap decode(CollagePhoto photo) {
        int max = Math.max(Math.max(getWidth(), getHeight()), 540) * 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getRealPath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > max) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getRealPath(), options);
        EditHistory edits = photo.getTransformation();
        if (bitmap != null && (edits.getRotation() != 0 || edits.isFlipHorizontal() || edits.isFlipVertical())) {
            Matrix matrix = new Matrix();
            matrix.postScale(edits.isFlipHorizontal() ? -1 : 1, edits.isFlipVertical() ? -1 : 1);
            matrix.postRotate(edits.getRotation());
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /** The next added photo goes after the selected cell's photo. */
    public void setAddCurrentLayout() {
        addTargetLayout = currentLayout;
    }

    public void addPhoto(CollagePhoto photo) {
        int index = addTargetLayout == null ? collagePhotos.size() : Math.min(addTargetLayout.index + 1, collagePhotos.size());
        collagePhotos.add(index, photo);
        addTargetLayout = null;
        if (operateListener != null) {
            operateListener.onPhotoAdded();
        }
    }

    /** Removes the last photo of the same picture. */
    public void deletePhoto(CollagePhoto photo) {
        for (int i = collagePhotos.size() - 1; i >= 0; i--) {
            if (collagePhotos.get(i).getPhoto().equals(photo.getPhoto())) {
                collagePhotos.remove(i);
                photoRemoved();
                return;
            }
        }
    }

    public void deleteCurrentPhoto() {
        CollagePhoto photo = getCurrentPhoto();
        if (photo != null) {
            collagePhotos.remove(photo);
            photoRemoved();
        }
    }

    private void photoRemoved() {
        currentLayout = null;
        addTargetLayout = null;
        if (operateListener != null) {
            operateListener.onPhotoRemoved();
        }
    }

    /** Puts the photo in the selected cell, in place of its photo. */
    public void replacePhoto(CollagePhoto photo) {
        if (currentLayout == null || currentLayout.index >= collagePhotos.size()) {
            return;
        }
        collagePhotos.set(currentLayout.index, photo);
        currentLayout.resetToOriginal();
        currentLayout.setImage(decode(photo));
        refresh();
        if (operateListener != null) {
            operateListener.onCollageChanged();
        }
    }

    /** Drops the photos whose file was deleted meanwhile (the last one stays). */
    public void checkPhotoExists() {
        boolean removed = false;
        for (int i = collagePhotos.size() - 1; i >= 0 && collagePhotos.size() > 1; i--) {
            if (!new File(collagePhotos.get(i).getRealPath()).exists()) {
                collagePhotos.remove(i);
                removed = true;
            }
        }
        if (removed) {
            photoRemoved();
        }
    }

    // Selection.

    public CollageLayout getCurrentLayout() {
        return currentLayout;
    }

    public CollagePhoto getCurrentPhoto() {
        if (currentLayout == null || currentLayout.index >= collagePhotos.size()) {
            return null;
        }
        return collagePhotos.get(currentLayout.index);
    }

    public void setCurrentLayoutNull() {
        currentLayout = null;
        action = CollageAction.NONE;
        refresh();
    }

    public CollageAction getAction() {
        return action;
    }

    /** The next tapped cell swaps its photo with the selected cell's. */
    public void setSwapAction() {
        if (currentLayout != null) {
            action = CollageAction.SWAP2;
        }
    }

    private void swap(Cell from, Cell to) {
        if (from.index >= collagePhotos.size() || to.index >= collagePhotos.size()) {
            return;
        }
        CollagePhoto photo = collagePhotos.get(from.index);
        collagePhotos.set(from.index, collagePhotos.get(to.index));
        collagePhotos.set(to.index, photo);
        Bitmap bitmap = from.bitmap;
        from.setImage(to.bitmap);
        to.setImage(bitmap);
        from.resetToOriginal();
        to.resetToOriginal();
        if (operateListener != null) {
            operateListener.onCollageChanged();
        }
    }

    public void setSwapEnabled(boolean swapEnabled) {
        this.swapEnabled = swapEnabled;
    }

    public void setMoveEnabled(boolean moveEnabled) {
        this.moveEnabled = moveEnabled;
    }

    public void setAdjustEnabled(boolean adjustEnabled) {
        this.adjustEnabled = adjustEnabled;
    }

    /** Keeps the selected cell's move, zoom and turn as the state a reset goes back to. */
    public void saveSingleOperation() {
        if (currentLayout != null) {
            currentLayout.saveState();
        }
    }

    // Margins and border.

    /** Outer padding, 0..100. */
    public void setPadding(int padding) {
        this.padding = padding;
        relayout();
    }

    /** Space between cells, 0..100. */
    public void setSpace(int space) {
        this.space = space;
        relayout();
    }

    /** Corner radius, 0..100. */
    public void setRadius(int radius) {
        this.radius = radius;
        relayout();
    }

    public boolean isAdjusting() {
        return adjusting;
    }

    /** While a margin bar is dragged the guide lines show every cell's outline. */
    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
        refresh();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean isPickerBorderColor() {
        return pickerBorderColor;
    }

    /** picker: the colour came from the colour picker rather than the list. */
    public void setBorderColor(int color, boolean picker) {
        borderColor = color;
        pickerBorderColor = picker;
        refresh();
    }

    public int getBorderRatio() {
        return borderRatio;
    }

    public void setBorderRatio(int borderRatio) {
        this.borderRatio = borderRatio;
        refresh();
    }

    /** Output mode draws no selection mark, for saving. */
    public void setOutput(boolean output) {
        this.output = output;
        invalidate();
    }

    /** The collage as drawn now, for the colour picker to sample. */
    public Bitmap createColorPickerBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        boolean wasOutput = output;
        output = true;
        draw(new Canvas(bitmap));
        output = wasOutput;
        return bitmap;
    }

    // Filters: with a photo selected they change only that photo, otherwise all photos.

    public AdjustItem getFilter() {
        CollagePhoto photo = getCurrentPhoto();
        return photo != null ? photo.getFilter() : filter;
    }

    public int getFilterSetPosition() {
        CollagePhoto photo = getCurrentPhoto();
        return photo != null ? photo.getFilterSetPosition() : filterSetPosition;
    }

    public void setFilter(AdjustItem item, int setPosition) {
        CollagePhoto current = getCurrentPhoto();
        if (current != null) {
            current.setFilter(getContext(), item, setPosition);
        } else {
            filter = item;
            filterSetPosition = setPosition;
            for (CollagePhoto photo : collagePhotos) {
                photo.setFilter(getContext(), item, setPosition);
            }
        }
        invalidate();
    }

    public AdjustFilter getAdjustFilter() {
        CollagePhoto current = getCurrentPhoto();
        if (current != null) {
            AdjustItem item = current.getAdjustFilter();
            return item instanceof AdjustFilter ? (AdjustFilter) item : null;
        }
        return adjustFilter;
    }

    public void setAdjustFilter(AdjustFilter filter) {
        CollagePhoto current = getCurrentPhoto();
        if (current != null) {
            current.setAdjustFilter(getContext(), filter);
        } else {
            adjustFilter = filter;
            for (CollagePhoto photo : collagePhotos) {
                photo.setAdjustFilter(getContext(), filter);
            }
        }
        invalidate();
    }

    public AdjustItem getGlitchFilter() {
        CollagePhoto photo = getCurrentPhoto();
        return photo != null ? photo.getGlitchFilter() : glitchFilter;
    }

    public void setGlitchFilter(AdjustItem item) {
        CollagePhoto current = getCurrentPhoto();
        if (current != null) {
            current.setGlitchFilter(getContext(), item);
        } else {
            glitchFilter = item;
            for (CollagePhoto photo : collagePhotos) {
                photo.setGlitchFilter(getContext(), item);
            }
        }
        invalidate();
    }

    // Layout and drawing.

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        relayout();
    }

    /** Places every cell in the area inside the padding, apart by the space. */
    private void relayout() {
        int w = getWidth();
        int h = getHeight();
        float unit = Math.min(w, h) / 1000f;
        float pad = padding * unit;
        float halfSpace = space * unit / 2f;
        float areaW = w - 2 * pad;
        float areaH = h - 2 * pad;
        for (Cell cell : layouts) {
            RectF f = cell.location;
            // Only sides inside the area keep apart from a neighbour.
            cell.bounds.set(pad + f.left * areaW + (f.left > 0 ? halfSpace : 0),
                    pad + f.top * areaH + (f.top > 0 ? halfSpace : 0),
                    pad + f.right * areaW - (f.right < 1 ? halfSpace : 0),
                    pad + f.bottom * areaH - (f.bottom < 1 ? halfSpace : 0));
            cell.updateBounds();
        }
        refresh();
    }

    /** Redraws this view and the guide lines drawn over it. */
    private void refresh() {
        invalidate();
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof CollageGuideLineView) {
                    parent.getChildAt(i).invalidate();
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float borderWidth = Math.min(getWidth(), getHeight()) * borderRatio / 1000f;
        for (Cell cell : layouts) {
            cell.draw(canvas, false);
            if (borderColor != 0 && borderWidth > 0) {
                borderPaint.setColor(borderColor);
                borderPaint.setStrokeWidth(borderWidth + cell.borderWidth);
                canvas.drawPath(cell.path, borderPaint);
            }
        }
        if (!output && currentLayout != null) {
            canvas.drawPath(currentLayout.path, selectPaint);
        }
    }

    private Cell findLayout(float x, float y) {
        for (int i = layouts.size() - 1; i >= 0; i--) {
            if (layouts.get(i).bounds.contains(x, y)) {
                return layouts.get(i);
            }
        }
        return null;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                downLayout = findLayout(x, y);
                if (downLayout != null) {
                    downLayout.touchPoint.set(x, y);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2 && downLayout != null && downLayout == currentLayout && adjustEnabled) {
                    if (action == CollageAction.MOVE) {
                        currentLayout.onTouchUp();
                    }
                    lastSpacing = spacing(event);
                    action = CollageAction.ZOOM;
                    moved = true;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (action == CollageAction.ZOOM && event.getPointerCount() >= 2) {
                    float spacing = spacing(event);
                    if (lastSpacing > 0) {
                        currentLayout.zoom(spacing / lastSpacing, currentLayout.getCenter().x, currentLayout.getCenter().y);
                    }
                    lastSpacing = spacing;
                    refresh();
                    return true;
                }
                if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                    if (downLayout != null && moveEnabled && action != CollageAction.SWAP2) {
                        currentLayout = downLayout;
                        action = CollageAction.MOVE;
                        downLayout.saveState();
                        downLayout.startDrag();
                    }
                }
                if (action == CollageAction.MOVE && currentLayout != null) {
                    currentLayout.translate(x - lastX, y - lastY);
                    refresh();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                onTouchUp(x, y);
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (currentLayout != null) {
                    currentLayout.onTouchUp();
                }
                action = CollageAction.NONE;
                refresh();
                return true;
            default:
                return true;
        }
    }

    private void onTouchUp(float x, float y) {
        Cell upLayout = findLayout(x, y);
        if (action == CollageAction.SWAP2) {
            // The swap chosen in the menu: the tapped cell trades photos with the selected one.
            action = CollageAction.NONE;
            if (upLayout != null && currentLayout != null && upLayout != currentLayout) {
                swap(currentLayout, upLayout);
                currentLayout = upLayout;
                if (operateListener != null) {
                    operateListener.onLayoutSwitched(upLayout);
                }
            }
            refresh();
            return;
        }
        if (action == CollageAction.MOVE && currentLayout != null) {
            currentLayout.onTouchUp();
            if (swapEnabled && upLayout != null && upLayout != currentLayout) {
                // A photo dragged onto another cell swaps with it instead of moving.
                currentLayout.restoreState();
                swap(currentLayout, upLayout);
                currentLayout = upLayout;
            }
            action = CollageAction.NONE;
            refresh();
            return;
        }
        action = CollageAction.NONE;
        if (!moved) {
            if (upLayout == null) {
                currentLayout = null;
                refresh();
                if (operateListener != null) {
                    operateListener.onBlankClick();
                }
            } else {
                currentLayout = upLayout;
                refresh();
                if (operateListener != null) {
                    operateListener.onLayoutClick(upLayout);
                }
            }
        }
    }

    /**
     * One cell: its place in the template, its outline, its photo and the user's move, zoom, turn
     * and flips of the photo inside it.
     */
    private class Cell implements CollageLayout {
        final int index;
        /** Fractions of the area inside the padding. */
        final RectF location;
        final RectF bounds = new RectF();
        final Path path = new Path();
        final Region region = new Region();
        final PointF touchPoint = new PointF();
        final Matrix matrix = new Matrix();
        Bitmap bitmap;
        float offsetX;
        float offsetY;
        float scale = 1f;
        float rotation;
        boolean flipH;
        boolean flipV;
        float borderWidth;
        float aspectRatio;
        int margin;
        boolean dragging;
        boolean snapVertical;
        boolean snapHorizontal;
        /** offsetX, offsetY, scale, rotation, flipH, flipV as saveState kept them. */
        float[] saved = {0f, 0f, 1f, 0f, 0f, 0f};

        Cell(int index, RectF location) {
            this.index = index;
            this.location = location;
        }

        @Override
        public PointF getTouchPoint() {
            return touchPoint;
        }

        @Override
        public void saveState() {
            saved = new float[]{offsetX, offsetY, scale, rotation, flipH ? 1 : 0, flipV ? 1 : 0};
        }

        @Override
        public void restoreState() {
            offsetX = saved[0];
            offsetY = saved[1];
            scale = saved[2];
            rotation = saved[3];
            flipH = saved[4] != 0;
            flipV = saved[5] != 0;
            computeMatrix();
        }

        @Override
        public void restoreInitialState() {
            restoreState();
        }

        @Override
        public void resetToOriginal() {
            offsetX = 0;
            offsetY = 0;
            scale = 1f;
            rotation = 0;
            flipH = false;
            flipV = false;
            saveState();
            computeMatrix();
        }

        /** Width over height the cell's photo is fitted to; 0 fits the cell itself. */
        @Override
        public void setAspectRatio(float aspectRatio) {
            this.aspectRatio = aspectRatio;
            computeMatrix();
        }

        @Override
        public void onTouchUp() {
            endDrag();
            if (snapVertical) {
                offsetX = 0;
            }
            if (snapHorizontal) {
                offsetY = 0;
            }
            snapVertical = false;
            snapHorizontal = false;
            computeMatrix();
        }

        @Override
        public void rotate(float degree, float px, float py) {
            rotation += degree;
            computeMatrix();
        }

        @Override
        public void translate(float deltaX, float deltaY) {
            offsetX += deltaX;
            offsetY += deltaY;
            // Close to a centre line the photo snaps onto it, and the guide shows it.
            snapVertical = Math.abs(offsetX) < SNAP_DISTANCE;
            snapHorizontal = Math.abs(offsetY) < SNAP_DISTANCE;
            computeMatrix();
        }

        @Override
        public void zoom(float zoom, float px, float py) {
            // At least the cell stays covered.
            scale = Math.max(1f, Math.min(scale * zoom, 10f));
            computeMatrix();
        }

        @Override
        public void onSizeChanged(int width, int height) {
            relayout();
        }

        @Override
        public void bringToFront() {
            layouts.remove(this);
            layouts.add(this);
        }

        @Override
        public void moveToBack() {
            layouts.remove(this);
            layouts.add(0, this);
        }

        @Override
        public PointF getOrigin() {
            return new PointF(bounds.left, bounds.top);
        }

        @Override
        public PointF getCenter() {
            return new PointF(bounds.centerX(), bounds.centerY());
        }

        @Override
        public PointF getAnchor() {
            return new PointF(bounds.centerX() + (snapVertical ? 0 : offsetX), bounds.centerY() + (snapHorizontal ? 0 : offsetY));
        }

        @Override
        public void flipHorizontal() {
            flipH = !flipH;
            computeMatrix();
        }

        @Override
        public void flipVertical() {
            flipV = !flipV;
            computeMatrix();
        }

        @Override
        public RectF getBounds() {
            return bounds;
        }

        /**
         * Centre crop of the photo in the cell (or in the aspect ratio set), then the user's zoom,
         * turn, flips and move about the cell's centre.
         */
        @Override
        public void computeMatrix() {
            matrix.reset();
            if (bitmap == null || bounds.isEmpty()) {
                return;
            }
            float targetW = bounds.width();
            float targetH = aspectRatio > 0 ? targetW / aspectRatio : bounds.height();
            float fit = Math.max(targetW / bitmap.getWidth(), targetH / bitmap.getHeight()) * scale;
            matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            matrix.postScale(flipH ? -fit : fit, flipV ? -fit : fit);
            matrix.postRotate(rotation);
            PointF anchor = getAnchor();
            matrix.postTranslate(anchor.x, anchor.y);
        }

        @Override
        public void startDrag() {
            dragging = true;
        }

        @Override
        public void endDrag() {
            dragging = false;
        }

        @Override
        public boolean isDragging() {
            return dragging;
        }

        /** The cell takes the collage's border colour. */
        @Override
        public int getBorderColor() {
            return borderColor;
        }

        @Override
        public void setBorderColor(int color) {
            borderColor = color;
        }

        /** Extra border width of this cell, added to the collage's border. */
        @Override
        public void setBorderWidth(float borderWidth) {
            this.borderWidth = borderWidth;
        }

        @Override
        public float getRotation() {
            return rotation;
        }

        /** Inset of this cell's photo, percent of half its short side. */
        @Override
        public void setMargin(int marginPercent) {
            margin = marginPercent;
            updateBounds();
        }

        @Override
        public void unselect() {
            if (currentLayout == this) {
                currentLayout = null;
            }
        }

        @Override
        public boolean isSnapVertical() {
            return snapVertical;
        }

        @Override
        public boolean isSnapHorizontal() {
            return snapHorizontal;
        }

        @Override
        public Region getRegion() {
            return region;
        }

        /** Rebuilds the outline (rounded by the radius setting) and region from the bounds. */
        @Override
        public void updateBounds() {
            RectF rect = new RectF(bounds);
            float inset = Math.min(rect.width(), rect.height()) / 2f * margin / 100f;
            rect.inset(inset, inset);
            float corner = cornerRadius(rect);
            path.reset();
            path.addRoundRect(rect, corner, corner, Path.Direction.CW);
            region.set(new Rect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));
            computeMatrix();
        }

        @Override
        public boolean isScalable() {
            return bitmap != null;
        }

        @Override
        public void setImage(Bitmap bitmap) {
            this.bitmap = bitmap;
            computeMatrix();
        }

        @Override
        public boolean isRotatable() {
            return bitmap != null;
        }

        @Override
        public void draw(Canvas canvas, boolean check) {
            if (bitmap == null || (check && !isVisible())) {
                return;
            }
            canvas.save();
            canvas.clipPath(path);
            canvas.drawBitmap(bitmap, matrix, paint);
            canvas.restore();
        }

        @Override
        public void clearBitmap() {
            setImage(null);
        }

        @Override
        public boolean isVisible() {
            return bitmap != null && !bounds.isEmpty();
        }

        @Override
        public Bitmap getBitmap() {
            return bitmap;
        }

        @Override
        public boolean isLocked() {
            return !adjustEnabled;
        }

        @Override
        public Path getPath() {
            return path;
        }
    }

    /** Corner radius in pixels of the radius setting (0..100): up to half the short side. */
    private float cornerRadius(RectF rect) {
        return Math.min(rect.width(), rect.height()) / 2f * radius / 100f;
    }
}
