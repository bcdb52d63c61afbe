package com.prisario.photoeditor.view.collage.template;

/**
 * A decorative shape of a collage layout as its shape file gives it (Gson fills the fields by
 * name): the shape type of ShapePathBuilder and its colour as "#RRGGBB" or "#AARRGGBB".
 */
public class ShapeInfo {
    private int type;
    private String color;

    public int getType() {
        return type;
    }

    public String getColor() {
        return color;
    }
}
