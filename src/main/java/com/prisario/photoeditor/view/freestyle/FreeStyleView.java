/*
 * A touch-driven collage canvas that draws a set of photo items the user can drag, scale, rotate,
 * select, bring to front and delete. Photos live in a holder list, and each item refers to its
 * photo by index into that list, so every add, delete and template change must keep those indices
 * in step. Bitmaps are loaded off the UI thread by loadBitmaps and handed to the items on the UI
 * thread by refreshLayoutPhoto. Touch events drive a small state machine (NONE, DOWN, MOVE, ZOOM)
 * that decides whether a gesture is a tap, a drag or a scale/rotate. Filter, adjust and glitch
 * changes go to the selected photo, or to all photos when none is selected.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.utils.CollectionUtils;
import com.prisario.photoeditor.utils.GeometryUtil;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.view.freestyle.template.LayoutInfo;
import com.prisario.photoeditor.view.freestyle.template.Template;
import com.lb.library.DensityUtil;
import com.lb.library.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.ResourceIds;
import executor.BackgroundExecutor;
import adjust.AdjustFilter;
import adjust.AdjustItem;

/**
 * 自由拼图视图
 */
public class FreeStyleView extends View {
    // 抗锯齿
    private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Random random = new Random();
    /**
     * Shared with the caller that passes it in. Item photo indices point into this list.
     */
    private List<FreestylePhotoHolder> freestylePhotos;//图片数据
    /**
     * Order is both draw order and hit-test priority: the last item is drawn on top and wins a
     * touch.
     */
    private List<FreestyleItem> freestyleLayouts;//所有的布局
    /**
     * Null when nothing is selected. While set, onDraw adds the outline and the delete and zoom
     * handles.
     */
    private FreestyleItem currentLayout;//当前操作的模板布局
    private AdjustFilter adjustFilter;
    private AdjustItem filter;
    private int filterSetPosition;
    private AdjustItem glitchFilter;
    private Template template;
    private int viewWidth;
    private int viewHeight;
    private FreestyleActivity activity;

    /**
     * Starts as null until the first touch, so getAction can return null.
     */
    private TouchAction action;
    /**
     * Set by any change that reloads bitmaps. Cleared only on the UI thread once the reload has
     * been applied to the items.
     */
    private boolean isLoadingPhoto;
    private boolean isPickerBorderColor;
    /**
     * Border width as a percent of borderMaxWidth.
     */
    private int borderRatio = 20;
    private int borderColor = Color.WHITE;
    private int borderWidth;
    private int borderMaxWidth;
    private Paint selectBorderPaint;
    private Path selectBorderPath = new Path();
    private Drawable deleteDrawable;
    private Drawable zoomDrawable;
    private int drawableSize;
    //操作监听
    private FreestyleOperateListener operateListener;

    public FreeStyleView(Context context) {
        this(context, null);
    }

