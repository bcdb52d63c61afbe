/*
 * Places one photo on the freestyle canvas and lets gestures move, scale, rotate and flip it.
 * updateLayout crops the bitmap to the shape's aspect ratio, stores the result in bounds, and
 * builds baseMatrix from the layout's center, size and rotation. Gestures build up in
 * transformMatrix, and updateMatrix combines the two into finalMatrix. Drawing, hit testing and
 * the mapped corner and center queries all read finalMatrix. After a bitmap or view size change,
 * updateLayout, updateCorners and updateMatrix must run in that order. Rotation and translation
 * snap to right angles and to the canvas center, and hold there until enough movement builds up.
 */
package com.prisario.photoeditor.view.freestyle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.utils.MatrixUtils;
import com.prisario.photoeditor.utils.MathUtils;
import com.prisario.photoeditor.view.freestyle.template.LayoutInfo;

import shape.ShapeDimensions;
import shape.ShapeFactory;

public class FreestyleItem {
    private Bitmap bitmap;
    /**
     * Maps bitmap coordinates to the layout placement in canvas pixels; updateLayout rebuilds it
     * and the flip methods mirror it in place.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds the user gestures in canvas pixels and is applied after baseMatrix; only post calls
     * change it, so gestures survive a bitmap or size change.
     */
    private final Matrix transformMatrix = new Matrix();
    private final Matrix finalMatrix = new Matrix();
    private final Matrix inverseMatrix = new Matrix();
    /**
     * Visible part of the bitmap, in bitmap coordinates, after cropping to the shape's aspect
     * ratio.
     */
    private final RectF bounds = new RectF();
    private final float[] center = new float[2];
    private final float[] mappedCenter = new float[2];
    /**
     * Four x,y pairs in visual order: top-left, top-right, bottom-left, bottom-right.
     */
    private final float[] corners = new float[8];
    private final float[] mappedCorners = new float[8];
    private final Path clipPath = new Path();
    private final Path borderPath = new Path();
    private final Paint fillPaint;
    private final Paint strokePaint;

    private LayoutInfo layoutInfo;
    private FreestyleActivity activity;
    private boolean flippedX;
    private boolean flippedY;

    private int canvasWidth;
    private int canvasHeight;
    private float borderWidth;
    private int borderColor = Color.TRANSPARENT;

    private int position = -1;
    private boolean rightAngle;
    /**
     * Rotation gathered while held at a right angle; it is reset once the angle leaves it.
     */
    private float rotateOffset;
    private float snapOffsetX;
    private boolean horizontalSnapped;
    private float snapOffsetY;
    private boolean verticalSnapped;

