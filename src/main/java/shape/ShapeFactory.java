package shape;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Outlines of the freestyle photo shapes by type: 0 rectangle (with rounded corners of the given
 * radius), 1 circle, 2 heart, 3 five-pointed star, 4 hexagon, 5 diamond. Any other type is drawn
 * as the rectangle. Every outline fills the bounds it is given.
 */
public final class ShapeFactory {
    public static final int RECTANGLE = 0, CIRCLE = 1, HEART = 2, STAR = 3, HEXAGON = 4, DIAMOND = 5;

    private ShapeFactory() {
    }

    /**
     * Width and height ratio of the shape: square for the drawn shapes, 4:3 for the rectangle.
     */
    public static ShapeDimensions getShapeSize(Context context, int type) {
        if (type >= CIRCLE && type <= DIAMOND) {
            return new ShapeDimensions(1f, 1f);
        }
        return new ShapeDimensions(4f, 3f);
    }

    public static Path createPath(Context context, int type, RectF bounds, float radius) {
        Path path = new Path();
        float l = bounds.left, t = bounds.top, w = bounds.width(), h = bounds.height();
        switch (type) {
            case CIRCLE:
                path.addOval(bounds, Path.Direction.CW);
                break;
            case HEART:
                path.moveTo(l + w / 2, t + h * 0.3f);
                path.cubicTo(l + w * 0.5f, t, l, t, l, t + h * 0.3f);
                path.cubicTo(l, t + h * 0.6f, l + w * 0.4f, t + h * 0.8f, l + w / 2, t + h);
                path.cubicTo(l + w * 0.6f, t + h * 0.8f, l + w, t + h * 0.6f, l + w, t + h * 0.3f);
                path.cubicTo(l + w, t, l + w * 0.5f, t, l + w / 2, t + h * 0.3f);
                path.close();
                break;
            case STAR:
                // Ten points alternating between the outer and an inner radius (0.4 of it).
                for (int i = 0; i < 10; i++) {
                    double angle = Math.PI / 5 * i - Math.PI / 2;
                    float r = i % 2 == 0 ? 0.5f : 0.2f;
                    float x = l + w / 2 + (float) Math.cos(angle) * w * r;
                    float y = t + h / 2 + (float) Math.sin(angle) * h * r;
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                path.close();
                break;
            case HEXAGON:
                for (int i = 0; i < 6; i++) {
                    double angle = Math.PI / 3 * i;
                    float x = l + w / 2 + (float) Math.cos(angle) * w / 2;
                    float y = t + h / 2 + (float) Math.sin(angle) * h / 2;
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                path.close();
                break;
            case DIAMOND:
                path.moveTo(l + w / 2, t);
                path.lineTo(l + w, t + h / 2);
                path.lineTo(l + w / 2, t + h);
                path.lineTo(l, t + h / 2);
                path.close();
                break;
            default:
                path.addRoundRect(bounds, radius, radius, Path.Direction.CW);
                break;
        }
        return path;
    }
}
