package blur;

import android.content.Context;
import android.graphics.Bitmap;

import com.prisario.photoeditor.utils.BlurUtils;

import adjust.AdjustItem;

/**
 * Base of the blur tool's effects: the photo stays sharp in a focus region and is blurred outside
 * it, with a soft edge of half the radius. Centre and radius are fractions of the photo width
 * (the centre's y of its height); drags move the centre by screen pixels taken as a share of the
 * screen width, and pinches grow or shrink the radius. Level is the slider value (0-100),
 * strength what the effect does with it.
 */
public abstract class BlurFilter extends AdjustItem {

    private static final float MIN_RADIUS = 0.05f;
    private static final float MAX_RADIUS = 1.5f;

    private final float screenWidth;
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    private float radius = 0.25f;
    private int level = 50;
    protected float strength = 50;

    protected BlurFilter(Context context, String name) {
        super(name, 0);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getRadius() {
        return radius;
    }

    /** Moves the focus against a scroll distance (a drag to the right gives a negative dx). */
    public void translate(float distanceX, float distanceY) {
        centerX = clamp(centerX - distanceX / screenWidth, 0f, 1f);
        centerY = clamp(centerY - distanceY / screenWidth, 0f, 1f);
    }

    /** Grows the focus radius by a relative amount (0.1 is 10% larger). */
    public void scale(float delta) {
        radius = clamp(radius * (1 + delta), MIN_RADIUS, MAX_RADIUS);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    /** Returns a new bitmap with the effect applied to the photo. */
    public Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap blurred = blur(source);
        int[] sharp = new int[width * height];
        int[] soft = new int[width * height];
        source.getPixels(sharp, 0, width, 0, 0, width, height);
        blurred.getPixels(soft, 0, width, 0, 0, width, height);
        float inner = radius * width;
        float outer = inner * 1.5f;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float distance = distance(x, y, centerX * width, centerY * height);
                float t = distance <= inner ? 0f : distance >= outer ? 1f : (distance - inner) / (outer - inner);
                int i = y * width + x;
                sharp[i] = mix(sharp[i], soft[i], t);
            }
        }
        return Bitmap.createBitmap(sharp, width, height, Bitmap.Config.ARGB_8888);
    }

    /** The fully blurred photo the focus region is cut from. */
    protected Bitmap blur(Bitmap source) {
        return BlurUtils.blur(source, Math.round(strength / 4f), 2);
    }

    /** Distance of a pixel from the focus centre, as the effect measures it. */
    protected abstract float distance(float x, float y, float centerX, float centerY);

    private static int mix(int a, int b, float t) {
        int result = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int ca = (a >>> shift) & 0xFF;
            int cb = (b >>> shift) & 0xFF;
            result |= Math.round(ca + (cb - ca) * t) << shift;
        }
        return result;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
