package adjust;

/**
 * Moves the black point up to clip the darkest tones; 0 keeps the photo as it is.
 */
public class LevelsAdjustItem extends AdjustItem {
    public LevelsAdjustItem() {
        super("levels", 0, 0f, 1f, 0f);
    }
}
