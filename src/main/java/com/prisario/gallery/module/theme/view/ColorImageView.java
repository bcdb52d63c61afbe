package com.prisario.gallery.module.theme.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import hd.photo.video.selfie.camera.R;

/**
 * A check icon of the gallery: with colour enabled it is tinted in the theme colour, otherwise it
 * keeps the icon's own colours. A paired background view (the circle behind the check) shows only
 * while the icon is selected.
 */
public class ColorImageView extends AppCompatImageView {

    private View backgroundView;

    public ColorImageView(Context context) {
        super(context);
    }

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorEnabled(boolean enabled) {
        ImageViewCompat.setImageTintList(this, enabled
                ? ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_theme)) : null);
    }

    public void setBackgroundView(View backgroundView) {
        this.backgroundView = backgroundView;
        updateBackgroundView();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateBackgroundView();
    }

    private void updateBackgroundView() {
        if (backgroundView != null) {
            backgroundView.setVisibility(isSelected() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
