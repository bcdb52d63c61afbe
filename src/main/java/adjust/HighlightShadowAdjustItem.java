package adjust;

/**
 * Recovers shadows (below 0) or tones down highlights (above 0); 0 keeps the photo as it is.
 */
public class HighlightShadowAdjustItem extends AdjustItem {
    public HighlightShadowAdjustItem() {
        super("highlight_shadow", 0, -1f, 1f, 0f);
    }
}
