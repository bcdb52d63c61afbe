/*
 * Maps a text-style thumbnail to color indices for the text, background, border and shadow.
 */
package com.prisario.photoeditor.entity;

/**
 * 文字配色，色号的对应关系
 */
public class TextColorConfig {
    /**
     * Only shadowColorIndex has an initializer, and the constructor never sets it, so it is 1 for
     * every instance.
     */
    private int thumbResId,textColorIndex,bgColorIndex,borderColorIndex,shadowColorIndex=1;

    public TextColorConfig(int thumbResId,int textColorIndex,int bgColorIndex,int borderColorIndex) {
        this.thumbResId = thumbResId;
        this.textColorIndex = textColorIndex;
        this.bgColorIndex = bgColorIndex;
        this.borderColorIndex = borderColorIndex;
    }

    public int getBgColorIndex() {
        return bgColorIndex;
    }

    public int getBorderColorIndex() {
        return borderColorIndex;
    }

    public int getShadowColorIndex() {
        return shadowColorIndex;
    }

    public int getTextColorIndex() {
        return textColorIndex;
    }

    public int getThumbResId() {
        return thumbResId;
    }
}
