/*
 * The shapes the cutout tool offers, in list order: circle, rounded square, heart, star, triangle
 * and hexagon (the types of ShapePathBuilder).
 */
package com.prisario.photoeditor.view.cutout.shape;

import java.util.ArrayList;
import java.util.List;

import shape.ShapePathBuilder;

public final class ShapeEntities {

    private ShapeEntities() {
    }

    public static List<ShapeEntity> getAll() {
        List<ShapeEntity> shapes = new ArrayList<>();
        int[] types = {ShapePathBuilder.CIRCLE, ShapePathBuilder.ROUND_SQUARE, ShapePathBuilder.HEART,
                ShapePathBuilder.STAR, ShapePathBuilder.TRIANGLE, ShapePathBuilder.HEXAGON};
        for (int type : types) {
            shapes.add(new ShapeEntity(type));
        }
        return shapes;
    }
}
