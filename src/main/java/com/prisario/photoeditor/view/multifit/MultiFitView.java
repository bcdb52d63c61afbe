/*
 * One tile of the multi-fit editor, drawn the way ImageSaver renders it at export: a square with
 * the background (this photo's blurred copy when backgrounds differ, else the shared colour,
 * gradient, pattern or picture of the configure), the photo fitted in the middle at the user's
 * scale, its shadow and border, and the frame on top.
 */
package com.prisario.photoeditor.view.multifit;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.prisario.photoeditor.utils.AppSettings;
import com.prisario.photoeditor.view.editor.frame.FrameDrawables;

public class MultiFitView extends View {
    private MultiFitConfigure configure;
    private Bitmap bgBitmap;
    private Bitmap imageBitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public MultiFitView(Context context) {
        super(context);
    }

    public MultiFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMultiFitConfigure(MultiFitConfigure configure) {
        this.configure = configure;
    }

    /**
     * This photo's own background, used while backgrounds differ; null for the shared one.
     */
    public void setBgBitmap(Bitmap bitmap) {
        bgBitmap = bitmap;
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
    }

    public void refreshView() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A tile is square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (configure == null) {
            return;
        }
        int size = Math.min(getWidth(), getHeight());
        drawBackground(canvas, size);
        if (imageBitmap == null) {
            return;
        }
        Matrix matrix = configure.getOutBitmapMatrix(imageBitmap, size, size);
        RectF rect = new RectF(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight());
        matrix.mapRect(rect);
        if (configure.getShadowSize() > 0 && configure.getShadowOpacity() > 0) {
            Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shadowPaint.setColor(ColorUtils.setAlphaComponent(configure.getShadowColor(),
                    (int) (configure.getShadowOpacity() / 100f * 255)));
            // The shadow is as large relative to the tile as it is to the saved picture.
            float blur = Math.max(1f, configure.getShadowSize() * exportScale(size));
            shadowPaint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.SOLID));
            canvas.drawRect(rect, shadowPaint);
        }
        canvas.drawBitmap(imageBitmap, matrix, paint);
        if (configure.getBorderWidthRatio() > 0) {
            // A percentage of one twentieth of the tile, as at export.
            float width = size / 20f * configure.getBorderWidthRatio() / 100f;
            rect.inset(width / 2f, width / 2f);
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(configure.getBorderColor());
            borderPaint.setStrokeWidth(width);
            canvas.drawRect(rect, borderPaint);
        }
        drawFrame(canvas, size);
    }

    /**
     * Tile size over the saved picture's size, to draw pixel sizes of the export in proportion.
     */
    private static float exportScale(int size) {
        return size / (float) AppSettings.getInstance().getOutputSize();
    }

    private void drawBackground(Canvas canvas, int size) {
        Object object = configure.isSameBg() ? configure.getBgObject() : bgBitmap;
        if (object instanceof Integer) {
            canvas.drawColor((Integer) object);
        } else if (object instanceof Drawable) {
            Drawable drawable = (Drawable) object;
            drawable.setBounds(0, 0, size, size);
            drawable.draw(canvas);
        } else if (object instanceof Shader) {
            Paint shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shaderPaint.setShader((Shader) object);
            canvas.drawRect(0, 0, size, size, shaderPaint);
        } else if (object instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) object;
            canvas.drawBitmap(bitmap, configure.getOutBgMatrix(bitmap, size, size), paint);
        }
    }

    private void drawFrame(Canvas canvas, int size) {
        if (configure.getFrame() == null) {
            return;
        }
        if (configure.getFrame().getColor() != 0) {
            GradientDrawable border = new GradientDrawable();
            border.setShape(GradientDrawable.RECTANGLE);
            border.setStroke((int) (24 * getResources().getDisplayMetrics().density * exportScale(size)),
                    configure.getFrame().getColor());
            border.setBounds(0, 0, size, size);
            border.draw(canvas);
        } else {
            Drawable drawable = FrameDrawables.getDrawable(getContext(), configure.getFrame());
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
                drawable.draw(canvas);
            }
        }
    }
}
