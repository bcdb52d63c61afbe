package blur;

import android.content.Context;

/**
 * Band focus (tilt-shift): sharp in a horizontal band through the centre, blurred above and below.
 */
public class LinearBlurFilter extends BlurFilter {

    public LinearBlurFilter(Context context) {
        super(context, "blur_linear");
    }

    @Override
    protected float distance(float x, float y, float centerX, float centerY) {
        return Math.abs(y - centerY);
    }
}
