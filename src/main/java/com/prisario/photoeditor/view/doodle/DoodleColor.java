package com.prisario.photoeditor.view.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * What a doodle stroke paints with: a picture (a mosaic, a blurred copy of the photo or a
 * pattern tile) laid over the photo as a shader. The matrix maps the colour's bitmap onto the
 * photo's pixels; the tile modes say what lies beyond its edges.
 */
public class DoodleColor {

    private final Bitmap mBitmap;
    private final Matrix mMatrix;
    private final Shader.TileMode mTileX;
    private final Shader.TileMode mTileY;
    private float mScale = 1f;
    private BitmapShader mShader;

    /**
     * A bitmap of the photo's own size, laid over it one to one.
     */
    public DoodleColor(Bitmap bitmap) {
        this(bitmap, null);
    }

    public DoodleColor(Bitmap bitmap, Matrix matrix) {
        this(bitmap, matrix, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    public DoodleColor(Bitmap bitmap, Matrix matrix, Shader.TileMode tileX, Shader.TileMode tileY) {
        mBitmap = bitmap;
        // Callers go on using their matrix, so the colour keeps its own copy.
        mMatrix = matrix == null ? null : new Matrix(matrix);
        mTileX = tileX;
        mTileY = tileY;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * How many photo pixels one pixel of the colour's bitmap covers. Above 1 the bitmap is a
     * mosaic whose pixels are blocks: it is drawn unfiltered so the blocks keep hard edges.
     */
    public void setScale(float scale) {
        mScale = scale;
    }

    /**
     * Sets the paint up to paint this colour; the shader is made once and shared by the strokes.
     */
    void config(Paint paint) {
        if (mShader == null) {
            mShader = new BitmapShader(mBitmap, mTileX, mTileY);
            if (mMatrix != null) {
                mShader.setLocalMatrix(mMatrix);
            }
        }
        paint.setShader(mShader);
        paint.setFilterBitmap(mScale <= 1f);
    }
}
