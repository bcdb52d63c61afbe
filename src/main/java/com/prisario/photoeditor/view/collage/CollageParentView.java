/*
 * Paints the collage background beneath its children. The background is one value, bgObject, which
 * holds a color Integer, a Drawable, a Shader or a Bitmap, and dispatchDraw picks the drawing call
 * by its type. Each setter replaces bgObject and resets the descriptive fields, so getBgParams can
 * snapshot the current background and setBgParams can restore it. Bitmap placement and radial
 * gradients depend on the view size, so onSizeChanged recomputes both.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.GradientUtils;
import gradient.GradientColorEntity;

public class CollageParentView extends FrameLayout implements background.ImageBgSetter {
    private boolean isPickerColor;// 是否背景设置为了自定义颜色
    private GradientColorEntity gradientColorEntity; //渐变颜色
    private int shaderDrawableId; //背景图id
    private String imagePath; //背景图
    /**
     * Starts as white; a color is stored as a boxed Integer.
     */
    private Object bgObject;

    private Paint paint;
    private Matrix bgMatrix;

    public CollageParentView(Context context) {
        super(context);
        init();
    }

    public CollageParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CollageParentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        bgObject = Color.WHITE;
        bgMatrix = new Matrix();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (bgObject instanceof Integer) {
            canvas.drawColor((int) bgObject);
        } else if (bgObject instanceof Drawable) {
            ((Drawable) bgObject).setBounds(0, 0, getWidth(), getHeight());
            ((Drawable) bgObject).draw(canvas);
        } else if (bgObject instanceof Shader) {
            paint.setShader((Shader) bgObject);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        } else if (bgObject instanceof Bitmap) {
            // The Paint is shared with the shader branch, so its shader is cleared first;
            // otherwise the gradient would fill the bitmap.
            paint.setShader(null);
            canvas.drawBitmap((Bitmap) bgObject, bgMatrix, paint);
        }
        // The background goes first so the children are painted on top of it.
        super.dispatchDraw(canvas);
    }

    public Object getBgObject() {
        return bgObject;
    }

    public BgParams getBgParams() {
        return new BgParams(bgObject, isPickerColor, gradientColorEntity, shaderDrawableId, imagePath);
    }

    public GradientColorEntity getGradientColorEntity() {
        return gradientColorEntity;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getShaderDrawableId() {
        return shaderDrawableId;
    }

    public boolean isPickerColor() {
        return isPickerColor;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bgObject instanceof Bitmap) {
            setBackgroundBitmapFitView(w, h);
        }
        // Type 1 is radial, and its radius is the larger view side, so it is rebuilt here. A
        // linear gradient (type 0) is kept.
        if (gradientColorEntity != null && gradientColorEntity.getType() == 1) {
            bgObject = GradientUtils.createRadialGradient(gradientColorEntity.getColors(), Math.max(getWidth(), getHeight()));
        }
    }

    /**
     * Scales the bitmap to cover the view with its aspect ratio kept, then centres the overflow. A
     * 1000x500 view with a 400x400 bitmap has 2 > 1, so scale is 2.5 and the bitmap becomes
     * 1000x1000. The y offset is (500 - 1000) / 2 = -250, cropping evenly at top and bottom.
     * Assumes bgObject is a Bitmap.
     */
    public void setBackgroundBitmapFitView(int w, int h) {
        // 背景图 matrix
        Bitmap bgBitmap = (Bitmap) bgObject;
        bgMatrix.reset();
        if ((float) w / h > (float) bgBitmap.getWidth() / bgBitmap.getHeight()) {
            float scale = w / (float) bgBitmap.getWidth();
            float y = (h - bgBitmap.getHeight() * scale) / 2f;
            bgMatrix.postScale(scale, scale);
            bgMatrix.postTranslate(0, y);
        } else {
            float scale = h / (float) bgBitmap.getHeight();
            float x = (w - bgBitmap.getWidth() * scale) / 2f;
            bgMatrix.postScale(scale, scale);
            bgMatrix.postTranslate(x, 0);
        }
    }

    public void setBgParams(BgParams bgParams) {
        bgObject = bgParams.getBgObject();
        isPickerColor = bgParams.isPickerColor();
        gradientColorEntity = bgParams.getGradientColorEntity();
        shaderDrawableId = bgParams.getShaderDrawableId();
        imagePath = bgParams.getImagePath();
        // The restored bitmap gets a matrix for the current size; other types need none.
        if (bgObject instanceof Bitmap) {
            setBackgroundBitmapFitView(getWidth(), getHeight());
        }
        invalidate();
    }

    public void setColorBg(int colorBg, boolean isPickerColor) {
        this.bgObject = colorBg;
        this.isPickerColor = isPickerColor;
        // Clearing these makes getBgParams report a plain color.
        gradientColorEntity = null;
        shaderDrawableId = 0;
        imagePath = null;
        invalidate();
    }

    public void setGradientBg(GradientColorEntity colorEntity) {
        // Before the first layout the width and height are 0, so a radial radius computed here is
        // replaced in onSizeChanged.
        bgObject = colorEntity.getType() == 0 ? GradientUtils.createLinearGradient(colorEntity.getColors(), colorEntity.getDirection()) :
                GradientUtils.createRadialGradient(colorEntity.getColors(), Math.max(getWidth(), getHeight()));
        isPickerColor = false;
        gradientColorEntity = colorEntity;
        shaderDrawableId = 0;
        imagePath = null;
        invalidate();
    }

    @Override
    public void setImageBg(Bitmap bitmap) {
        bgObject = bitmap;
        // Leaves the descriptive fields unchanged; setImagePath sets them.
        setBackgroundBitmapFitView(getWidth(), getHeight());
        invalidate();
    }

    /**
     * Updates only the descriptive fields; bgObject and the drawing are unchanged until setImageBg
     * supplies the bitmap.
     */
    public void setImagePath(String imagePath) {
        isPickerColor = false;
        gradientColorEntity = null;
        shaderDrawableId = 0;
        this.imagePath = imagePath;
    }

    public void setShaderBg(int shaderDrawableId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), shaderDrawableId);
        // REPEAT on both axes tiles the decoded resource across the whole rectangle drawn in
        // dispatchDraw.
        this.bgObject = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        this.isPickerColor = false;
        this.gradientColorEntity = null;
        this.shaderDrawableId = shaderDrawableId;
        this.imagePath = null;
        invalidate();
    }
}