    public FreestyleItem(FreestyleActivity activity, FreeStyleView view, LayoutInfo layoutInfo, int width, int height) {
        this.activity = activity;
        this.layoutInfo = layoutInfo;
        canvasWidth = width;
        canvasHeight = height;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; the stroke paint also gets the STROKE style for
        // borders.
        fillPaint = new Paint(1);
        strokePaint = new Paint(1);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    private void transformPoints(float[] dst, float[] src) {
        finalMatrix.mapPoints(dst, src);
    }

    public boolean contains(float x, float y) {
        return containsPoint(new float[]{x, y});
    }

    /**
     * Maps the canvas point back into bitmap coordinates and tests it against the cropped bounds,
     * so the test follows rotation, scale and flips. The coordinates are truncated to int first,
     * so -0.5 becomes 0.
     */
    public boolean containsPoint(float[] point) {
        Matrix invertMatrix = getInverseMatrix();
        float[] mappedPoint = new float[2];
        invertMatrix.mapPoints(mappedPoint, point);
        return bounds.contains((int) mappedPoint[0], (int) mappedPoint[1]);
    }

    public Matrix getInverseMatrix() {
        // Recomputed from finalMatrix on every call, so the result reflects the latest gestures.
        MatrixUtils.invert(finalMatrix, inverseMatrix);
        return inverseMatrix;
    }

    /**
     * Returns the shared field array, refilled on each call; callers that keep values across calls
     * must copy them.
     */
    public float[] getMappedCorners() {
        transformPoints(mappedCorners, corners);
        return mappedCorners;
    }

    public float[] getMappedCenter() {
        transformPoints(mappedCenter, center);
        return mappedCenter;
    }

    public int getPhotoIndex() {
        return position;
    }

    public void updateLayout() {
        if (bitmap == null) {
            return;
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float bitmapRatio = (float) bitmapWidth / (float) bitmapHeight;

        // Type 0 keeps the whole bitmap, and other types crop it evenly on both sides. Example: a
        // 400x200 bitmap (ratio 2) with a square shape (ratio 1) gives cropOffset (400 - 200) / 2
        // = 100 and bounds 100,0,300,200. A 200x400 bitmap gives bounds 0,100,200,300.
        if (layoutInfo.getType() == 0) {
            bounds.set(0.0f, 0.0f, bitmapWidth, bitmapHeight);
        } else {
            // Crop the bitmap to the aspect ratio of the shape
            ShapeDimensions shapeDims = ShapeFactory.getShapeSize(activity, layoutInfo.getType());
            float shapeRatio = shapeDims.getWidth() / shapeDims.getHeight();
            if (bitmapRatio > shapeRatio) {
                float cropOffset = (bitmapWidth - shapeRatio * bitmapHeight) / 2.0f;
                bounds.set(cropOffset, 0.0f, bitmapWidth - cropOffset, bitmapHeight);
            } else {
                float cropOffset = (bitmapHeight - bitmapWidth / shapeRatio) / 2.0f;
                bounds.set(0.0f, cropOffset, bitmapWidth, bitmapHeight - cropOffset);
            }
        }

        // Scales the cropped width to the layout's share of the canvas width, e.g. canvas 1000,
        // size 0.5 and bounds width 200 give 2.5. The crop is centered in the bitmap, so centering
        // the whole bitmap also centers bounds.
        float scaleFactor = canvasWidth * layoutInfo.getSize() / bounds.width();
        float centerX = canvasWidth * layoutInfo.getCenterX();
        float centerY = canvasHeight * layoutInfo.getCenterY();

        // setTranslate replaces the previous content; scale and rotation are then posted about the
        // target center, so the item stays centered there.
        baseMatrix.setTranslate(centerX - bitmapWidth / 2.0f, centerY - bitmapHeight / 2.0f);
        baseMatrix.postScale(scaleFactor, scaleFactor, centerX, centerY);
        baseMatrix.postRotate(layoutInfo.getRotate(), centerX, centerY);

        clipPath.reset();
        Path shapePath = ShapeFactory.createPath(activity, layoutInfo.getType(), bounds, layoutInfo.getRadius());
        clipPath.addPath(shapePath);

        RectF borderBounds = new RectF();
        borderBounds.set(bounds);
        // Grows the border shape by one bitmap unit on each side so its stroke sits on the clip
        // edge. draw strokes it while the clip is still active, so only the part inside clipPath
        // shows.
        borderBounds.inset(-1.0f, -1.0f);

        borderPath.reset();
        Path borderShape = ShapeFactory.createPath(activity, layoutInfo.getType(), borderBounds, layoutInfo.getRadius());
        borderPath.addPath(borderShape);
    }

    /**
     * Reads bounds, so it must run after updateLayout; the center it stores is the pivot the flip
     * methods use.
     */
    public void updateCorners() {
        if (bitmap == null) return;

        center[0] = bounds.centerX();
        center[1] = bounds.centerY();

        // Corner order follows the flip state so the corners stay in visual order
        if (!flippedX) {
            if (!flippedY) {
                corners[0] = bounds.left;
                corners[1] = bounds.top;
                corners[2] = bounds.right;
                corners[3] = bounds.top;
                corners[4] = bounds.left;
                corners[5] = bounds.bottom;
                corners[6] = bounds.right;
                corners[7] = bounds.bottom;
            } else {
                corners[0] = bounds.left;
                corners[1] = bounds.bottom;
                corners[2] = bounds.right;
                corners[3] = bounds.bottom;
                corners[4] = bounds.left;
                corners[5] = bounds.top;
                corners[6] = bounds.right;
                corners[7] = bounds.top;
            }
        } else {
            if (!flippedY) {
                corners[0] = bounds.right;
                corners[1] = bounds.top;
                corners[2] = bounds.left;
                corners[3] = bounds.top;
                corners[4] = bounds.right;
                corners[5] = bounds.bottom;
                corners[6] = bounds.left;
                corners[7] = bounds.bottom;
            } else {
                corners[0] = bounds.right;
                corners[1] = bounds.bottom;
                corners[2] = bounds.left;
                corners[3] = bounds.bottom;
                corners[4] = bounds.right;
                corners[5] = bounds.top;
                corners[6] = bounds.left;
                corners[7] = bounds.top;
            }
        }
    }

    public boolean isRightAngle() {
        return rightAngle;
    }

    public boolean isHorizontalSnapped() {
        return horizontalSnapped;
    }

    public boolean isVerticalSnapped() {
        return verticalSnapped;
    }

    public void draw(Canvas canvas, boolean showBorder) {
        if (bitmap == null) return;

        canvas.save();
        // After concat, drawing happens in bitmap coordinates, so the clip path and the bitmap at
        // the origin share one coordinate space.
        canvas.concat(finalMatrix);
        canvas.clipPath(clipPath);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, fillPaint);
        if (showBorder && borderColor != Color.TRANSPARENT && borderWidth > 0.0f) {
            // finalMatrix also scales the stroke, so dividing by its scale keeps the border at
            // borderWidth on screen. For example, width 6 at scale 2 is drawn as 3 units and shows
            // as 6.
            float scale = MatrixUtils.getScale(finalMatrix);
            strokePaint.setStrokeWidth(borderWidth / scale);
            canvas.drawPath(borderPath, strokePaint);
        }
        canvas.restore();
    }

    /**
     * Layout fractions are relative to the canvas size, so the base placement is rebuilt while the
     * gestures stay as they are.
     */
    public void setViewSize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
        updateLayout();
        updateCorners();
        updateMatrix();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateLayout();
        updateCorners();
        updateMatrix();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        strokePaint.setColor(borderColor);
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        // draw overwrites this width with a scale-corrected value before each border stroke.
        strokePaint.setStrokeWidth(borderWidth);
    }

