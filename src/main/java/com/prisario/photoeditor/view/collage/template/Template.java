package com.prisario.photoeditor.view.collage.template;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * A collage layout of the layout catalogue: how many photos it takes, its thumbnail, the file
 * describing the shapes of its cells and the cells themselves, each [left, top, right, bottom] as
 * fractions of the collage. Two entries with the same files are the same layout. Serializable, as
 * the editor's launch parameters carry it.
 */
public class Template implements Serializable {

    private int amount;
    private String thumbPath;
    private String shapePath;
    private List<List<Float>> cells;

    public int getAmount() {
        return amount;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getShapePath() {
        return shapePath;
    }

    public List<List<Float>> getCells() {
        return cells;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Template)) {
            return false;
        }
        Template other = (Template) o;
        return amount == other.amount && Objects.equals(thumbPath, other.thumbPath)
                && Objects.equals(shapePath, other.shapePath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(amount, thumbPath, shapePath);
    }
}
