package com.prisario.photoeditor.view.freestyle.template;

/**
 * Where one photo of a freestyle template sits, as freestyle.json gives it (Gson fills the fields
 * by name). Positions and size are fractions of the canvas: centerX and centerY place the photo's
 * centre, size is its width. type 0 is a plain rectangle whose preview keeps previewRatio (width
 * over height); other types are the shapes of ShapeFactory, with corner radius for the shapes that
 * have one. rotate is in degrees.
 */
public class LayoutInfo {
    private int type;
    private float centerX;
    private float centerY;
    private float size;
    private float rotate;
    private float radius;
    private float previewRatio = 1f;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getRadius() {
        return radius;
    }

    public float getPreviewRatio() {
        return previewRatio;
    }
}
