/*
 * Maps short colour names onto ids in R.color, so code in this area can name colours without
 * importing the generated class. Each value is a resource id, not an ARGB colour: it must be
 * resolved through a Context, for example with ContextCompat.getColor, before it is drawn or
 * compared with a pixel. The class holds only constants set once at class load, so it keeps no
 * changing state and needs no order of calls.
 */
package app.resources;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's colours, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class ColorRes {

    public static final int accent = R.color.accent;
    public static final int add_thumb_background = R.color.add_thumb_background;
    public static final int add_thumb_icon = R.color.add_thumb_icon;
    public static final int background = R.color.background;
    public static final int background_white_10 = R.color.background_white_10;
    /**
     * The field names copy the resource names as they are, upper-case ones included, so a lookup
     * by resource name and a lookup through this class agree; a rename must change both sides
     * together.
     */
    public static final int BORDER = R.color.BORDER;
    public static final int buttonColor = R.color.buttonColor;
    public static final int checkStroke = R.color.checkStroke;
    /**
     * Look-alike pairs such as color_selected and colorSelected, or divider_color, dividerColor
     * and DIVIDER, read separate R.color entries and so hold different ids; editing one colour in
     * the resources leaves its look-alikes unchanged.
     */
    public static final int color_selected = R.color.color_selected;
    public static final int color_unselected = R.color.color_unselected;
    public static final int colorAccent = R.color.colorAccent;
    public static final int colorBackground = R.color.colorBackground;
    /**
     * colorPlaceholderBackground and colorPlaceholderBg are two entries as well, not one name for
     * a single colour.
     */
    public static final int colorPlaceholderBackground = R.color.colorPlaceholderBackground;
    public static final int colorPlaceholderBg = R.color.colorPlaceholderBg;
    public static final int colorPlaceholderTint = R.color.colorPlaceholderTint;
    public static final int colorSelected = R.color.colorSelected;
    public static final int colorSelectedStroke = R.color.colorSelectedStroke;
    public static final int colorSelectedTint = R.color.colorSelectedTint;
    public static final int colorTheme = R.color.colorTheme;
    public static final int colorUnselected = R.color.colorUnselected;
    public static final int DIVIDER = R.color.DIVIDER;
    public static final int divider_color = R.color.divider_color;
    public static final int dividerColor = R.color.dividerColor;
    public static final int editor_background = R.color.editor_background;
    public static final int eraserTint = R.color.eraserTint;
    public static final int groupFill = R.color.groupFill;
    public static final int groupIconTint = R.color.groupIconTint;
    public static final int groupStroke = R.color.groupStroke;
    public static final int guideLine = R.color.guideLine;
    public static final int historyTabTint = R.color.historyTabTint;
    public static final int INDICATOR = R.color.INDICATOR;
    public static final int itemBackground = R.color.itemBackground;
    public static final int itemIcon = R.color.itemIcon;
    public static final int itemText = R.color.itemText;
    public static final int navigation_select_color = R.color.navigation_select_color;
    public static final int navigation_unselect_color = R.color.navigation_unselect_color;
    public static final int select_color = R.color.select_color;
    public static final int selectBorder = R.color.selectBorder;
    public static final int selected_stroke = R.color.selected_stroke;
    public static final int shapeNormal = R.color.shapeNormal;
    public static final int shapeSelected = R.color.shapeSelected;
    public static final int stroke_normal = R.color.stroke_normal;
    public static final int tab_text_primary = R.color.tab_text_primary;
    public static final int tab_text_secondary = R.color.tab_text_secondary;
    public static final int tabTextPrimary = R.color.tabTextPrimary;
    public static final int tabTextSecondary = R.color.tabTextSecondary;
    public static final int TINT = R.color.TINT;

    /**
     * Private, so the class only holds its constants and is never instantiated.
     */
    private ColorRes() {
    }
}
