/*
 * Exposes the generated styleable arrays of three app-wall views, and the attribute indexes into
 * each, under constants in this package. Code here can then read those XML attributes without
 * naming the app's R class.
 */
package com.prisario.adv;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's styleable attribute sets, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class AttrIds {

    /**
     * Each styleable array is what obtainStyledAttributes takes, and the index constants that
     * follow it are positions in the TypedArray it returns.
     */
    public static final int[] AppWallAnimLayout = R.styleable.AppWallAnimLayout;
    public static final int AppWallAnimLayout_animStyle = R.styleable.AppWallAnimLayout_animStyle;
    public static final int AppWallAnimLayout_defaultDetails = R.styleable.AppWallAnimLayout_defaultDetails;
    public static final int AppWallAnimLayout_defaultDrawable = R.styleable.AppWallAnimLayout_defaultDrawable;
    public static final int AppWallAnimLayout_defaultName = R.styleable.AppWallAnimLayout_defaultName;
    public static final int AppWallAnimLayout_imageMode = R.styleable.AppWallAnimLayout_imageMode;
    public static final int AppWallAnimLayout_itemLayout = R.styleable.AppWallAnimLayout_itemLayout;
    public static final int AppWallAnimLayout_switchDelay = R.styleable.AppWallAnimLayout_switchDelay;
    public static final int AppWallAnimLayout_switchEnabled = R.styleable.AppWallAnimLayout_switchEnabled;
    public static final int AppWallAnimLayout_switchMode = R.styleable.AppWallAnimLayout_switchMode;
    /**
     * AppWallLayout_defaultName belongs to this array, and AppWallAnimLayout_defaultName belongs
     * to the earlier one, so an index is only valid against its own array.
     */
    public static final int[] AppWallLayout = R.styleable.AppWallLayout;
    public static final int AppWallLayout_defaultDetails = R.styleable.AppWallLayout_defaultDetails;
    public static final int AppWallLayout_defaultImage = R.styleable.AppWallLayout_defaultImage;
    public static final int AppWallLayout_defaultName = R.styleable.AppWallLayout_defaultName;
    public static final int AppWallLayout_imageMode = R.styleable.AppWallLayout_imageMode;
    public static final int AppWallLayout_switchEnabled = R.styleable.AppWallLayout_switchEnabled;
    public static final int AppWallLayout_switchInterval = R.styleable.AppWallLayout_switchInterval;
    public static final int AppWallLayout_switchMode = R.styleable.AppWallLayout_switchMode;
    /**
     * These seven indexes describe a single app-wall item view: image, image length, and text
     * styling.
     */
    public static final int[] AppWallView = R.styleable.AppWallView;
    public static final int AppWallView_image = R.styleable.AppWallView_image;
    public static final int AppWallView_imageLength = R.styleable.AppWallView_imageLength;
    public static final int AppWallView_text = R.styleable.AppWallView_text;
    public static final int AppWallView_textBackground = R.styleable.AppWallView_textBackground;
    public static final int AppWallView_textMargin = R.styleable.AppWallView_textMargin;
    public static final int AppWallView_textPadding = R.styleable.AppWallView_textPadding;
    public static final int AppWallView_textSize = R.styleable.AppWallView_textSize;

    private AttrIds() {
    }
}
