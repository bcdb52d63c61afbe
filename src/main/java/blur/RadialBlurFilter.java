package blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Zoom focus: sharp inside a circle around the centre, and outside it each pixel is averaged along
 * the line towards the centre, as if zooming during the shot. The slider's strength (0.0002 to
 * 0.0202) times ten is the length of that line as a share of the pixel's distance to the centre.
 */
public class RadialBlurFilter extends BlurFilter {

    private static final int SAMPLES = 10;

    public RadialBlurFilter(Context context) {
        super(context, "blur_radial");
        strength = 0.0102f;
    }

    @Override
    protected float distance(float x, float y, float centerX, float centerY) {
        return (float) Math.hypot(x - centerX, y - centerY);
    }

    @Override
    protected Bitmap blur(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        source.getPixels(in, 0, width, 0, 0, width, height);
        float cx = getCenterX() * width;
        float cy = getCenterY() * height;
        // At the top of the slider the samples span 20% of the way to the centre.
        float span = strength * 10;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int s = 0; s < SAMPLES; s++) {
                    float f = 1 - span * s / SAMPLES;
                    int sx = Math.min(width - 1, Math.max(0, Math.round(cx + (x - cx) * f)));
                    int sy = Math.min(height - 1, Math.max(0, Math.round(cy + (y - cy) * f)));
                    int p = in[sy * width + sx];
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                }
                out[y * width + x] = (a / SAMPLES) << 24 | (r / SAMPLES) << 16 | (g / SAMPLES) << 8 | (b / SAMPLES);
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }
}
