/*
 * One cutout shape: its ShapePathBuilder type and the inset in dp its preview keeps from the
 * cell's edge.
 */
package com.prisario.photoeditor.view.cutout.shape;

public class ShapeEntity {
    /**
     * Preview inset of a shape made with no size given.
     */
    static final int DEFAULT_SIZE = 4;

    private final int type;
    private final int size;

    public ShapeEntity(int type) {
        this(type, DEFAULT_SIZE);
    }

    public ShapeEntity(int type, int size) {
        this.type = type;
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public int getSize() {
        return size;
    }
}
