/*
 * Gives tap feedback that the caller starts: startAlpha fades the view from full to half opacity
 * and back.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that dims briefly when tapped, as feedback.
 */
public class ClickAnimImageView extends AppCompatImageView {

    public ClickAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAlpha() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.5f);
        animation.setDuration(150);
        // One reversed repeat brings the opacity back to full, so the whole blink lasts about 300
        // ms.
        animation.setRepeatCount(1);
        animation.setRepeatMode(AlphaAnimation.REVERSE);
        startAnimation(animation);
    }
}
