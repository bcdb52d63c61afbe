/*
 * Gives the drawables used by the classes of this area names of their own. Each constant copies
 * one R.drawable entry. Most constants keep the resource's name unchanged, but the mosaic pattern
 * constants use a different spelling from the resource they point at. Code can refer to
 * Drawables.x without touching R directly.
 */
package com.prisario.photoeditor;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's drawables, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class Drawables {

    /**
     * The numbered filter icons run from 0 to 25, twenty-six in all. They are sorted as text, not
     * as numbers, so filter_icon_10 to filter_icon_19 come before filter_icon_2. Code that wants
     * them in numeric order cannot rely on the order of these fields.
     */
    public static final int filter_icon_0 = R.drawable.filter_icon_0;
    public static final int filter_icon_1 = R.drawable.filter_icon_1;
    public static final int filter_icon_10 = R.drawable.filter_icon_10;
    public static final int filter_icon_11 = R.drawable.filter_icon_11;
    public static final int filter_icon_12 = R.drawable.filter_icon_12;
    public static final int filter_icon_13 = R.drawable.filter_icon_13;
    public static final int filter_icon_14 = R.drawable.filter_icon_14;
    public static final int filter_icon_15 = R.drawable.filter_icon_15;
    public static final int filter_icon_16 = R.drawable.filter_icon_16;
    public static final int filter_icon_17 = R.drawable.filter_icon_17;
    public static final int filter_icon_18 = R.drawable.filter_icon_18;
    public static final int filter_icon_19 = R.drawable.filter_icon_19;
    public static final int filter_icon_2 = R.drawable.filter_icon_2;
    public static final int filter_icon_20 = R.drawable.filter_icon_20;
    public static final int filter_icon_21 = R.drawable.filter_icon_21;
    public static final int filter_icon_22 = R.drawable.filter_icon_22;
    public static final int filter_icon_23 = R.drawable.filter_icon_23;
    public static final int filter_icon_24 = R.drawable.filter_icon_24;
    public static final int filter_icon_25 = R.drawable.filter_icon_25;
    public static final int filter_icon_3 = R.drawable.filter_icon_3;
    public static final int filter_icon_4 = R.drawable.filter_icon_4;
    public static final int filter_icon_5 = R.drawable.filter_icon_5;
    public static final int filter_icon_6 = R.drawable.filter_icon_6;
    public static final int filter_icon_7 = R.drawable.filter_icon_7;
    public static final int filter_icon_8 = R.drawable.filter_icon_8;
    public static final int filter_icon_9 = R.drawable.filter_icon_9;
    /**
     * These seven constants are written in camel case, but each one points at the snake-case
     * resource with the same number. For example, mosaicPattern3 is R.drawable.mosaic_pattern3.
     * Searching for the resource's own name will not find these fields.
     */
    public static final int mosaicPattern1 = R.drawable.mosaic_pattern1;
    public static final int mosaicPattern2 = R.drawable.mosaic_pattern2;
    public static final int mosaicPattern3 = R.drawable.mosaic_pattern3;
    public static final int mosaicPattern4 = R.drawable.mosaic_pattern4;
    public static final int mosaicPattern5 = R.drawable.mosaic_pattern5;
    public static final int mosaicPattern6 = R.drawable.mosaic_pattern6;
    public static final int mosaicPattern7 = R.drawable.mosaic_pattern7;
    public static final int pick_skin = R.drawable.pick_skin;
    public static final int puzzle_popup_background = R.drawable.puzzle_popup_background;

    /**
     * The class only carries constants, so the private constructor keeps anyone from creating an
     * instance.
     */
    private Drawables() {
    }
}
