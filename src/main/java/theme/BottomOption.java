package theme;

import android.view.View;
import android.view.ViewGroup;

/**
 * Builds the Theme for a screen and hands it to the views that take part in theming: every view
 * that carries a tag is passed, with its tag, to the screen's BottomOverlay.explainTag.
 */
public final class BottomOption {

    private BottomOption() {
    }

    /**
     * @param sizeType preview ratio: 0 full screen (bars over the preview), 1 4:3 (only the
     *                 bottom bar over it), 2 1:1 (no bar over it)
     * @param camera   true on the live camera screen
     */
    public static Theme create(int sizeType, boolean camera) {
        Theme theme = new Theme(camera);
        theme.setSizeType(sizeType);
        theme.setFullScreen(sizeType == 0);
        theme.setTopOverlapped(sizeType == 0);
        theme.setBottomOverlapped(sizeType == 0 || sizeType == 1);
        return theme;
    }

    /**
     * Theme of the review screen. A landscape picture is letterboxed, so no bar covers it; a
     * portrait one lies under the bars as its ratio setting (mode) says.
     */
    public static Theme create(boolean landscape, int mode) {
        if (landscape) {
            Theme theme = new Theme(false);
            theme.setSizeType(mode);
            return theme;
        }
        return create(mode, false);
    }

    public static void apply(View root, Theme theme, BottomOverlay overlay) {
        applyTag(root, theme, overlay);
    }

    /**
     * Walks the view and all its children; each one with a tag is themed.
     */
    public static void applyTag(View view, Theme theme, BottomOverlay overlay) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag();
        if (tag != null) {
            overlay.explainTag(theme, tag, view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTag(group.getChildAt(i), theme, overlay);
            }
        }
    }
}
