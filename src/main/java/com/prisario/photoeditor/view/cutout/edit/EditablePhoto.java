/*
 * Models a bitmap placed on the editor canvas under a transform matrix, tracking its four corners
 * and an outward-padded copy of them in bitmap space. The mapped getters run those points through
 * the transform into shared output arrays. buildPath joins four corners into a closed outline, and
 * toRegion turns the padded outline into a clipped Region. The constructor leaves transform unset,
 * so callers must assign it before any mapping, scaling, flipping or copying.
 */
package com.prisario.photoeditor.view.cutout.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Region;

import com.prisario.photoeditor.utils.MatrixUtils;
import com.lb.library.DensityUtil;

public class EditablePhoto {
    /**
     * Bitmap-space center (width / 2, height / 2), used as the flip pivot and mapped by
     * getMappedCenter.
     */
    private final float[] center;
    private final Path outlinePath;
    public Bitmap bitmap;
    public Context context;
    private final float[] mappedCenter;
    /**
     * Output buffers reused by every getMapped call, so a returned array is overwritten by the
     * next call to the same getter.
     */
    private final float[] mappedCorners;
    private final float[] mappedPaddedCorners;
    public boolean mirrored;
    /**
     * Four x,y pairs in index order top-left, top-right, bottom-left, bottom-right; when mirrored,
     * the x values in each row are swapped.
     */
    private final float[] originalCorners;
    /**
     * originalCorners pushed outward by a 60dp margin, using 1.5 times that margin along the
     * longer side.
     */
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

    /**
     * An unmirrored 100×50 bitmap gives (0,0),(100,0),(0,50),(100,50), and a mirrored one gives
     * (100,0),(0,0),(100,50),(0,50); both branches end by setting the last y to the height.
     */
    private void initCorners() {
        float[] corners;
        float height;
        if (this.mirrored) {
            this.originalCorners[0] = ((float) this.bitmap.getWidth());
            this.originalCorners[1] = 0.0f;
            this.originalCorners[2] = 0.0f;
            this.originalCorners[3] = 0.0f;
            this.originalCorners[4] = (float) this.bitmap.getWidth();
            this.originalCorners[5] = (float) this.bitmap.getHeight();
            this.originalCorners[6] = 0.0f;
            corners = this.originalCorners;
            height = (float) this.bitmap.getHeight();
        } else {
            this.originalCorners[0] = 0.0f;
            this.originalCorners[1] = 0.0f;
            this.originalCorners[2] = (float) this.bitmap.getWidth();
            this.originalCorners[3] = 0.0f;
            this.originalCorners[4] = 0.0f;
            this.originalCorners[5] = (float) this.bitmap.getHeight();
            this.originalCorners[6] = (float) this.bitmap.getWidth();
            corners = this.originalCorners;
            height = (float) this.bitmap.getHeight();
        }
        corners[7] = height;
    }

    private void initPaddedCorners() {
        int sign;
        float xSign;
        float bottomRightY;
        float margin = (float) DensityUtil.dip2px(this.context, 60.0f);
        // Mirrored corners have their x values swapped, so the outward x direction flips; the sign
        // keeps left-side points moving left and right-side points moving right.
        if (this.mirrored) {
            sign = -1;
        } else {
            sign = 1;
        }
        float[] corners;
        float[] padded;
        float topLeftX;
        float[] bottomRightTarget;
        float[] bottomRightSource;
        // The longer side gets 1.5× the margin. For example, an unmirrored 200×100 bitmap with
        // margin m spans x from -1.5m to 200 + 1.5m and y from -m to 100 + m.
        if (this.bitmap.getWidth() > this.bitmap.getHeight()) {
            padded = this.paddedCorners;
            corners = this.originalCorners;
            topLeftX = corners[0];
            xSign = (float) sign;
            padded[0] = topLeftX - (margin * 1.5f * xSign);
            padded[1] = corners[1] - margin;
            padded[2] = corners[2] + (margin * 1.5f * xSign);
            padded[3] = corners[3] - margin;
            padded[4] = corners[4] - (margin * 1.5f * xSign);
            padded[5] = corners[5] + margin;
            padded[6] = corners[6] + (margin * 1.5f * xSign);
            bottomRightTarget = this.paddedCorners;
            bottomRightSource = this.originalCorners;
            bottomRightY = bottomRightSource[7] + margin;
        } else {
            padded = this.paddedCorners;
            corners = this.originalCorners;
            topLeftX = corners[0];
            xSign = (float) sign;
            padded[0] = topLeftX - (margin * xSign);
            padded[1] = corners[1] - (margin * 1.5f);
            padded[2] = corners[2] + (margin * xSign);
            padded[3] = corners[3] - (margin * 1.5f);
            padded[4] = corners[4] - (margin * xSign);
            padded[5] = corners[5] + (1.5f * margin);
            padded[6] = corners[6] + (margin * xSign);
            bottomRightTarget = this.paddedCorners;
            bottomRightSource = this.originalCorners;
            bottomRightY = bottomRightSource[7] + (1.5f * margin);
        }
        bottomRightTarget[7] = bottomRightY;
    }

    public EditablePhoto copy() {
        // The copy shares the same bitmap object and gets its own transform, shifted 30dp right
        // and down so it appears offset from the source.
        EditablePhoto editablePhoto = new EditablePhoto(this.context, this.bitmap, this.mirrored);
        editablePhoto.type = this.type;
        editablePhoto.transform = new Matrix(this.transform);
        float dip2px = (float) DensityUtil.dip2px(this.context, 30.0f);
        editablePhoto.transform.postTranslate(dip2px, dip2px);
        return editablePhoto;
    }

    public void flipHorizontal() {
        // preScale flips in bitmap space about the center, before the existing transform, so the
        // photo mirrors in place on screen.
        this.transform.preScale(-1.0f, 1.0f, this.center[0], this.center[1]);
        this.mirrored = !this.mirrored;
        // After mirrored is toggled, the corners are rebuilt with swapped x values, and the padded
        // corners are rebuilt after them because they derive from them.
        initCorners();
        initPaddedCorners();
    }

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
        // The shorter bitmap side times the scale MatrixUtils.getScale reads from the transform,
        // so 200×100 at scale 2 gives 200.
        return ((float) Math.min(this.bitmap.getWidth(), this.bitmap.getHeight())) * MatrixUtils.getScale(this.transform);
    }

    public Region toRegion(Region region) {
        Region region2 = new Region();
        // Region.setPath keeps only the part of the padded outline that lies inside the given clip
        // region.
        region2.setPath(buildPath(getMappedPaddedCorners()), region);
        return region2;
    }

    /**
     * Expects the 8-value corner layout and visits top-left, top-right, bottom-right, bottom-left
     * so the outline does not cross itself; returns the shared outlinePath, which the next call
     * resets.
     */
    public Path buildPath(float[] corners) {
        this.outlinePath.reset();
        this.outlinePath.moveTo(corners[0], corners[1]);
        this.outlinePath.lineTo(corners[2], corners[3]);
        this.outlinePath.lineTo(corners[6], corners[7]);
        this.outlinePath.lineTo(corners[4], corners[5]);
        this.outlinePath.close();
        return this.outlinePath;
    }
}
