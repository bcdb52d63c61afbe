package theme;

import android.view.View;

/**
 * A screen part that themes its own views: for each view with a tag, {@link BottomOption} hands
 * the theme and the tag here, and the part styles the view as the tag says.
 */
public interface BottomOverlay {

    void explainTag(Theme theme, Object tag, View view);
}
