/*
 * Builds the aspect-ratio panel of the free-style editor: nine buttons, each labelled width by
 * height, plus a back button. A tap maps the button id to a width/height float. It fits the
 * largest rectangle of that ratio inside the collage space, asks the activity to redraw the model
 * area at that size, and moves the highlight to the tapped button. The panel is inflated without a
 * parent and reaches the screen only through show, which adds it once and afterwards just raises
 * it.
 */
package com.prisario.camera.ui.freestyle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.camera.activity.FreeStyleActivity;

import hd.photo.video.selfie.camera.R;

public class RatioView extends FreeStyleFunctionView implements View.OnClickListener {

    private FreeStyleActivity mActivity;
    private ViewGroup mSelectedView;
    private View mRatioLayout;
    private View mCollageSpace;
    private View mCollageParent;

    public RatioView(FreeStyleActivity context) {
        super(context);

        this.mActivity = context;

        mCollageSpace = context.findViewById(R.id.collage_space);
        mCollageParent = context.findViewById(R.id.collage_parent);

        mRatioLayout = context.getLayoutInflater().inflate(R.layout.freestyle_ratio_layout, null);

        LinearLayout defaultSelected = mRatioLayout.findViewById(R.id.ratio_1x1);
        setupBtn(defaultSelected, R.drawable.vector_ratio_1x1, "1x1");

        LinearLayout others = mRatioLayout.findViewById(R.id.ratio_3x2);
        setupBtn(others, R.drawable.vector_ratio_3x2, "3x2");

        others = mRatioLayout.findViewById(R.id.ratio_2x3);
        setupBtn(others, R.drawable.vector_ratio_2x3, "2x3");

        others = mRatioLayout.findViewById(R.id.ratio_3x4);
        setupBtn(others, R.drawable.vector_ratio_3x4, "3x4");

        others = mRatioLayout.findViewById(R.id.ratio_4x3);
        setupBtn(others, R.drawable.vector_ratio_4x3, "4x3");

        others = mRatioLayout.findViewById(R.id.ratio_9x16);
        setupBtn(others, R.drawable.vector_ratio_9x16, "9x16");

        others = mRatioLayout.findViewById(R.id.ratio_16x9);
        setupBtn(others, R.drawable.vector_ratio_16x9, "16x9");

        others = mRatioLayout.findViewById(R.id.ratio_5x4);
        setupBtn(others, R.drawable.vector_ratio_5x4, "5x4");

        others = mRatioLayout.findViewById(R.id.ratio_4x5);
        setupBtn(others, R.drawable.vector_ratio_4x5, "4x5");

        // Passing null as the old button only paints the default and seeds mSelectedView; the
        // collage itself keeps its size until a ratio button is tapped.
        updateBtn(null, defaultSelected);

        mRatioLayout.findViewById(R.id.back_btn).setOnClickListener(this);
    }

    /**
     * If the ratio is wider than mCollageSpace, the width is filled and the height derived;
     * otherwise the height is filled and the width derived. Adding 0.5 before truncating rounds to
     * the nearest pixel. With a 1080x1440 space (0.75), 16x9 (1.778) gives 1080x608 and 9x16
     * (0.5625) gives 810x1440. It returns without redrawing when the collage parent already has
     * exactly that ratio.
     */
    private void setCollageViewRatio(float ratio) {
        float spaceRatio = (float) mCollageSpace.getWidth() / mCollageSpace.getHeight();
        float nowRatio = (float) mCollageParent.getWidth() / mCollageParent.getHeight();
        if (ratio == nowRatio) {
            return;
        }
        int w, h;
        if (ratio > spaceRatio) {
            w = mCollageSpace.getWidth();
            h = (int) (mCollageSpace.getWidth() / ratio + 0.5f);

        } else {
            h = mCollageSpace.getHeight();
            w = (int) (mCollageSpace.getHeight() * ratio + 0.5f);
        }

        mActivity.reDrawModelArea(w, h);
    }

    /**
     * Fills the icon (child 0) and label (child 1) of one ratio button and routes its clicks to
     * onClick; the casts here and in updateBtn require that child order.
     */
    private void setupBtn(LinearLayout others, int resId, String text) {

        AppCompatImageView imageView = (AppCompatImageView) others.getChildAt(0);
        imageView.setImageResource(resId);

        TextView tv = (TextView) others.getChildAt(1);
        tv.setText(text);

        others.setOnClickListener(this);
    }

    /**
     * Paints the old button with the fixed unselected color and the new one with this_blue, then
     * records the new one; either argument may be null to skip that half.
     */
    private void updateBtn(ViewGroup oldSelected, ViewGroup selected) {
        if (oldSelected != null) {
            AppCompatImageView imageView = (AppCompatImageView) oldSelected.getChildAt(0);
            imageView.setColorFilter(0xff646464);

            TextView tv = (TextView) oldSelected.getChildAt(1);
            tv.setTextColor(0xff646464);
        }
        if (selected != null) {
            int color = mActivity.getResources().getColor(R.color.this_blue);
            AppCompatImageView imageView = (AppCompatImageView) selected.getChildAt(0);
            imageView.setColorFilter(color);

            TextView tv = (TextView) selected.getChildAt(1);
            tv.setTextColor(color);
        }

        mSelectedView = selected;
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the nine ratio buttons register this listener, so every other
        // click comes from a ratio button.
        if (v.getId() == R.id.back_btn) {
            mActivity.onBackPressed();

        } else {
            // Ratios are width over height, matching the labels: 3x2 gives 1.5 and 9x16 gives
            // 0.5625.
            float ratio = 0;
            switch (v.getId()) {
                case R.id.ratio_1x1:
                    ratio = 1;
                    break;
                case R.id.ratio_3x2:
                    ratio = 1.5f;
                    break;
                case R.id.ratio_2x3:
                    ratio = 0.666666666666667f;
                    break;
                case R.id.ratio_3x4:
                    ratio = 0.75f;
                    break;
                case R.id.ratio_4x3:
                    ratio = 4.0f / 3;
                    break;
                case R.id.ratio_9x16:
                    ratio = 0.5625f;
                    break;
                case R.id.ratio_16x9:
                    ratio = 16.0f / 9;
                    break;
                case R.id.ratio_5x4:
                    ratio = 1.25f;
                    break;
                case R.id.ratio_4x5:
                    ratio = 0.8f;
                    break;
            }
            // Unknown ids leave the collage size unchanged
            if (ratio > 0) {
                setCollageViewRatio(ratio);
            }

            // The highlight moves even when no redraw happened; the cast relies on ratio buttons
            // being LinearLayouts.
            updateBtn(mSelectedView, (ViewGroup) v);
        }
    }

    /**
     * Pass true only the first time, because adding a view that already has a parent throws; later
     * calls just bring the existing panel to the front.
     */
    public void show(boolean add) {
        super.show();

        if (add) {
            mFunctionViewGroup.addView(mRatioLayout);
        } else {
            mFunctionViewGroup.bringChildToFront(mRatioLayout);
        }

    }
}