    public void updateMatrix() {
        // postConcat applies gestures after the layout placement, so gesture pivots are in canvas
        // pixels.
        finalMatrix.set(baseMatrix);
        finalMatrix.postConcat(transformMatrix);
    }

    public void setPhotoIndex(int position) {
        this.position = position;
    }

    public void postRotate(float deltaAngle, float centerX, float centerY) {
        // Rounding to three decimals lets an angle that sits on a right angle match exactly in the
        // modulo test below.
        float currentAngle = MathUtils.round(MatrixUtils.getRotation(finalMatrix), 3);
        float adjustedAngle;

        // Snap to the nearest right angle when within 5 degrees of it
        if (deltaAngle > 0.0f) {
            if ((currentAngle > -5.0f && currentAngle < 0.0f) || (currentAngle > 0.0f && currentAngle < 5.0f)) {
                adjustedAngle = Math.abs(currentAngle);
            } else if ((currentAngle > 85.0f && currentAngle < 90.0f) || (currentAngle > 90.0f && currentAngle < 95.0f)) {
                adjustedAngle = Math.abs(currentAngle - 90.0f);
            } else if (currentAngle > 175.0f && currentAngle < 180.0f) {
                adjustedAngle = Math.abs(currentAngle - 180.0f);
            } else if (currentAngle > -180.0f && currentAngle < -175.0f) {
                adjustedAngle = Math.abs(180.0f + currentAngle);
            } else if ((currentAngle > -90.0f && currentAngle < -85.0f) || (currentAngle > -95.0f && currentAngle < -90.0f)) {
                adjustedAngle = Math.abs(currentAngle + 90.0f);
            } else {
                adjustedAngle = deltaAngle;
            }
        } else {
            if ((currentAngle > -5.0f && currentAngle < 0.0f) || (currentAngle > 0.0f && currentAngle < 5.0f)) {
                adjustedAngle = -Math.abs(currentAngle);
            } else if ((currentAngle > 85.0f && currentAngle < 90.0f) || (currentAngle > 90.0f && currentAngle < 95.0f)) {
                adjustedAngle = -Math.abs(currentAngle - 90.0f);
            } else if (currentAngle > 175.0f && currentAngle < 180.0f) {
                adjustedAngle = -Math.abs(currentAngle - 180.0f);
            } else if (currentAngle > -180.0f && currentAngle < -175.0f) {
                adjustedAngle = -Math.abs(180.0f + currentAngle);
            } else if ((currentAngle > -90.0f && currentAngle < -85.0f) || (currentAngle > -95.0f && currentAngle < -90.0f)) {
                adjustedAngle = -Math.abs(currentAngle + 90.0f);
            } else {
                adjustedAngle = deltaAngle;
            }
        }

        // Hold a right angle until the accumulated rotation exceeds 10 degrees
        if (currentAngle % 90.0f == 0.0f) {
            rightAngle = true;
            rotateOffset += adjustedAngle;
            if (Math.abs(rotateOffset) < 10.0f) {
                adjustedAngle = 0.0f;
            }
        } else {
            rightAngle = false;
            rotateOffset = 0.0f;
        }

        transformMatrix.postRotate(adjustedAngle, centerX, centerY);
        updateMatrix();
    }

