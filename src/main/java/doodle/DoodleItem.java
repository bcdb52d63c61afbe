package doodle;

/**
 * One item drawn on the doodle view (a stroke or a shape), with the pen and the size it was drawn
 * with.
 */
public interface DoodleItem {

    Pen getPen();

    float getSize();
}
