/*
 * Shows a help panel held in a ViewStub. The first show() inflates it; later calls only toggle its
 * visibility.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.view.ViewStub;
import android.widget.ScrollView;

import com.prisario.photoeditor.activity.CollageActivity;

import app.resources.ResourceIds;

public class CollageGuideView implements ViewStub.OnInflateListener {

    private View guideView;
    private ViewStub guideViewStub;
    private ScrollView scrollView;
    private CollageActivity activity;

    public CollageGuideView(CollageActivity activity) {
        this.activity = activity;
        guideViewStub = activity.findViewById(ResourceIds.guide_view_stub);
        guideViewStub.setOnInflateListener(this);
    }


    public void hide() {
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
    }


    public boolean isShow() {
        // isShown also needs every ancestor to be visible, so this is false before inflation or
        // while a parent is hidden.
        return guideView != null && guideView.isShown();
    }


    @Override
    public void onInflate(ViewStub stub, View inflated) {
        // Kept on inflation, so later show() calls skip inflating and hide() has a view to act on.
        guideView = inflated;
        scrollView = inflated.findViewById(ResourceIds.guide_scroll_view);
        inflated.findViewById(ResourceIds.guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void show() {
        if (guideView == null) {
            guideViewStub.inflate();
        } else {
            // After inflation, the stub passes setVisibility on to the inflated view. Reopening
            // also scrolls the panel back to the top.
            guideViewStub.setVisibility(View.VISIBLE);
            scrollView.scrollTo(0, 0);
        }
    }
}
