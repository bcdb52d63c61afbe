package res;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's strings, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class Strings {

    public static final int stringAdd = R.string.stringAdd;
    public static final int stringCrop = R.string.stringCrop;
    public static final int stringDraw = R.string.stringDraw;
    public static final int stringFilter = R.string.stringFilter;
    public static final int stringFlipHorizontal = R.string.stringFlipHorizontal;
    public static final int stringFlipVertical = R.string.stringFlipVertical;
    public static final int stringRotate = R.string.stringRotate;
    public static final int stringRotateAngle = R.string.stringRotateAngle;
    public static final int stringTranslateBottom = R.string.stringTranslateBottom;
    public static final int stringTranslateLeft = R.string.stringTranslateLeft;
    public static final int stringTranslateRight = R.string.stringTranslateRight;
    public static final int stringTranslateTop = R.string.stringTranslateTop;
    public static final int stringZoomIn = R.string.stringZoomIn;
    public static final int stringZoomOut = R.string.stringZoomOut;

    private Strings() {
    }
}
