/*
 * Holds brush settings for the cutout view. The edge width and alpha are fixed values. Size and
 * offset are each stored as a percent of an integer min–max range. Setters return this so calls
 * can chain, and the compute methods turn the current percent into a float.
 */
package com.prisario.photoeditor.view.cutout;

public class BrushParams {

    private float edgeWidth = 4.0F;
    private float edgeAlpha = 0.3F;

    private int minSize = 10;
    private int maxSize = 100;
    private int sizePercent = 50;

    private int minOffset = 0;
    private int maxOffset = 50;
    private int offsetPercent = 50;

    /**
     * Linear interpolation with no clamping, so a percent outside 0–100 goes past the range; the
     * defaults give 0 + 50 × 50 / 100 = 25.
     */
    public float computeOffset() {
        return minOffset + (maxOffset - minOffset) * offsetPercent / 100.0F;
    }

    /**
     * Same scheme as the offset, with integer math before the float division; the defaults give 10
     * + 90 × 50 / 100 = 55.
     */
    public float computeSize() {
        return minSize + (maxSize - minSize) * sizePercent / 100.0F;
    }

    public float getEdgeAlpha() {
        return edgeAlpha;
    }

    public float getEdgeWidth() {
        return edgeWidth;
    }

    public BrushParams setEdgeAlpha(float alpha) {
        this.edgeAlpha = alpha;
        return this;
    }

    public BrushParams setEdgeWidth(float width) {
        this.edgeWidth = width;
        return this;
    }

    public BrushParams setMaxOffset(int offset) {
        maxOffset = offset;
        return this;
    }

    public BrushParams setMinOffset(int offset) {
        minOffset = offset;
        return this;
    }

    public BrushParams setOffsetPercent(int offset) {
        offsetPercent = offset;
        return this;
    }

    public BrushParams setMaxSize(int size) {
        maxSize = size;
        return this;
    }

    public BrushParams setMinSize(int size) {
        minSize = size;
        return this;
    }

    public BrushParams setSizePercent(int size) {
        sizePercent = size;
        return this;
    }

}
