/*
 * Holds a page's root view and looks up its gesture image and play icon once, so binding code can
 * use the fields instead of searching the view tree every time.
 */
package com.android.camera.adapter;

import android.view.View;
import android.widget.ImageView;

import com.android.camera.myview.GestureImageView;

import hd.photo.video.selfie.camera.R;

public class ViewHolder {

    public GestureImageView gestureImage;

    public final View itemView;

    public ImageView playIcon;

    public ViewHolder(View view) {
        itemView = view;
        // Either lookup yields null when the inflated layout has no view with that id.
        gestureImage = (GestureImageView) view.findViewById(R.id.gesture_img);
        playIcon = (ImageView) view.findViewById(R.id.iv_play_video);
    }
}
