package com.prisario.photoeditor.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A {@link BasePager} used as a tab item of the text sticker menu.
 */
public abstract class BasePagerItem extends BasePager {

    public BasePagerItem(AppCompatActivity activity) {
        super(activity);
    }
}
