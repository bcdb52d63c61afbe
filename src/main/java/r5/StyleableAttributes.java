package r5;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's styleable attribute sets, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class StyleableAttributes {

    public static final int[] AppWallSettingCountView = R.styleable.AppWallSettingCountView;
    public static final int[] DownloadProgressView = R.styleable.DownloadProgressView;
    public static final int[] MainItemView = R.styleable.MainItemView;
    public static final int[] MyLinearLayoutCompat = R.styleable.MyLinearLayoutCompat;

    private StyleableAttributes() {
    }
}
