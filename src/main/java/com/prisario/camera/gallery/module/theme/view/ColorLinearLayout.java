package com.prisario.camera.gallery.module.theme.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import hd.photo.video.selfie.camera.R;

/**
 * A row of a gallery dialog: with colour enabled its background is tinted in the theme colour,
 * otherwise the background keeps its own colours.
 */
public class ColorLinearLayout extends LinearLayout {

    public ColorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorEnabled(boolean enabled) {
        ViewCompat.setBackgroundTintList(this, enabled
                ? ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_theme)) : null);
    }
}
