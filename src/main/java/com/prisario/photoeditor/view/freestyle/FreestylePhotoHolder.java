package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Bitmap;

import com.prisario.photoeditor.entity.Photo;

import adjust.AdjustFilter;
import adjust.AdjustItem;
import edit.EditHistory;

/**
 * Holds one photo with its loaded bitmap and edit history. The history is replaced, not changed in
 * place, so callers should read it again after each apply.
 */
public class FreestylePhotoHolder {
    private Photo photo;
    /**
     * Starts as the photo's data and can be replaced through setData.
     */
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

    public int getLayerCount() {
        return editHistory.getItemCount();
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

    public void applyOperation(Context context, AdjustFilter operation) {
        // withFilter returns the history that is used from now on, and the old reference is
        // dropped.
        editHistory = editHistory.withFilter(context, operation);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void applyEffect(Context context, AdjustItem effect, int intensity) {
        editHistory = editHistory.withItem(context, effect, intensity);
    }

    public void applyOverlay(Context context, AdjustItem overlay) {
        editHistory = editHistory.withOverlay(context, overlay);
    }

    public void setData(String data) {
        this.data = data;
    }
}
