package media;

/**
 * Told when the pictures on the device changed (added, deleted), so screens showing photos can
 * drop the ones that are gone and show new ones.
 */
public interface DataChangeListener {

    void onDataChange();
}
