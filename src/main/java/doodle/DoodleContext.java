package doodle;

/**
 * What a pen and the doodle listener may change on the doodle view: the stroke size of the items
 * drawn next, in bitmap pixels.
 */
public interface DoodleContext {

    float getSize();

    void setSize(float size);
}
