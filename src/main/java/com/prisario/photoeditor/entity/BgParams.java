/*
 * Holds the settings for a drawing background: the background object, gradient colors, a shader
 * drawable id, an image path, and two flags for whether a picker color was used and whether the
 * background is shared. The fields are set only through the constructors and are read back through
 * getters.
 */
package com.prisario.photoeditor.entity;

import android.graphics.Bitmap;

import gradient.GradientColorEntity;

/**
 * 绘图-背景参数
 */
public class BgParams {
    private Object bgObject;
    private GradientColorEntity gradientColorEntity;
    private String imagePath;
    private int shaderDrawableId;


    private boolean isPickerColor,isSameBg;

    /**
     * A Bitmap background goes through Bitmap.createBitmap before it is stored. Any other
     * background object is kept exactly as given.
     */
    public BgParams(Object bgObject,  boolean isSameBg,boolean isPickerColor,  GradientColorEntity gradientColorEntity, int shaderDrawableId, String imagePath) {
        this.bgObject = bgObject instanceof  Bitmap?Bitmap.createBitmap((Bitmap)bgObject):bgObject;
        this.isSameBg = isSameBg;
        this.isPickerColor = isPickerColor;
        this.gradientColorEntity = gradientColorEntity;
        this.shaderDrawableId = shaderDrawableId;
        this.imagePath = imagePath;
    }


    /**
     * Convenience form that always sets isSameBg to true. All other arguments pass through
     * unchanged.
     */
    public BgParams(Object bgObject, boolean isPickerColor, GradientColorEntity gradientColorEntity, int shaderDrawableId, String imagePath) {
        this(bgObject, true,isPickerColor, gradientColorEntity, shaderDrawableId, imagePath);
    }

    public Object getBgObject() {
        return bgObject;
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

    public boolean isSameBg() {
        return isSameBg;
    }
}