    public FreeStyleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be a FreestyleActivity, or the cast throws ClassCastException. Software
     * layering is set here, before any drawing.
     */
    public FreeStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (FreestyleActivity) context;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        freestyleLayouts = new ArrayList<>();
        borderMaxWidth = DensityUtil.dp2px(context, 24f);
        // Integer math truncates. At density 3, 24dp is 72px, and 72*20/100 gives 14px.
        borderWidth = borderMaxWidth * borderRatio / 100;
        selectBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectBorderPaint.setColor(androidx.core.content.ContextCompat.getColor(context, ColorRes.selectBorder));
        selectBorderPaint.setStyle(Paint.Style.STROKE);
        selectBorderPaint.setStrokeWidth(DensityUtil.dp2px(context, 2f));
        // mutate() gives each drawable its own state, so setBounds and draw here do not change
        // other users of the same resource.
        deleteDrawable = androidx.core.content.ContextCompat.getDrawable(context, DrawableRes.deleteIcon).mutate();
        zoomDrawable = androidx.core.content.ContextCompat.getDrawable(context, DrawableRes.zoomIcon).mutate();
        drawableSize = DensityUtil.dp2px(context, 35f);
    }


    /**
     * Any pending click is removed first, so two quick taps lead to at most one click callback.
     * The click fires 250ms after a tap ends.
     */
    private void captureClickEvent(boolean isStart) {
        removeCallbacks(clickRunnable);
        if (isStart) {
            postDelayed(clickRunnable, 250);
        }
    }

    /**
     * Handle hit-testing reads the bounds set by the last onDraw, so handles only react while an
     * item is selected and drawn. A second finger only turns an active drag or press into ZOOM.
     */
    private void downEvent(MotionEvent event) {
        if (event.getPointerCount() == 1) {//单点
            onePoint.x = event.getX(0);
            onePoint.y = event.getY(0);
            if (currentLayout != null) {//选中模板布局的时候
                //查看是否在删除按钮上
                Drawable drawable = findDownAtDrawable(onePoint.x, onePoint.y);
                if (drawable == deleteDrawable) {//删除照片
                    deleteCurrentPhoto();
                    return;
                } else if (drawable == zoomDrawable) {
                    action = TouchAction.ZOOM;
                    return;
                }
            }
            //查看是否在当前照片上
            currentLayout = findDownAtCollageLayout(onePoint.x, onePoint.y);
            if (currentLayout != null) {//点中
                action = TouchAction.DOWN;
                if (operateListener != null) {
                    operateListener.onLayoutSelected(currentLayout);
                }
            } else {//没点中
                action = TouchAction.NONE;
                if (operateListener != null) {
                    operateListener.onLayoutUnselected();
                }
            }
        } else if (event.getPointerCount() == 2) {//双点
            onePoint.x = event.getX(0);
            onePoint.y = event.getY(0);
            twoPoint.x = event.getX(1);
            twoPoint.y = event.getY(1);
            if (action == TouchAction.DOWN || action == TouchAction.MOVE) {
                action = TouchAction.ZOOM;
            }
        }
    }

    /**
     * A press becomes a drag only after more than 5px of travel on either axis; smaller jitter is
     * ignored and stays DOWN. All motion is applied as deltas since the previous event, which is
     * why onePoint and twoPoint are refreshed at the end of each branch.
     */
    private void moveEvent(MotionEvent event) {
        if (event.getPointerCount() == 1) {//单点
            if (action == TouchAction.DOWN) {
                if (Math.abs(event.getX(0) - onePoint.x) > 5 || Math.abs(event.getY(0) - onePoint.y) > 5) {
                    action = TouchAction.MOVE;
                } else {
                    return;
                }
            }
            if (action == TouchAction.MOVE) {
                if (currentLayout != null) {
                    if (currentLayout.getPhotoIndex() >= 0) {
                        //这里算出偏移量
                        currentLayout.translate(event.getX(0) - onePoint.x, event.getY(0) - onePoint.y);
                    }
                }
            } else if (action == TouchAction.ZOOM) {
                if (currentLayout != null) {
                    //计算缩放比
                    float[] centerPoint = currentLayout.getMappedCenter();
                    // One-finger zoom from the handle measures the finger against the item's
                    // mapped center, and both scale and rotation pivot on that center.
                    float scale = GeometryUtil.getScale(centerPoint[0], centerPoint[1], onePoint.x, onePoint.y, event.getX(0), event.getY(0));
                    currentLayout.postScale(scale, centerPoint[0], centerPoint[1]);
                    float rotate = GeometryUtil.getRotation(centerPoint[0], centerPoint[1], onePoint.x, onePoint.y, event.getX(0), event.getY(0));
                    currentLayout.postRotate(rotate, centerPoint[0], centerPoint[1]);
                }
            }
            onePoint.x = event.getX(0);
            onePoint.y = event.getY(0);
        } else if (event.getPointerCount() == 2) {//双点
            if (action == TouchAction.ZOOM) {
                if (currentLayout != null && currentLayout.getPhotoIndex() >= 0) {
                    //计算缩放比
                    float scale = GeometryUtil.getTwoPointScale(onePoint.x, onePoint.y, twoPoint.x, twoPoint.y, event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    currentLayout.postScale(scale, (onePoint.x + twoPoint.x) / 2, (onePoint.y + twoPoint.y) / 2);
                    float rotate = GeometryUtil.getTwoPointRotation(onePoint.x, onePoint.y, twoPoint.x, twoPoint.y, event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    currentLayout.postRotate(rotate, (onePoint.x + twoPoint.x) / 2, (onePoint.y + twoPoint.y) / 2);
                }
            }
            onePoint.x = event.getX(0);
            onePoint.y = event.getY(0);
            twoPoint.x = event.getX(1);
            twoPoint.y = event.getY(1);
        }
    }

    /**
     * Only a touch that never left DOWN counts as a tap. Drags and zooms end without a click.
     */
    private void upEvent(MotionEvent event) {
        if (action == TouchAction.DOWN) {
            // 捕获点击事件
            captureClickEvent(true);
        }
        action = TouchAction.NONE;
    }


    protected PointF onePoint = new PointF();
    protected PointF twoPoint = new PointF();

    /**
     * Moving the item to the end of the list draws it on top and makes it the first hit for later
     * touches.
     */
    private Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentLayout != null && operateListener != null) {
                //这里需要改变次序
                freestyleLayouts.remove(currentLayout);
                freestyleLayouts.add(currentLayout);
                invalidate();
                operateListener.onLayoutClicked(currentLayout);
            }
        }
    };

    /**
     * A negative index means no photo is attached, so nothing is deleted.
     */
    private void deleteCurrentPhoto() {
        if (currentLayout != null && currentLayout.getPhotoIndex() >= 0) {
            isLoadingPhoto = true;
            int index = currentLayout.getPhotoIndex();
            if (index >= 0) {
                deletePhoto(index);
            }
        }
    }

    /**
     * Items above the removed index shift down by one. For example, with photos [A, B, C],
     * deleting index 1 turns an item that pointed at 2 into one that points at 1. The item that
     * showed the removed photo is dropped, and so is the selection if it was that item. The
     * bitmaps are then reloaded.
     */
    private void deletePhoto(int index) {
        isLoadingPhoto = true;
        //删除后，就需要再次添加新的模板
        template = null;
        //移除数据源
        freestylePhotos.remove(index);
        //刷新应用了的数据源
        FreestyleItem deleteLayout = null;
        for (FreestyleItem layout : freestyleLayouts) {
            if (layout.getPhotoIndex() == index) {//如果对应的布局，就表示是当前要移除的布局
                deleteLayout = layout;
            } else {
                if (layout.getPhotoIndex() > index) {
                    layout.setPhotoIndex(layout.getPhotoIndex() - 1);
                }
            }
        }
        freestyleLayouts.remove(deleteLayout);
        if (currentLayout == deleteLayout) {
            currentLayout = null;
            if (operateListener != null) {
                operateListener.onLayoutUnselected();
            }
        }
        loadBitmaps();
        if (operateListener != null) {
            operateListener.onPhotoDeleted();
        }
    }

    /**
     * The list is kept by reference, so later adds and deletes here change the caller's list too.
     */
    public void setFreestylePhotos(List<FreestylePhotoHolder> freestylePhotos) {
        this.freestylePhotos = freestylePhotos;
        //加载数据
        loadBitmaps();
    }

    /**
     * 在后台加载所有图片的位图，完成后刷新布局
     */
    public void loadBitmaps() {
        activity.processing(true);
        if (!CollectionUtils.isEmpty(freestylePhotos)) {
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Bitmaps load one after another. The photo count is passed to the loader with
                    // each photo's data and edit history.
                    for (FreestylePhotoHolder info : freestylePhotos) {
                        try {
                            info.setBitmap(GlideImageUtils.loadBitmap(activity, freestylePhotos.size(), info.getData(), info.getEditHistory()));
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                            info.setBitmap(null);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                    // Items are only given new bitmaps on the UI thread, after all loads in this
                    // run have finished.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayoutPhoto();
                            activity.processing(false);
                            isLoadingPhoto = false;
                        }
                    });
                }
            });
        } else {
            refreshLayoutPhoto();
            activity.processing(false);
            isLoadingPhoto = false;
        }
    }

    public List<FreestylePhotoHolder> getFreestylePhotos() {
        return freestylePhotos;
    }

    @Override
    public void invalidate() {
        // The container view is redrawn too, so anything it paints stays in sync with this view.
        // It is not there yet while the layout is inflated (setLayerType invalidates).
        super.invalidate();
        View container = activity.findViewById(ResourceIds.freestyleContainer);
        if (container != null) {
            container.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The draw filter turns on anti-aliasing and bitmap filtering for every item drawn here.
        canvas.setDrawFilter(mDrawFilter);
        for (FreestyleItem layout : freestyleLayouts) {
            // Passing true draws items in on-screen mode; createColorPickerBitmap passes false.
            layout.draw(canvas, true);
        }
        if (currentLayout != null) {
            float[] points = currentLayout.getMappedCorners();
            selectBorderPath.reset();
            // The corner pairs are joined in the order 0, 1, 3, 2 and closed. The delete handle is
            // centered on pair 0 and the zoom handle on pair 3.
            selectBorderPath.moveTo(points[0], points[1]);
            selectBorderPath.lineTo(points[2], points[3]);
            selectBorderPath.lineTo(points[6], points[7]);
            selectBorderPath.lineTo(points[4], points[5]);
            selectBorderPath.close();
            canvas.drawPath(selectBorderPath, selectBorderPaint);
            // The delete handle is hidden when only one item is left, and findDownAtDrawable uses
            // the same check.
            if (freestyleLayouts.size() > 1) {
                deleteDrawable.setBounds((int) (points[0] - drawableSize / 2f), (int) (points[1] - drawableSize / 2f), (int) (points[0] + drawableSize / 2f), (int) (points[1] + drawableSize / 2f));
                deleteDrawable.draw(canvas);
            }
            zoomDrawable.setBounds((int) (points[6] - drawableSize / 2f), (int) (points[7] - drawableSize / 2f), (int) (points[6] + drawableSize / 2f), (int) (points[7] + drawableSize / 2f));
            zoomDrawable.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Items built before the first layout get 0x0 sizes, and this call corrects them.
        for (FreestyleItem layout : freestyleLayouts) {
            layout.setViewSize(viewWidth, viewHeight);
        }
    }

    /**
     * 查找按下了哪个
     */
    private FreestyleItem findDownAtCollageLayout(float x, float y) {
        FreestyleItem layout = null;
        for (FreestyleItem item : freestyleLayouts) {
            if (item.contains((int) x, (int) y)) {
                layout = item;
            }
        }
        return layout;
    }

    /**
     * Zoom is checked first, so where the two handles overlap, zoom wins.
     */
    private Drawable findDownAtDrawable(float x, float y) {
        if (zoomDrawable.getBounds().contains((int) x, (int) y)) {
            return zoomDrawable;
        }
        if (freestyleLayouts.size() > 1 && deleteDrawable.getBounds().contains((int) x, (int) y)) {
            return deleteDrawable;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downEvent(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                downEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                moveEvent(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, the remaining finger becomes onePoint. Without
                // this, the next one-finger move would take its delta from the lifted finger and
                // jump. action stays ZOOM, so one finger then scales and rotates around the item
                // center.
                if (event.getPointerCount() == 2) {
                    int remain = event.getActionIndex() == 0 ? 1 : 0;
                    onePoint.x = event.getX(remain);
                    onePoint.y = event.getY(remain);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                upEvent(event);
                break;
        }
        // Every event redraws and is consumed, so this view receives the whole gesture.
        invalidate();
        return true;
    }

    /**
     * The template is dropped because the item set no longer matches it. The new item gets size
     * 0.4, a center of 0.2 to 0.7 in steps of 0.1 on each axis, and a tilt of -5, 0 or 5 degrees
     * from (nextInt(3) - 1) * 5.
     */
    public void addPhoto(FreestylePhotoHolder photoHolder) {
        isLoadingPhoto = true;
        //当添加新照片的时候，重置掉模板
        template = null;
        freestylePhotos.add(photoHolder);
        //构造布局
        LayoutInfo layoutInfo = new LayoutInfo();
        layoutInfo.setType(0);
        layoutInfo.setCenterX(0.2f + random.nextInt(6) / 10f);
        layoutInfo.setCenterY(0.2f + random.nextInt(6) / 10f);
        layoutInfo.setSize(0.4f);
        layoutInfo.setRotate((random.nextInt(3) - 1) * 5);
        FreestyleItem layout = new FreestyleItem(activity, this, layoutInfo, viewWidth, viewHeight);
        layout.setBorderColor(borderColor);
        layout.setBorderWidth(borderWidth);
        // indexOf returns the first equal holder; for a holder just appended and not present
        // before, that is the last index.
        layout.setPhotoIndex(freestylePhotos.indexOf(photoHolder));
        freestyleLayouts.add(layout);
        loadBitmaps();
        if (operateListener != null) {
            operateListener.onPhotoAdded();
        }
    }

    /**
     * 刷新所有的图片
     */
    public void refreshLayoutPhoto() {
        for (int i = 0; i < freestyleLayouts.size(); i++) {
            FreestyleItem layout = freestyleLayouts.get(i);
            // A negative index, an index out of range or a null photo list gives the item a null
            // bitmap.
            layout.setBitmap(freestylePhotos != null && layout.getPhotoIndex() >= 0 && layout.getPhotoIndex() < freestylePhotos.size() ? freestylePhotos.get(layout.getPhotoIndex()).getBitmap() : null);
        }
        invalidate();
    }

    public void setOperateListener(FreestyleOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    public TouchAction getAction() {
        return action;
    }

    public FreestyleItem getCurrentLayout() {
        return currentLayout;
    }

    public Template getTemplate() {
        return template;
    }

    /**
     * Stores the template without rebuilding items, unlike setTemplate.
     */
    public void setRestoreTemplate(Template template) {
        this.template = template;
    }

    /**
     * Items are rebuilt from the template's layout infos. Slot i gets photo i only while i is less
     * than the photo count, so with five slots and three photos, slots 3 and 4 keep their default
     * index. The selection moves to the new item that shows the same photo.
     */
    public void setTemplate(Template template) {
        this.template = template;
        freestyleLayouts.clear();
        for (LayoutInfo layoutInfo : template.getLayoutInfo()) {
            FreestyleItem freestyleItem = new FreestyleItem(activity, this, layoutInfo, viewWidth, viewHeight);
            freestyleItem.setBorderColor(borderColor);
            freestyleItem.setBorderWidth(borderWidth);
            freestyleLayouts.add(freestyleItem);
        }
        if (!CollectionUtils.isEmpty(freestylePhotos)) {
            for (int index = 0; index < freestyleLayouts.size(); index++) {
                if (index < freestylePhotos.size()) {
                    freestyleLayouts.get(index).setPhotoIndex(index);
                }
            }
        }
        if (currentLayout != null) {
            int currentIndex = currentLayout.getPhotoIndex();
            for (int i = 0; i < freestyleLayouts.size(); i++) {
                if (currentIndex == freestyleLayouts.get(i).getPhotoIndex()) {
                    currentLayout = freestyleLayouts.get(i);
                    break;
                }
            }
        }
        loadBitmaps();
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * The width is reapplied as well, so every item ends up with both current border values.
     */
    public void setBorderColor(int borderColor, boolean isPickerColor) {
        this.borderColor = borderColor;
        this.isPickerBorderColor = isPickerColor;
        for (FreestyleItem layout : freestyleLayouts) {
            layout.setBorderColor(borderColor);
            layout.setBorderWidth(borderWidth);
        }
        invalidate();
    }

    public int getBorderRatio() {
        return borderRatio;
    }

    /**
     * The ratio is a percent of borderMaxWidth; the same truncating formula is used as in the
     * constructor.
     */
    public void setBorderRatio(int borderRatio) {
        this.borderRatio = borderRatio;
        borderWidth = borderMaxWidth * borderRatio / 100;
        for (FreestyleItem layout : freestyleLayouts) {
            layout.setBorderColor(borderColor);
            layout.setBorderWidth(borderWidth);
        }
        invalidate();
    }

    public void setCurrentLayoutNull() {
        if (currentLayout != null) {
            currentLayout = null;
            invalidate();
            if (operateListener != null) {
                operateListener.onLayoutUnselected();
            }
        }
    }

    /**
     * The view must be laid out first, because createBitmap throws for zero width or height. Items
     * are drawn with false, and no selection outline or handles are added.
     */
    public Bitmap createColorPickerBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(mDrawFilter);
        if (freestyleLayouts != null) {
            for (FreestyleItem layout : freestyleLayouts) {
                layout.draw(canvas, false);
            }
        }
        return bitmap;
    }

    public boolean isPickerBorderColor() {
        return isPickerBorderColor;
    }


    public boolean isLoadingPhoto() {
        return isLoadingPhoto;
    }

    /**
     * Returns null when nothing is selected or the selected item's index is outside the photo
     * list.
     */
    public FreestylePhotoHolder getCurrentPhoto() {
        if (currentLayout != null && currentLayout.getPhotoIndex() >= 0 && currentLayout.getPhotoIndex() < freestylePhotos.size()) {
            return freestylePhotos.get(currentLayout.getPhotoIndex());
        }
        return null;
    }

    /**
     * 应用滤镜
     */
    public void setFilter(AdjustItem filter, int filterSetPosition) {
        activity.processing(true);
        FreestylePhotoHolder current = getCurrentPhoto();
        if (current == null) {
            this.filter = filter;
            this.filterSetPosition = filterSetPosition;
            for (FreestylePhotoHolder info : freestylePhotos) {
                info.setFilter(activity, filter, filterSetPosition);
            }
        } else {
            current.setFilter(activity, filter, filterSetPosition);
        }
        loadBitmaps();
    }

    /**
     * 应用调整
     */
    public void setAdjustFilter(AdjustFilter adjustFilter) {
        activity.processing(true);
        FreestylePhotoHolder current = getCurrentPhoto();
        if (current == null) {
            this.adjustFilter = adjustFilter;
            for (FreestylePhotoHolder info : freestylePhotos) {
                info.setAdjustFilter(activity, adjustFilter);
            }
        } else {
            current.setAdjustFilter(activity, adjustFilter);
        }
        loadBitmaps();
    }

    /**
     * 应用故障艺术
     */
    public void setGlitchFilter(AdjustItem glitchFilter) {
        activity.processing(true);
        FreestylePhotoHolder current = getCurrentPhoto();
        if (current == null) {
            this.glitchFilter = glitchFilter;
            for (FreestylePhotoHolder info : freestylePhotos) {
                info.setGlitchFilter(activity, glitchFilter);
            }
        } else {
            current.setGlitchFilter(activity, glitchFilter);
        }
        loadBitmaps();
    }

    public AdjustFilter getAdjustFilter() {
        return adjustFilter;
    }

    public AdjustItem getFilter() {
        return filter;
    }

    public int getFilterSetPosition() {
        return filterSetPosition;
    }

    public AdjustItem getGlitchFilter() {
        return glitchFilter;
    }

    /**
     * A holder is kept only if both its own data path and its photo's data path exist. If every
     * holder fails, the activity finishes and nothing is changed.
     */
    public void checkPhotoExists() {
        List<FreestylePhotoHolder> delete = new ArrayList<>();
        for (FreestylePhotoHolder holder : freestylePhotos) {
            if (!(FileUtil.exists(holder.getData()) && FileUtil.exists(holder.getPhoto().getData()))) {
                delete.add(holder);
            }
        }
        if (delete.size() > 0) {
            if (delete.size() == freestylePhotos.size()) {
                activity.finish();
                return;
            }
            isLoadingPhoto = true;
            //删除后，就需要再次添加新的模板
            template = null;
            for (FreestylePhotoHolder holder : delete) {
                // The index is looked up again for each holder, so it stays correct after earlier
                // removals in this loop have shifted the list.
                int index = freestylePhotos.indexOf(holder);
                //移除数据源
                freestylePhotos.remove(index);
                //刷新应用了的数据源
                FreestyleItem deleteLayout = null;
                for (FreestyleItem layout : freestyleLayouts) {
                    if (layout.getPhotoIndex() == index) {//如果对应的布局，就表示是当前要移除的布局
                        deleteLayout = layout;
                    } else {
                        if (layout.getPhotoIndex() > index) {
                            layout.setPhotoIndex(layout.getPhotoIndex() - 1);
                        }
                    }
                }
                freestyleLayouts.remove(deleteLayout);
                if (currentLayout == deleteLayout) {
                    currentLayout = null;
                    if (operateListener != null) {
                        operateListener.onLayoutUnselected();
                    }
                }
            }
            loadBitmaps();
            if (operateListener != null) {
                operateListener.onPhotoDeleted();
            }
        }
    }

    /**
     * The new holder takes the same index, so no item indices shift and the template is kept.
     * Nothing happens when no photo-bearing item is selected.
     */
    public void replacePhoto(FreestylePhotoHolder photoHolder) {
        if (currentLayout != null && currentLayout.getPhotoIndex() >= 0) {
            isLoadingPhoto = true;
            int index = currentLayout.getPhotoIndex();
            freestylePhotos.remove(index);
            freestylePhotos.add(index, photoHolder);
            loadBitmaps();
        }
    }

    /**
     * Matches by the photo object's equals. If several holders match, the last match is the one
     * deleted. With no match, nothing happens.
     */
    public void deletePhoto(FreestylePhotoHolder photoHolder) {
        int index = -1;
        for (FreestylePhotoHolder info : freestylePhotos) {
            if (info.getPhoto().equals(photoHolder.getPhoto())) {
                index = freestylePhotos.indexOf(info);
            }
        }
        if (index >= 0) {
            deletePhoto(index);
        }
    }
}
