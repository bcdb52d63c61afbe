/*
 * Keeps the editing settings of a layout (background, frame, filters, border, shadow, blur and
 * image scale) and builds the matrices that place bitmaps in it. The background lives in bgObject
 * as one current source, with isSameBg, isPickerColor, gradientColorEntity, shaderDrawableId and
 * imagePath describing it. setColorBg, setGradientBg, setShaderBg and setNotSameBg each replace
 * the source and reset the fields of the other kinds. getBgParams and setBgParams move this state
 * out and back in, and whenever a Bitmap becomes the background, bgMatrix is rebuilt to
 * centre-crop it into a square of side viewSize.
 */
package com.prisario.photoeditor.view.multifit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;

import background.ImageBgSetter;

import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.utils.GradientUtils;

import gradient.GradientColorEntity;
import adjust.AdjustFilter;
import adjust.AdjustItem;

public class MultiFitConfigure implements ImageBgSetter {
    /**
     * Side of the square view in pixels; it is used as both width and height when fitting a bitmap
     * background, and as the size passed for radial gradients.
     */
    private final int viewSize;
    private boolean isSameBg;
    private Matrix bgMatrix;
    /**
     * Current background: an Integer colour, whatever GradientUtils returns for a gradient, a
     * repeating BitmapShader, a Bitmap, or null after setNotSameBg.
     */
    private Object bgObject;
    private boolean isPickerColor;
    private Context context;

    private GradientColorEntity gradientColorEntity;
    private int shaderDrawableId;
    private String imagePath;
    private FrameBean.Frame frame;

    private AdjustFilter adjustFilter;
    private AdjustItem glitchFilter;

    /**
     * Extra zoom that getOutBitmapMatrix applies about the output centre; it starts at 1, which
     * means no zoom.
     */
    private float scale;

    private int borderWidthRatio;
    private int borderColor;
    private int shadowSize;
    private int shadowOpacity;
    private int shadowColor;
    private int imageBlurProgress;
    private AdjustItem mFilter;
    private int mFilterSetPosition;

    public MultiFitConfigure(Context context, int viewSize) {
        this.context = context;
        scale = 1.0f;
        borderColor = Color.BLACK;
        borderWidthRatio = 0;
        shadowColor = Color.BLACK;
        shadowSize = 50;
        shadowOpacity = 50;
        this.viewSize = viewSize;
        // Starts on a plain white background; setColorBg never touches bgMatrix, so it can run
        // before bgMatrix is created.
        setColorBg(Color.WHITE, false);
        bgMatrix = new Matrix();
    }

    public AdjustItem getAdjustFilter() {
        return adjustFilter;
    }

    public Matrix getBgMatrix() {
        return bgMatrix;
    }

    public Object getBgObject() {
        return bgObject;
    }

