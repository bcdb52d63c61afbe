package com.prisario.adv.listener;

/**
 * Told what became of an ad (or gift) that was to be shown: it opened, it closed, or it could not
 * be shown. Subclasses override the events they act on; the short names (onOpened, onClosed,
 * onFailed) used by the gift screen lead to the same events.
 */
public abstract class AdLoadListener {

    public void onAdOpened() {
    }

    /** The ad was closed, or none was shown: whatever waited for it may go on. */
    public void onAdClosed() {
    }

    public void onAdFailed(String reason) {
    }

    public final void onOpened() {
        onAdOpened();
    }

    public final void onClosed() {
        onAdClosed();
    }

    public final void onFailed(String reason) {
        onAdFailed(reason);
    }
}
