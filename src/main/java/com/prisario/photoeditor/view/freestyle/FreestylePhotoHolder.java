/*
 * Pairs a photo with its editing state for the freestyle screen: the data string, an EditHistory
 * and the bitmap that is shown. The data string is copied from the photo once and can later be
 * replaced through setData without touching the photo. The bitmap is only stored here, and callers
 * load and set it. The layer and filter-set getters read from whatever history is current.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Bitmap;

import com.prisario.photoeditor.entity.Photo;

import adjust.AdjustFilter;
import adjust.AdjustItem;
import edit.EditHistory;

public class FreestylePhotoHolder {
    private Photo photo;
    protected String data;
    private EditHistory editHistory;
    private Bitmap bitmap;

    public FreestylePhotoHolder(Context context, Photo photo) {
        this.photo = photo;
        data = photo.getData();
        editHistory = new EditHistory(context);
    }

    public AdjustItem getPrimaryLayer() {
        return editHistory.getPrimaryItem();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public AdjustItem getSecondaryLayer() {
        return editHistory.getSecondaryItem();
    }

    public int getFilterSetPosition() {
        return editHistory.getFilterSetPosition();
    }

    public AdjustItem getTertiaryLayer() {
        return editHistory.getTertiaryItem();
    }

    public Photo getPhoto() {
        return photo;
    }

    public String getData() {
        return data;
    }

    public EditHistory getEditHistory() {
        return editHistory;
    }

    public void setAdjustFilter(Context context, AdjustFilter operation) {
        // setAdjustFilter returns the history that is used from now on, and the old reference is
        // dropped.
        editHistory = editHistory.setAdjustFilter(context, operation);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFilter(Context context, AdjustItem filter, int filterSetPosition) {
        // Like setAdjustFilter, keeps the history that the call returns, so the layer getters read
        // the updated one.
        editHistory = editHistory.setFilter(context, filter, filterSetPosition);
    }

    public void setGlitchFilter(Context context, AdjustItem glitch) {
        editHistory = editHistory.setGlitchFilter(context, glitch);
    }

    public void setData(String data) {
        this.data = data;
    }
}
