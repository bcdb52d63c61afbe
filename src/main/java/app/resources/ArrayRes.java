package app.resources;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's arrays, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class ArrayRes {

    public static final int arrayColors = R.array.arrayColors;
    public static final int brushColors = R.array.brushColors;
    public static final int color_array = R.array.color_array;
    public static final int color_list = R.array.color_list;
    public static final int colorArray = R.array.colorArray;
    public static final int colors = R.array.colors;
    public static final int drawColors = R.array.drawColors;
    public static final int frameColors = R.array.frameColors;
    public static final int freestyle_bg_color = R.array.freestyle_bg_color;
    public static final int shadowColors = R.array.shadowColors;

    private ArrayRes() {
    }
}
