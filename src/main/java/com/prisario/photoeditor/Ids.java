/*
 * Gives the view ids used by the classes of this area names of their own. Each constant copies the
 * R.id entry with exactly the same name. Camel-case and snake-case names sit side by side, each
 * spelled just as its R.id entry is. Code can refer to Ids.x and find the same view as R.id.x.
 */
package com.prisario.photoeditor;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's view ids, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class Ids {

    /**
     * Fields are sorted alphabetically by name, with the camel-case and snake-case ids mixed
     * together. When adding one, keep the name identical to its R.id entry.
     */
    public static final int backButton = R.id.backButton;
    public static final int blurEffectIcon = R.id.blurEffectIcon;
    public static final int brushSizeTab = R.id.brushSizeTab;
    public static final int effectIconContainer = R.id.effectIconContainer;
    public static final int effectPreview = R.id.effectPreview;
    public static final int eraserSizeSeekBar = R.id.eraserSizeSeekBar;
    public static final int eraserTab = R.id.eraserTab;
    public static final int filter_item_image = R.id.filter_item_image;
    public static final int filter_item_name = R.id.filter_item_name;
    public static final int filter_item_select = R.id.filter_item_select;
    public static final int mosaicEffectIcon = R.id.mosaicEffectIcon;
    public static final int mosaicSizeSeekBar = R.id.mosaicSizeSeekBar;
    public static final int mosaicTab = R.id.mosaicTab;
    public static final int mosaicView = R.id.mosaicView;
    public static final int optionContainer = R.id.optionContainer;
    /**
     * Seven pattern icon ids, numbered 1 to 7. Each copies the R.id entry of the same number.
     */
    public static final int patternIcon1 = R.id.patternIcon1;
    public static final int patternIcon2 = R.id.patternIcon2;
    public static final int patternIcon3 = R.id.patternIcon3;
    public static final int patternIcon4 = R.id.patternIcon4;
    public static final int patternIcon5 = R.id.patternIcon5;
    public static final int patternIcon6 = R.id.patternIcon6;
    public static final int patternIcon7 = R.id.patternIcon7;
    /**
     * The puzzle ids share the puzzle_ prefix, so they sort together between patternIcon7 and
     * redoButton.
     */
    public static final int puzzle_back = R.id.puzzle_back;
    public static final int puzzle_close = R.id.puzzle_close;
    public static final int puzzle_container = R.id.puzzle_container;
    public static final int puzzle_filter_list = R.id.puzzle_filter_list;
    public static final int puzzle_flip_horizontal = R.id.puzzle_flip_horizontal;
    public static final int puzzle_flip_vertical = R.id.puzzle_flip_vertical;
    public static final int puzzle_replace = R.id.puzzle_replace;
    public static final int puzzle_rotate = R.id.puzzle_rotate;
    public static final int puzzle_save = R.id.puzzle_save;
    public static final int puzzle_tab_free = R.id.puzzle_tab_free;
    public static final int puzzle_tab_template = R.id.puzzle_tab_template;
    public static final int redoButton = R.id.redoButton;
    public static final int saveButton = R.id.saveButton;
    public static final int tabContainer = R.id.tabContainer;
    public static final int undoButton = R.id.undoButton;

    /**
     * The class only carries constants, so the private constructor keeps anyone from creating an
     * instance.
     */
    private Ids() {
    }
}
