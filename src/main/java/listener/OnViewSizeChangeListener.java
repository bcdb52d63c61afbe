package listener;

/**
 * Told when a container view (an ad container) changes size, so the screen can hide the parts
 * that only make sense while it has content. The container calls {@link #onViewSizeChanged};
 * listeners override either method.
 */
public abstract class OnViewSizeChangeListener {

    /** Called with the new size; by default hands it to {@link #onSizeChanged}. */
    public void onViewSizeChanged(int width, int height) {
        onSizeChanged(width, height);
    }

    public void onSizeChanged(int width, int height) {
    }
}
