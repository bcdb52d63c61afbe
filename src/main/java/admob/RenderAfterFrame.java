package admob;

/**
 * Hears what happens to one {@link AdmobAd}: the end of its load, and the user's clicks, opening
 * and closing.
 */
public interface RenderAfterFrame {
    void onAdClicked();

    void onAdOpened();

    void onAdClosed();

    /**
     * Called once per load; success is false when the network gave no ad.
     */
    void onLoadFinished(boolean success);
}
