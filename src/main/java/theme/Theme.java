package theme;

import android.graphics.Color;

/**
 * How the camera and review screens colour their bars, given where the preview lies under them.
 * Controls drawn over the preview (an "overlapped" bar) are white on a translucent dark ground
 * (dark bottom, shadowed top icons); controls on a bar of their own are dark on white.
 * sizeType is the preview ratio: 0 full screen, 1 4:3, 2 1:1.
 */
public class Theme {

    public static final int COLOR_WHITE = Color.WHITE;
    public static final int COLOR_DARK = 0xFF333333;
    public static final int COLOR_ACCENT = 0xFFFF75A0;
    private static final int[] COLORS = {COLOR_WHITE, COLOR_DARK};

    private final boolean camera;
    private int sizeType;
    private boolean topOverlapped;
    private boolean bottomOverlapped;
    private boolean fullScreen;

    /**
     * @param camera true on the live camera screen, false on the editing and review screens
     */
    public Theme(boolean camera) {
        this.camera = camera;
    }

    public boolean isCamera() {
        return camera;
    }

    public int getSizeType() {
        return sizeType;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }

    public void setTopOverlapped(boolean topOverlapped) {
        this.topOverlapped = topOverlapped;
    }

    public void setBottomOverlapped(boolean bottomOverlapped) {
        this.bottomOverlapped = bottomOverlapped;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * The bottom controls lie over the preview.
     */
    public boolean isDark() {
        return bottomOverlapped;
    }

    public boolean isDarkTheme() {
        return isDark();
    }

    public boolean isActive() {
        return isDark();
    }

    public boolean isSelected() {
        return isDark();
    }

    /**
     * The top bar lies over the preview, so its icons need a shadow.
     */
    public boolean isShadow() {
        return topOverlapped;
    }

    /**
     * The top bar lies over the preview and gets a gradient behind light status bar icons.
     */
    public boolean isLight() {
        return topOverlapped;
    }

    /**
     * 0 (white) over the preview, 1 (dark) on a bar of its own.
     */
    public int getColorIndex() {
        return isDark() ? 0 : 1;
    }

    public int getColorMode() {
        return getColorIndex();
    }

    public int getColor(int index) {
        return COLORS[index];
    }

    public int getColor(boolean white) {
        return white ? COLOR_WHITE : COLOR_DARK;
    }

    public int getTextColor(boolean white) {
        return getColor(white);
    }

    public int getIconColor(boolean white) {
        return getColor(white);
    }

    /**
     * Dividers: a faint white line over the preview, a faint dark one on white.
     */
    public int getDividerColor(boolean white) {
        return white ? 0x33FFFFFF : 0x1A000000;
    }

    public int getThemeColor() {
        return COLOR_ACCENT;
    }

    public int getAccentColor() {
        return COLOR_ACCENT;
    }

    /**
     * The accent when active, otherwise the plain text colour of the bar.
     */
    public int getAccentColor(boolean active) {
        return active ? COLOR_ACCENT : getTextColor(isDark());
    }

    public int getHighlightColor() {
        return COLOR_ACCENT;
    }

    public int getHighlightColor(boolean selected) {
        return getAccentColor(selected);
    }

    public int getBackgroundColor() {
        return isDark() ? Color.TRANSPARENT : Color.WHITE;
    }

    public int getBottomBackground() {
        return getBackgroundColor();
    }

    /**
     * Background of an opened bottom panel (beauty, filter, ...): translucent black over the
     * preview so its items stay readable, white otherwise.
     */
    public int getExpandedBackground(int overlayType) {
        return isDark() ? 0x99000000 : Color.WHITE;
    }
}
