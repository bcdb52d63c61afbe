/*
 * Holds the position, size, aspect ratio and rotation of one photo in a free layout, filled from
 * an image element's attributes.
 */
package com.prisario.photoeditor.puzzle.editor.free;

public final class TemplateItem
{
    public float centerX;//each cell of the collage has its config
    public float centerY;
    public float width;
    public float ratio;
    public int rotation;
}
