/*
 * Settings of the drawing tool: colour, opacity, and the sizes of the line pens and of the picture
 * brush. Each size is a slider progress (0..100) that maps linearly onto a pixel range, e.g. pen
 * progress 50 with the range 6..90 px gives a 48 px stroke. The scales are the pens' shaping
 * factors the screens set with them. Setters return this, so a screen builds the settings in one
 * chain.
 */
package com.prisario.photoeditor.view.draw;

public class DrawConfigure {
    private float penScale;
    private float bitmapScale;
    private int color = 0xff000000;
    /**
     * Opacity progress, 0 transparent to 100 opaque.
     */
    private int alpha = 100;
    private int penSizeProgress;
    private int bitmapSizeProgress;
    private float penStrokeMin, penStrokeMax;
    private float bitmapMin, bitmapMax;

    public DrawConfigure setPenScale(float penScale) {
        this.penScale = penScale;
        return this;
    }

    public float getPenScale() {
        return penScale;
    }

    public DrawConfigure setBitmapScale(float bitmapScale) {
        this.bitmapScale = bitmapScale;
        return this;
    }

    public float getBitmapScale() {
        return bitmapScale;
    }

    public DrawConfigure setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public DrawConfigure setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public int getAlpha() {
        return alpha;
    }

    public DrawConfigure setPenSizeProgress(int progress) {
        penSizeProgress = progress;
        return this;
    }

    public int getPenSizeProgress() {
        return penSizeProgress;
    }

    public DrawConfigure setBitmapSizeProgress(int progress) {
        bitmapSizeProgress = progress;
        return this;
    }

    public int getBitmapSizeProgress() {
        return bitmapSizeProgress;
    }

    public DrawConfigure setPenStrokeMin(float width) {
        penStrokeMin = width;
        return this;
    }

    public DrawConfigure setPenStrokeMax(float width) {
        penStrokeMax = width;
        return this;
    }

    public DrawConfigure setBitmapMin(float size) {
        bitmapMin = size;
        return this;
    }

    public DrawConfigure setBitmapMax(float size) {
        bitmapMax = size;
        return this;
    }

    /**
     * Line width in pixels for the pen size progress.
     */
    public float getPenStrokeWidth() {
        return penStrokeMin + (penStrokeMax - penStrokeMin) * penSizeProgress / 100f;
    }

    /**
     * Stamp size in pixels of the picture brush for its size progress.
     */
    public float getBitmapStrokeWidth() {
        return bitmapMin + (bitmapMax - bitmapMin) * bitmapSizeProgress / 100f;
    }

    // The drawing fragment names the same settings otherwise.

    public DrawConfigure setEnergy(float penScale) {
        return setPenScale(penScale);
    }

    public DrawConfigure setSolidProbability(float bitmapScale) {
        return setBitmapScale(bitmapScale);
    }

    public DrawConfigure setMinWidth(float width) {
        return setPenStrokeMin(width);
    }

    public DrawConfigure setGridSpacing(float width) {
        return setPenStrokeMax(width);
    }

    public DrawConfigure setGridWidth(float size) {
        return setBitmapMin(size);
    }

    public DrawConfigure setNodeMinWidth(float size) {
        return setBitmapMax(size);
    }

    public DrawConfigure setSize(int progress) {
        return setPenSizeProgress(progress);
    }

    public int getSize() {
        return getPenSizeProgress();
    }

    public float getStrokeWidth() {
        return getPenStrokeWidth();
    }
}
