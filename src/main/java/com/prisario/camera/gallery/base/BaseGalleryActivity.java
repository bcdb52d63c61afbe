/*
 * Adds a full-screen toggle to BaseActivity. setFullScreen sets the full-screen window flag and
 * makes preview_top_layout transparent, and exitFullScreen clears the flag and restores the
 * preview bottom colour. Both methods look up that view on each call and skip the colour change
 * when it is absent.
 */
package com.prisario.camera.gallery.base;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.lb.library.StatusBarUtil;

import hd.photo.video.selfie.camera.R;

public abstract class BaseGalleryActivity extends BaseActivity {

    protected void setFullScreen() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The OR sets only the full-screen bit and keeps every other window flag.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        View topLayout = findViewById(R.id.preview_top_layout);
        if (topLayout != null) {
            topLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    protected void exitFullScreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // The AND with the complement clears only the full-screen bit.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        View topLayout = findViewById(R.id.preview_top_layout);
        if (topLayout != null) {
            topLayout.setBackgroundColor(getResources().getColor(R.color.preview_bottom_color));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Repeats the margin adjustment already done in BaseActivity.onCreate, so
        // StatusBarUtil.fitStatusBarHeight must tolerate being applied twice to the same view.
        View marginTop = mContentView.findViewById(R.id.action_bar_margin_top);
        if (marginTop != null)
            StatusBarUtil.fitStatusBarHeight(marginTop);

    }
}
