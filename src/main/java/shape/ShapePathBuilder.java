package shape;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Builds the outline of a cut-out or collage shape inside a rectangle. Types: 0 circle, 1 rounded
 * square, 2 heart, 3 star, 4 triangle, 5 hexagon; any other type gives the plain rectangle. The
 * shape is centred, keeps its own proportions, and is inset by {@code inset} pixels on each side.
 */
public class ShapePathBuilder {

    public static final int CIRCLE = 0;
    public static final int ROUND_SQUARE = 1;
    public static final int HEART = 2;
    public static final int STAR = 3;
    public static final int TRIANGLE = 4;
    public static final int HEXAGON = 5;

    public static Path build(Context context, int type, RectF rect, float inset) {
        return createPath(context, type, rect, inset);
    }

    public static Path createPath(Context context, int type, RectF rect, float inset) {
        Path path = new Path();
        float size = Math.max(0f, Math.min(rect.width(), rect.height()) - 2 * inset);
        float cx = rect.centerX();
        float cy = rect.centerY();
        float r = size / 2f;
        switch (type) {
            case CIRCLE:
                path.addCircle(cx, cy, r, Path.Direction.CW);
                break;
            case ROUND_SQUARE:
                path.addRoundRect(new RectF(cx - r, cy - r, cx + r, cy + r), r / 4f, r / 4f, Path.Direction.CW);
                break;
            case HEART:
                path.moveTo(cx, cy + r);
                path.cubicTo(cx - 1.6f * r, cy - 0.1f * r, cx - 0.6f * r, cy - 1.3f * r, cx, cy - 0.45f * r);
                path.cubicTo(cx + 0.6f * r, cy - 1.3f * r, cx + 1.6f * r, cy - 0.1f * r, cx, cy + r);
                path.close();
                break;
            case STAR:
                addPolygon(path, cx, cy, r, r * 0.4f, 5);
                break;
            case TRIANGLE:
                addPolygon(path, cx, cy, r, r, 3);
                break;
            case HEXAGON:
                addPolygon(path, cx, cy, r, r, 6);
                break;
            default:
                path.addRect(rect.left + inset, rect.top + inset, rect.right - inset, rect.bottom - inset, Path.Direction.CW);
                break;
        }
        return path;
    }

    /**
     * A regular polygon (outer == inner) or star with the first point straight up; stars
     * alternate between the outer and the inner radius.
     */
    private static void addPolygon(Path path, float cx, float cy, float outer, float inner, int points) {
        int corners = outer == inner ? points : points * 2;
        for (int i = 0; i < corners; i++) {
            float radius = (outer == inner || i % 2 == 0) ? outer : inner;
            double angle = -Math.PI / 2 + i * 2 * Math.PI / corners;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }
}
