package com.prisario.camera.activity.camera.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A white cover over the preview that flashes once when a photo is taken. */
public class FlashAnimationView extends View {

    public FlashAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFFFFFFF);
        setAlpha(0f);
    }

    /** Shows the cover and fades it out. */
    public void startAnimation() {
        animate().cancel();
        setVisibility(VISIBLE);
        setAlpha(0.8f);
        animate().alpha(0f).setDuration(250).start();
    }
}
