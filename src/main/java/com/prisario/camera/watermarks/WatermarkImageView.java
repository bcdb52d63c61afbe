package com.prisario.camera.watermarks;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image of a watermark template (WatermarkParser builds one per image tag). It draws nothing
 * when it has no picture yet, so a template still downloading leaves no blank box in the photo.
 */
public class WatermarkImageView extends AppCompatImageView {

    public WatermarkImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getDrawable() == null) {
            setMeasuredDimension(0, 0);
        }
    }
}
