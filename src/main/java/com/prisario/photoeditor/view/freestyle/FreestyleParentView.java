package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.GradientUtils;

import background.ImageBgSetter;
import gradient.GradientColorEntity;
import app.resources.ColorRes;

/**
 * Paints a background under its children, kept in bgObject as a color Integer, a Drawable, a
 * Shader or a Bitmap. dispatchDraw paints it before the children so they sit on top. Each setter
 * replaces bgObject and resets the fields that record where it came from: picker flag, gradient,
 * shader resource and image path. BgParams bundles these for saving and restoring. Size changes
 * refit a Bitmap background and rebuild a radial gradient, because both depend on the view's
 * dimensions.
 */
public class FreestyleParentView extends FrameLayout implements ImageBgSetter {
    /**
     * The runtime type decides the branch dispatchDraw takes; any other type paints no background.
     */
    private Object bgObject;
    private boolean isPickerColor;
    private GradientColorEntity gradientColorEntity;
    private int shaderDrawableId;
    private String imagePath;
    private Paint paint;
    private Matrix bgMatrix;

    public FreestyleParentView(@NonNull Context context) {
        super(context);
        init();
    }

    public FreestyleParentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FreestyleParentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Until a setter runs, the background is the theme's background color.
        bgObject = ContextCompat.getColor(getContext(), ColorRes.background);
        bgMatrix = new Matrix();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (bgObject instanceof Integer) {
            canvas.drawColor((Integer) bgObject);
        } else if (bgObject instanceof Drawable) {
            ((Drawable) bgObject).setBounds(0, 0, getWidth(), getHeight());
            ((Drawable) bgObject).draw(canvas);
        } else if (bgObject instanceof Shader) {
            // A Shader (gradient or tiled bitmap) fills the whole view rectangle.
            paint.setShader((Shader) bgObject);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        } else if (bgObject instanceof Bitmap) {
            // The paint is shared with the Shader branch, so its shader is cleared here and the
            // bitmap is placed only by bgMatrix.
            paint.setShader(null);
            canvas.drawBitmap((Bitmap) bgObject, bgMatrix, paint);
        }
        // The children are drawn after the background so they appear over it.
        super.dispatchDraw(canvas);
    }


    public Object getBgObject() {
        return bgObject;
    }

    public BgParams getBgParams() {
        // The snapshot holds the same bgObject reference as this view.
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
        // Type 1 is the radial gradient, whose radius is max(width, height), so it is rebuilt
        // here. A linear gradient depends only on colors and angle and is left as is.
        if (gradientColorEntity != null && gradientColorEntity.getType() == 1) {
            bgObject = GradientUtils.createRadialGradient(gradientColorEntity.getColors(), Math.max(getWidth(), getHeight()));
        }
    }

    /**
     * Expects bgObject to be a Bitmap, since it casts without checking. It scales the bitmap to
     * cover w by h and centres it, so the overflow is cropped equally on both sides.
     */
    public void setBackgroundBitmapFitView(int w, int h) {
        Bitmap bitmap = (Bitmap) bgObject;
        bgMatrix.reset();
        boolean scrollHeight = w / (float) h > bitmap.getWidth() / (float) bitmap.getHeight();
        float scale;
        float translate;
        // For example, a 1000x500 view with a 200x200 bitmap takes this branch: scale = 1000/200 =
        // 5, the bitmap becomes 1000x1000, and translate = (500 − 1000)/2 = −250.
        if (scrollHeight) {
            scale = w / (float) bitmap.getWidth();
            translate = (h - scale * bitmap.getHeight()) / 2;
            bgMatrix.postScale(scale, scale);
            bgMatrix.postTranslate(0, translate);
        } else {
            scale = h / (float) bitmap.getHeight();
            translate = (w - scale * bitmap.getWidth()) / 2;
            bgMatrix.postScale(scale, scale);
            bgMatrix.postTranslate(translate, 0);
        }
    }

    public void setBgParams(BgParams bgParams) {
        bgObject = bgParams.getBgObject();
        isPickerColor = bgParams.isPickerColor();
        gradientColorEntity = bgParams.getGradientColorEntity();
        shaderDrawableId = bgParams.getShaderDrawableId();
        imagePath = bgParams.getImagePath();
        // A restored bitmap is refitted at once because onSizeChanged only refits when the size
        // changes.
        if (bgObject instanceof Bitmap) {
            setBackgroundBitmapFitView(getWidth(), getHeight());
        }
        invalidate();
    }

    public void setColorBg(int color, boolean isPickerColor) {
        // A picked color clears the gradient, shader and image fields so BgParams no longer
        // reports them.
        bgObject = color;
        this.isPickerColor = isPickerColor;
        gradientColorEntity = null;
        shaderDrawableId = 0;
        imagePath = null;
        invalidate();
    }

    public void setGradientBg(GradientColorEntity gradientColorEntity) {
        // Type 0 builds a linear gradient from the angle, and any other type builds a radial one
        // sized to the view. Before layout the width and height are 0, but onSizeChanged rebuilds
        // the radial case once a size is known.
        bgObject = gradientColorEntity.getType() == 0 ? GradientUtils.createLinearGradient(gradientColorEntity.getColors(), gradientColorEntity.getAngle()) :
                GradientUtils.createRadialGradient(gradientColorEntity.getColors(), Math.max(getWidth(), getHeight()));
        isPickerColor = false;
        this.gradientColorEntity = gradientColorEntity;
        shaderDrawableId = 0;
        imagePath = null;
        invalidate();
    }

    @Override
    public void setImageBg(Bitmap bitmap) {
        // Only the bitmap and its fit change here, and the source fields are left as they were.
        // setImagePath is the method that updates them for an image background.
        bgObject = bitmap;
        setBackgroundBitmapFitView(getWidth(), getHeight());
        invalidate();
    }

    /**
     * Records the image source and clears the other source fields, but leaves bgObject unchanged
     * and does not redraw.
     */
    public void setImagePath(String imagePath) {
        isPickerColor = false;
        gradientColorEntity = null;
        shaderDrawableId = 0;
        this.imagePath = imagePath;
    }

    public void setShaderBg(int drawableId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), drawableId);
        // The decoded resource tiles by repetition in both directions across the view.
        bgObject = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        isPickerColor = false;
        gradientColorEntity = null;
        shaderDrawableId = drawableId;
        imagePath = null;
        invalidate();
    }

}
