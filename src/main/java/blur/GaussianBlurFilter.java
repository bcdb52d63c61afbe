package blur;

import android.content.Context;

/**
 * Round focus: sharp inside a circle around the centre, blurred outside.
 */
public class GaussianBlurFilter extends BlurFilter {

    public GaussianBlurFilter(Context context) {
        super(context, "blur_gaussian");
    }

    @Override
    protected float distance(float x, float y, float centerX, float centerY) {
        return (float) Math.hypot(x - centerX, y - centerY);
    }
}
