/*
 * Describes what one collage cell must support. It covers geometry (bounds, path, region, centre),
 * transforms (translate, zoom about a point, rotate, flip), save and restore of state, the drag
 * lifecycle, and drawing its bitmap. The guide-line overlay uses only its bounds, path and snap
 * and scale flags.
 */
package com.prisario.photoeditor.view.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

public interface CollageLayout {
    PointF getTouchPoint();

    void restoreState();

    void setAspectRatio(float aspectRatio);

    void onTouchUp();

    void rotate(float degree, float px, float py);

    void resetToOriginal();

    void translate(float deltaX, float deltaY);

    void onSizeChanged(int width, int height);

    void bringToFront();

    PointF getOrigin();

    void zoom(float zoom, float px, float py);

    void saveState();

    void flipHorizontal();

    RectF getBounds();

    void computeMatrix();

    void endDrag();

    void startDrag();

    int getBorderColor();

    void flipVertical();

    void moveToBack();

    float getRotation();

    void setBorderColor(int borderColor);

    void restoreInitialState();

    void setMargin(int marginPercent);

    void unselect();

    /**
     * During a move, the guide overlay draws vertical markers for this flag and horizontal ones
     * for isSnapHorizontal.
     */
    boolean isSnapVertical();

    Region getRegion();

    void setBorderWidth(float borderWidth);

    void updateBounds();

    /**
     * Zoom guide lines are drawn only when this returns true.
     */
    boolean isScalable();

    boolean isSnapHorizontal();

    void setImage(Bitmap bitmap);

    boolean isRotatable();

    boolean isDragging();

    void draw(Canvas canvas, boolean check);

    void clearBitmap();

    PointF getCenter();

    boolean isVisible();

    Bitmap getBitmap();

    boolean isLocked();

    /**
     * Stroked as a dashed outline by the guide overlay while the collage is adjusting.
     */
    Path getPath();

    PointF getAnchor();
}
