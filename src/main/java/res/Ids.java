/*
 * Gives short aliases for view ids of the generated R class, one static final int per id, so code
 * here can name them without referring to R. Each field only copies the matching R constant, and
 * the class holds no state.
 */
package res;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's view ids, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class Ids {

    /**
     * Fields are kept in alphabetical order. Each one needs a matching id in the app's resources,
     * or the R reference does not compile.
     */
    public static final int add = R.id.add;
    public static final int crop = R.id.crop;
    public static final int cursorSeekBar = R.id.cursorSeekBar;
    public static final int draw = R.id.draw;
    public static final int filter = R.id.filter;
    public static final int filterNone = R.id.filterNone;
    public static final int filterRecyclerView = R.id.filterRecyclerView;
    public static final int filterSeekBarLayout = R.id.filterSeekBarLayout;
    public static final int filterSetRecyclerView = R.id.filterSetRecyclerView;
    public static final int flipHorizontal = R.id.flipHorizontal;
    public static final int flipVertical = R.id.flipVertical;
    public static final int glitchRecyclerView = R.id.glitchRecyclerView;
    public static final int glitchSeekBarLayout = R.id.glitchSeekBarLayout;
    public static final int rotate = R.id.rotate;
    public static final int rotateClose = R.id.rotateClose;
    public static final int rotateReset = R.id.rotateReset;
    public static final int singleEditClose = R.id.singleEditClose;
    public static final int singleScrollView = R.id.singleScrollView;
    public static final int translateBottom = R.id.translateBottom;
    public static final int translateLeft = R.id.translateLeft;
    public static final int translateRight = R.id.translateRight;
    public static final int translateTop = R.id.translateTop;
    public static final int zoomIn = R.id.zoomIn;
    public static final int zoomOut = R.id.zoomOut;

    /**
     * The private constructor keeps the class from being instantiated, so it serves only as a
     * holder of constants.
     */
    private Ids() {
    }
}
