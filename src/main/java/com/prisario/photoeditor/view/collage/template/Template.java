package com.prisario.photoeditor.view.collage.template;

import java.util.Objects;

/**
 * A collage layout of the layout catalogue: how many photos it takes, its thumbnail and the file
 * describing the shapes of its cells. Two entries with the same files are the same layout.
 */
public class Template {

    private int amount;
    private String thumbPath;
    private String shapePath;

    public int getAmount() {
        return amount;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getShapePath() {
        return shapePath;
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
