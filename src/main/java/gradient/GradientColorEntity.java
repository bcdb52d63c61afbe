package gradient;

import java.util.Arrays;

/**
 * A fill of the colour pickers: a gradient of colours running in a direction (degrees, 90 is top
 * to bottom), linear (type 0) or radial (type 1). A plain colour is a linear gradient of that
 * colour twice, so every renderer can treat both alike; color is the first colour. The entry
 * (0, 0) is "no colour".
 */
public class GradientColorEntity {

    public static final int LINEAR = 0;
    public static final int RADIAL = 1;

    private final int type;
    private final int[] colors;
    private final int direction;

    /**
     * A plain colour.
     */
    public GradientColorEntity(int type, int color) {
        this(type, new int[]{color, color}, 90);
    }

    public GradientColorEntity(int type, int[] colors, int direction) {
        this.type = type;
        this.colors = colors;
        this.direction = direction;
    }

    public int getType() {
        return type;
    }

    public int getGradientType() {
        return type;
    }

    public int[] getColors() {
        return colors;
    }

    public int getColor() {
        return colors.length == 0 ? 0 : colors[0];
    }

    public int getDirection() {
        return direction;
    }

    public int getOrientation() {
        return direction;
    }

    public int getAngle() {
        return direction;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GradientColorEntity)) {
            return false;
        }
        GradientColorEntity other = (GradientColorEntity) o;
        return type == other.type && direction == other.direction && Arrays.equals(colors, other.colors);
    }

    @Override
    public int hashCode() {
        return (type * 31 + direction) * 31 + Arrays.hashCode(colors);
    }
}