    public void postScale(float scaleFactor, float focusX, float focusY) {
        // Only a lower limit applies: a result below 0.1 changes the factor so the scale lands
        // exactly on 0.1. For example, scale 0.5 with factor 0.1 becomes factor 0.2.
        float currentScale = MatrixUtils.getScale(finalMatrix);
        float targetScale = currentScale * scaleFactor;

        if (targetScale < 0.1f) {
            scaleFactor = 0.1f / currentScale;
        }

        transformMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        updateMatrix();
    }

    public void flipHorizontal() {
        // preScale mirrors in bitmap space about the bounds center before the layout transform, so
        // the item flips in place. updateCorners then reorders the corners to keep visual order.
        baseMatrix.preScale(-1.0f, 1.0f, center[0], center[1]);
        flippedX ^= true;
        updateCorners();
        updateMatrix();
    }

    public void flipVertical() {
        baseMatrix.preScale(1.0f, -1.0f, center[0], center[1]);
        flippedY ^= true;
        updateCorners();
        updateMatrix();
    }

    public void rotate90Degrees() {
        // Refreshes mappedCenter so the turn is about the item's current screen center; it skips
        // the snapping and hold logic of postRotate.
        getMappedCenter();
        transformMatrix.postRotate(90.0f, mappedCenter[0], mappedCenter[1]);
        updateMatrix();
    }

    public void translate(float deltaX, float deltaY) {
        getMappedCenter();

        // Rounded like the angle in postRotate, so the equality tests against the canvas center
        // can match after a snap.
        float centerX = MathUtils.round(mappedCenter[0], 3);
        float centerY = MathUtils.round(mappedCenter[1], 3);
        float snapSize = 20.0f;

        float halfWidth = canvasWidth / 2.0f;
        float halfHeight = canvasHeight / 2.0f;
        float adjustedDeltaX = deltaX;
        float adjustedDeltaY = deltaY;

        // Snap the item center onto the canvas center when moving close to it
        if (deltaX > 0.0f) {
            if (centerX < halfWidth && centerX > halfWidth - snapSize) {
                adjustedDeltaX = halfWidth - centerX;
            }
        } else {
            if (centerX > halfWidth && centerX < halfWidth + snapSize) {
                adjustedDeltaX = halfWidth - centerX;
            }
        }

        if (deltaY > 0.0f) {
            if (centerY < halfHeight && centerY > halfHeight - snapSize) {
                adjustedDeltaY = halfHeight - centerY;
            }
        } else {
            if (centerY > halfHeight && centerY < halfHeight + snapSize) {
                adjustedDeltaY = halfHeight - centerY;
            }
        }

        // Hold the snapped position until the accumulated movement exceeds 40 pixels
        if (centerX == halfWidth) {
            horizontalSnapped = true;
            snapOffsetX += adjustedDeltaX;
            if (Math.abs(snapOffsetX) < 40.0f) {
                adjustedDeltaX = 0.0f;
            }
        } else {
            horizontalSnapped = false;
            snapOffsetX = 0.0f;
        }

        if (centerY == halfHeight) {
            verticalSnapped = true;
            snapOffsetY += adjustedDeltaY;
            if (Math.abs(snapOffsetY) < 40.0f) {
                adjustedDeltaY = 0.0f;
            }
        } else {
            verticalSnapped = false;
            snapOffsetY = 0.0f;
        }

        transformMatrix.postTranslate(adjustedDeltaX, adjustedDeltaY);
        updateMatrix();
    }
}
