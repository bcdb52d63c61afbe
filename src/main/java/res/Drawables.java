package res;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's drawables, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class Drawables {

    public static final int drawableAdd = R.drawable.drawable_add;
    public static final int drawableCrop = R.drawable.drawable_crop;
    public static final int drawableDraw = R.drawable.drawable_draw;
    public static final int drawableFilter = R.drawable.drawable_filter;
    public static final int drawableFlipHorizontal = R.drawable.drawable_flip_horizontal;
    public static final int drawableFlipVertical = R.drawable.drawable_flip_vertical;
    public static final int drawableRotate = R.drawable.drawable_rotate;
    public static final int drawableTranslateBottom = R.drawable.drawable_translate_bottom;
    public static final int drawableTranslateLeft = R.drawable.drawable_translate_left;
    public static final int drawableTranslateRight = R.drawable.drawable_translate_right;
    public static final int drawableTranslateTop = R.drawable.drawable_translate_top;
    public static final int drawableZoomIn = R.drawable.drawable_zoom_in;
    public static final int drawableZoomOut = R.drawable.drawable_zoom_out;

    private Drawables() {
    }
}