    public BgParams getBgParams() {
        // Snapshot of the background fields in a new BgParams; passing it later to setBgParams
        // restores the same background.
        return new BgParams(bgObject, isSameBg, isPickerColor, gradientColorEntity, shaderDrawableId, imagePath);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidthRatio() {
        return borderWidthRatio;
    }

    public AdjustItem getFilter() {
        return mFilter;
    }
    public int getFilterSetPosition() {
        return mFilterSetPosition;
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    public AdjustItem getGlitchFilter() {
        return glitchFilter;
    }

    public GradientColorEntity getGradientColorEntity() {
        return gradientColorEntity;
    }

    public int getImageBlurProgress() {
        return imageBlurProgress;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Centre-crop: the bitmap is scaled to cover outWidth x outHeight and centred, so the overflow is cut off.
     * For a 100x100 bitmap and a 200x100 output, the scale is 2, and the 200-high image is shifted
     * by (100-200)/2 = -50 in y.
     */
    public Matrix getOutBgMatrix(Bitmap bitmap, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        // Comparing aspect ratios picks the axis to match. When the output is relatively wider,
        // scaling to its width makes the bitmap tall enough to cover it, and the extra height is
        // centred; otherwise heights are matched and the extra width is centred.
        if (((float) outWidth) / ((float) outHeight) > ((float) bitmap.getWidth()) / ((float) bitmap.getHeight())) {
            float cropScale = ((float) outWidth) / ((float) bitmap.getWidth());
            float dy = (((float) outHeight) - (((float) bitmap.getHeight()) * cropScale)) / 2.0f;
            matrix.postScale(cropScale, cropScale);
            matrix.postTranslate(0.0f, dy);
        } else {
            float cropScale = ((float) outHeight) / ((float) bitmap.getHeight());
            float dx = (((float) outWidth) - (((float) bitmap.getWidth()) * cropScale)) / 2.0f;
            matrix.postScale(cropScale, cropScale);
            matrix.postTranslate(dx, 0.0f);
        }
        return matrix;
    }

    /**
     * Fit-centre: the whole bitmap fits inside outWidth x outHeight with bars on the short side. For a 100x100
     * bitmap and a 200x100 output, the scale is 1 and the x shift is (200-100)/2 = 50.
     */
    public Matrix getOutBitmapMatrix(Bitmap bitmap, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        // This is the opposite choice to getOutBgMatrix: a relatively wider output matches heights
        // so the full width fits with side bars, and otherwise widths are matched and the bars go
        // above and below.
        if (((float) outWidth) / ((float) outHeight) > ((float) bitmap.getWidth()) / ((float) bitmap.getHeight())) {
            float fitScale = ((float) outHeight) / ((float) bitmap.getHeight());
            float dx = (((float) outWidth) - (((float) bitmap.getWidth()) * fitScale)) / 2.0f;
            matrix.postScale(fitScale, fitScale);
            matrix.postTranslate(dx, 0.0f);
        } else {
            float fitScale = ((float) outWidth) / ((float) bitmap.getWidth());
            float dy = (((float) outHeight) - (((float) bitmap.getHeight()) * fitScale)) / 2.0f;
            matrix.postScale(fitScale, fitScale);
            matrix.postTranslate(0.0f, dy);
        }
        // The user scale is applied last around the output centre, so for a 200x100 output a scale
        // of 2 doubles the fitted image about (100, 50) and can push it past the edges.
        matrix.postScale(scale, scale, ((float) outWidth) / 2.0f, ((float) outHeight) / 2.0f);
        return matrix;
    }

    public float getScale() {
        return scale;
    }

    public int getShaderDrawableId() {
        return shaderDrawableId;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getShadowOpacity() {
        return shadowOpacity;
    }

    public int getShadowSize() {
        return shadowSize;
    }

    public boolean isPickerColor() {
        return isPickerColor;
    }

    public boolean isSameBg() {
        return isSameBg;
    }

    public void setAdjustFilter(AdjustFilter adjustFilter) {
        this.adjustFilter = adjustFilter;
    }

    public void setBackgroundBitmapFitView() {
        // Requires bgObject to hold a Bitmap; any other value makes this cast throw.
        Bitmap bitmap = (Bitmap)bgObject;
        bgMatrix.reset();
        // viewSize / viewSize is 1, so this is a centre-crop into a square. A 200x100 bitmap with
        // viewSize 100 takes the else branch, with scale 100/100 = 1 and x shift (100 - 200) / 2 =
        // -50; width and height2 hold scales, while height and width2 hold offsets.
        if (((float) viewSize) / ((float) viewSize) > ((float) bitmap.getWidth()) / ((float) bitmap.getHeight())) {
            float width = ((float) viewSize) / ((float) bitmap.getWidth());
            float height = (((float) viewSize) - (((float) bitmap.getHeight()) * width)) / 2.0f;
            bgMatrix.postScale(width, width);
            bgMatrix.postTranslate(0.0f, height);
        } else {
            float height2 = ((float) viewSize) / ((float) bitmap.getHeight());
            float width2 = (((float) viewSize) - (((float) bitmap.getWidth()) * height2)) / 2.0f;
            bgMatrix.postScale(height2, height2);
            bgMatrix.postTranslate(width2, 0.0f);
        }
    }

    public void setBgParams(BgParams bgParams) {
        this.bgObject = bgParams.getBgObject();
        this.isSameBg = bgParams.isSameBg();
        this.isPickerColor = bgParams.isPickerColor();
        this.gradientColorEntity = bgParams.getGradientColorEntity();
        this.shaderDrawableId = bgParams.getShaderDrawableId();
        this.imagePath = bgParams.getImagePath();
        // The matrix depends on the bitmap's size, so it is rebuilt here; other background kinds
        // leave bgMatrix as it was.
        if (bgObject instanceof Bitmap) {
            setBackgroundBitmapFitView();
        }
    }

    public void setBorderColor(int i) {
        borderColor = i;
    }

    public void setBorderWidthRatio(int i) {
        borderWidthRatio = i;
    }

    public void setColorBg(int i, boolean z) {
        // A colour background is stored boxed as an Integer, and the other descriptors are cleared
        // so only the colour describes it.
        bgObject = Integer.valueOf(i);
        isSameBg = true;
        isPickerColor = z;
        gradientColorEntity = null;
        shaderDrawableId = 0;
        imagePath = null;
    }

    public void setFilter(AdjustItem adjustItem,int position) {
        mFilter = adjustItem;
        mFilterSetPosition = position;
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
    }

    public void setGlitchFilter(AdjustItem adjustItem) {
        glitchFilter = adjustItem;
    }

    public void setGradientBg(GradientColorEntity gradientColorEntity) {
        // Gradient type 0 builds a linear gradient along the entity's direction; any other type
        // builds a radial gradient sized by viewSize.
        bgObject = gradientColorEntity.getGradientType() == 0 ? GradientUtils.createLinearGradient(gradientColorEntity.getColors(), gradientColorEntity.getDirection()) : GradientUtils.createRadialGradient(gradientColorEntity.getColors(), viewSize);
        isSameBg = true;
        isPickerColor = false;
        this.gradientColorEntity = gradientColorEntity;
        this.shaderDrawableId = 0;
        this.imagePath = null;
    }

    @Override
    public void setImageBg(Bitmap bitmap) {
        // Only bgObject and bgMatrix change here; the descriptor fields, such as imagePath from
        // setImagePath, are kept.
        bgObject = bitmap;
        setBackgroundBitmapFitView();
    }

    public void setImageBlurProgress(int i) {
        imageBlurProgress = i;
    }

    public void setImagePath(String str) {
        // bgObject is left as it was; within this class only setImageBg and setBgParams put a
        // Bitmap into it.
        isSameBg = true;
        isPickerColor = false;
        gradientColorEntity = null;
        this.shaderDrawableId = 0;
        this.imagePath = str;
    }

    public void setNotSameBg() {
        // bgObject becomes null here, the only setter that leaves no background object.
        bgObject = null;
        isSameBg = false;
        isPickerColor = false;
        gradientColorEntity = null;
        this.shaderDrawableId = 0;
        this.imagePath = null;
    }

    public void setScale(float f) {
        scale = f;
    }

    public void setShaderBg(int i) {
        // The drawable resource is decoded to a bitmap and tiled in both directions; its id is
        // kept so getBgParams can carry it.
        BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(context.getResources(), i), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bgObject = bitmapShader;
        isSameBg = true;
        isPickerColor = false;
        gradientColorEntity = null;
        shaderDrawableId = i;
        imagePath = null;
    }

    public void setShadowColor(int i) {
        shadowColor = i;
    }

    public void setShadowOpacity(int i) {
        shadowOpacity = i;
    }

    public void setShadowSize(int i) {
        shadowSize = i;
    }
}
