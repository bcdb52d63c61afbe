package com.prisario.photoeditor.entity;

import android.content.Context;

import adjust.AdjustFilter;
import adjust.AdjustItem;
import edit.EditHistory;

/**
 * A photo placed in a poster template slot: the picked photo, the path of its current pixels (a crop or an edit
 * replaces it) and its edit history (rotation, flips, filter, adjustments, glitch), which is also
 * the Glide transformation that renders it.
 */
public class TemplatePhoto {
    private final Photo photo;
    private String realPath;
    private EditHistory transformation;

    public TemplatePhoto(Context context, Photo photo) {
        this.photo = photo;
        this.realPath = photo.getData();
        transformation = new EditHistory(context);
    }

    public Photo getPhoto() {
        return photo;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public EditHistory getTransformation() {
        return transformation;
    }

    public AdjustItem getAdjustFilter() {
        return transformation.getAdjustItem();
    }

    public AdjustItem getFilter() {
        return transformation.getFilterItem();
    }

    public int getFilterSetPosition() {
        return transformation.getFilterSetPosition();
    }

    public AdjustItem getGlitchFilter() {
        return transformation.getGlitchItem();
    }

    public void rotate(Context context) {
        transformation = transformation.transform(context, 90, false, false);
    }

    public void hFlip(Context context) {
        transformation = transformation.transform(context, 0, true, false);
    }

    public void vFlip(Context context) {
        transformation = transformation.transform(context, 0, false, true);
    }

    public void setAdjustFilter(Context context, AdjustFilter adjustFilter) {
        transformation = transformation.setAdjustFilter(context, adjustFilter);
    }

    public void setFilter(Context context, AdjustItem adjustItem, int filterSetPosition) {
        transformation = transformation.setFilter(context, adjustItem, filterSetPosition);
    }

    public void setGlitchFilter(Context context, AdjustItem adjustItem) {
        transformation = transformation.setGlitchFilter(context, adjustItem);
    }
}
