/*
 * Gives the string resources used by the classes of this area names of their own. Each constant
 * copies the R.string entry with exactly the same name. The file holds the download and save
 * messages and twenty-six filter names.
 */
package com.prisario.photoeditor;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's strings, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class Strings {

    public static final int download_failed = R.string.download_failed;
    public static final int download_succeeded = R.string.download_succeeded;
    /**
     * The filter names run from 0 to 25, the same numbers as the filter_icon drawables. Like
     * those, they are sorted as text, so filter_name_10 to filter_name_19 come before
     * filter_name_2. Code should look them up by number, not by field order.
     */
    public static final int filter_name_0 = R.string.filter_name_0;
    public static final int filter_name_1 = R.string.filter_name_1;
    public static final int filter_name_10 = R.string.filter_name_10;
    public static final int filter_name_11 = R.string.filter_name_11;
    public static final int filter_name_12 = R.string.filter_name_12;
    public static final int filter_name_13 = R.string.filter_name_13;
    public static final int filter_name_14 = R.string.filter_name_14;
    public static final int filter_name_15 = R.string.filter_name_15;
    public static final int filter_name_16 = R.string.filter_name_16;
    public static final int filter_name_17 = R.string.filter_name_17;
    public static final int filter_name_18 = R.string.filter_name_18;
    public static final int filter_name_19 = R.string.filter_name_19;
    public static final int filter_name_2 = R.string.filter_name_2;
    public static final int filter_name_20 = R.string.filter_name_20;
    public static final int filter_name_21 = R.string.filter_name_21;
    public static final int filter_name_22 = R.string.filter_name_22;
    public static final int filter_name_23 = R.string.filter_name_23;
    public static final int filter_name_24 = R.string.filter_name_24;
    public static final int filter_name_25 = R.string.filter_name_25;
    public static final int filter_name_3 = R.string.filter_name_3;
    public static final int filter_name_4 = R.string.filter_name_4;
    public static final int filter_name_5 = R.string.filter_name_5;
    public static final int filter_name_6 = R.string.filter_name_6;
    public static final int filter_name_7 = R.string.filter_name_7;
    public static final int filter_name_8 = R.string.filter_name_8;
    public static final int filter_name_9 = R.string.filter_name_9;
    public static final int save_failed = R.string.save_failed;

    /**
     * The class only carries constants, so the private constructor keeps anyone from creating an
     * instance.
     */
    private Strings() {
    }
}
