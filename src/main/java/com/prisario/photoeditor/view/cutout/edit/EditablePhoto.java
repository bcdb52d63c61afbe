package com.prisario.photoeditor.view.cutout.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Region;

import com.prisario.photoeditor.utils.MatrixUtils;
import com.lb.library.DensityUtil;

/**
 * An image placed on the canvas by a matrix; corners and center are kept in bitmap space and
 * mapped through the transform when asked.
 */
public class EditablePhoto {
    private final float[] center;
    private final Path outlinePath;
    public Bitmap bitmap;
    public Context context;
    private final float[] mappedCenter;
    private final float[] mappedCorners;
    private final float[] mappedPaddedCorners;
    public boolean mirrored;
    /**
     * Eight values: x,y for top-left, top-right, bottom-left, bottom-right, in that order.
     */
    private final float[] originalCorners;
    private final float[] paddedCorners;
    public Matrix transform;
    public int type;

    public EditablePhoto(Context context, Bitmap bitmap, boolean mirrored) {
        int cornerCount = 8;
        this.originalCorners = new float[cornerCount];
        this.paddedCorners = new float[cornerCount];
        this.center = new float[2];
        this.outlinePath = new Path();
        this.mappedCorners = new float[cornerCount];
        this.mappedPaddedCorners = new float[cornerCount];
        this.mappedCenter = new float[2];
        this.context = context;
        this.bitmap = bitmap;
        this.mirrored = mirrored;
        initCorners();
        initPaddedCorners();
        this.center[0] = ((float) bitmap.getWidth()) / 2.0f;
        this.center[1] = ((float) bitmap.getHeight()) / 2.0f;
    }

    private void initCorners() {
        float[] fArr;
        float height;
        // When mirrored, left and right x values swap so the corner order still matches what is
        // seen after the flip.
        if (this.mirrored) {
            this.originalCorners[0] = ((float) this.bitmap.getWidth());
            this.originalCorners[1] = 0.0f;
            this.originalCorners[2] = 0.0f;
            this.originalCorners[3] = 0.0f;
            this.originalCorners[4] = (float) this.bitmap.getWidth();
            this.originalCorners[5] = (float) this.bitmap.getHeight();
            this.originalCorners[6] = 0.0f;
            fArr = this.originalCorners;
            height = (float) this.bitmap.getHeight();
        } else {
            this.originalCorners[0] = 0.0f;
            this.originalCorners[1] = 0.0f;
            this.originalCorners[2] = (float) this.bitmap.getWidth();
            this.originalCorners[3] = 0.0f;
            this.originalCorners[4] = 0.0f;
            this.originalCorners[5] = (float) this.bitmap.getHeight();
            this.originalCorners[6] = (float) this.bitmap.getWidth();
            fArr = this.originalCorners;
            height = (float) this.bitmap.getHeight();
        }
        fArr[7] = height;
    }

    /**
     * Adds a 60dp touch margin around the corners, 1.5 times larger along the longer side. For a
     * 200 by 100 bitmap at a 60px margin, x moves by 90 and y by 60.
     */
    private void initPaddedCorners() {
        int i;
        float f;
        float f2;
        float dip2px = (float) DensityUtil.dip2px(this.context, 60.0f);
        if (this.mirrored) {
            // The sign keeps outward padding working after the left and right corners have
            // swapped.
            i = -1;
        } else {
            i = 1;
        }
        float[] fArr;
        float[] fArr2;
        float f3;
        float[] fArr3;
        float[] fArr4;
        if (this.bitmap.getWidth() > this.bitmap.getHeight()) {
            fArr2 = this.paddedCorners;
            fArr = this.originalCorners;
            f3 = fArr[0];
            f = (float) i;
            fArr2[0] = f3 - (dip2px * 1.5f * f);
            fArr2[1] = fArr[1] - dip2px;
            fArr2[2] = fArr[2] + (dip2px * 1.5f * f);
            fArr2[3] = fArr[3] - dip2px;
            fArr2[4] = fArr[4] - (dip2px * 1.5f * f);
            fArr2[5] = fArr[5] + dip2px;
            fArr2[6] = fArr[6] + (dip2px * 1.5f * f);
            fArr3 = this.paddedCorners;
            fArr4 = this.originalCorners;
            f2 = fArr4[7] + dip2px;
        } else {
            fArr2 = this.paddedCorners;
            fArr = this.originalCorners;
            f3 = fArr[0];
            f = (float) i;
            fArr2[0] = f3 - (dip2px * f);
            fArr2[1] = fArr[1] - (dip2px * 1.5f);
            fArr2[2] = fArr[2] + (dip2px * f);
            fArr2[3] = fArr[3] - (dip2px * 1.5f);
            fArr2[4] = fArr[4] - (dip2px * f);
            fArr2[5] = fArr[5] + (1.5f * dip2px);
            fArr2[6] = fArr[6] + (dip2px * f);
            fArr3 = this.paddedCorners;
            fArr4 = this.originalCorners;
            f2 = fArr4[7] + (1.5f * dip2px);
        }
        fArr3[7] = f2;
    }

    /**
     * Shares the same bitmap instead of duplicating it; the copy is offset by 30dp so it does not
     * sit exactly on top of the original.
     */
    public EditablePhoto copy() {
        EditablePhoto editablePhoto = new EditablePhoto(this.context, this.bitmap, this.mirrored);
        editablePhoto.type = this.type;
        editablePhoto.transform = new Matrix(this.transform);
        float dip2px = (float) DensityUtil.dip2px(this.context, 30.0f);
        editablePhoto.transform.postTranslate(dip2px, dip2px);
        return editablePhoto;
    }

    /**
     * Scaling about the bitmap center flips it in place; the corners are rebuilt so hit areas
     * follow the new orientation.
     */
    public void flipHorizontal() {
        this.transform.preScale(-1.0f, 1.0f, this.center[0], this.center[1]);
        this.mirrored = !this.mirrored;
        initCorners();
        initPaddedCorners();
    }

    /**
     * The mapped arrays are reused and overwritten on every call, so callers must copy them if
     * they keep the values.
     */
    public float[] getMappedCenter() {
        this.transform.mapPoints(this.mappedCenter, this.center);
        return this.mappedCenter;
    }

    public float[] getMappedCorners() {
        this.transform.mapPoints(this.mappedCorners, this.originalCorners);
        return this.mappedCorners;
    }

    public float[] getMappedPaddedCorners() {
        this.transform.mapPoints(this.mappedPaddedCorners, this.paddedCorners);
        return this.mappedPaddedCorners;
    }

    public float getScaledSize() {
        return ((float) Math.min(this.bitmap.getWidth(), this.bitmap.getHeight())) * MatrixUtils.getScale(this.transform);
    }

    /**
     * Padded corners are used so the touch area is larger than the visible image.
     */
    public Region toRegion(Region region) {
        Region region2 = new Region();
        region2.setPath(buildPath(getMappedPaddedCorners()), region);
        return region2;
    }

    /**
     * Visits the corners as top-left, top-right, bottom-right, bottom-left so the outline does not
     * cross itself. The returned path is shared and reset on the next call.
     */
    public Path buildPath(float[] fArr) {
        this.outlinePath.reset();
        this.outlinePath.moveTo(fArr[0], fArr[1]);
        this.outlinePath.lineTo(fArr[2], fArr[3]);
        this.outlinePath.lineTo(fArr[6], fArr[7]);
        this.outlinePath.lineTo(fArr[4], fArr[5]);
        this.outlinePath.close();
        return this.outlinePath;
    }
}
