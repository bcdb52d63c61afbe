/*
 * Builds a panel of twenty aspect-ratio buttons for the grid collage screen and resizes the
 * collage area when one is tapped. The constructor inflates the panel, gives each button its icon
 * and label, and marks the first button as selected. The caller then places the panel with attach
 * and can raise it with bringToFront. A tap maps the button id to a width/height ratio, fits that
 * ratio inside the collage space, and passes the resulting pixel size to the activity's
 * reDrawModelArea. It then moves the highlight from the previous button to the tapped one.
 */
package com.prisario.camera.ui.collage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.camera.activity.GridCollageActivity;

import hd.photo.video.selfie.camera.R;

/**
 * One listener object serves all twenty buttons; onClick tells them apart by view id.
 */
public class RatioView implements View.OnClickListener {

    private GridCollageActivity mActivity;
    /**
     * mCollageSpace is the space the collage may fill, and mCollageParent is the collage area
     * whose current shape is compared against; both are looked up in the activity, so its layout
     * must already be set when this object is constructed.
     */
    private View mCollageSpace, mCollageParent, mRatioLayout;
    /**
     * The button currently highlighted, kept so the next selection can reset its colors; only
     * updateBtn assigns it.
     */
    private ViewGroup mSelectedView;

    public RatioView(final GridCollageActivity activity) {
        mActivity = activity;
        mCollageSpace = activity.findViewById(R.id.collage_space);
        mCollageParent = activity.findViewById(R.id.collage_parent);
        // Inflated with no parent, so the panel stays off screen until attach adds it to a
        // container.
        mRatioLayout = activity.getLayoutInflater().inflate(R.layout.collage_ratio_layout, null);
        // Kept in a local so the constructor can highlight it as the initial selection.
        LinearLayout item1 = mRatioLayout.findViewById(R.id.ratio_1);
        setupBtn(item1, R.drawable.vector_crop_ig_1_1, "IG 1:1");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_2), R.drawable.vector_crop_ig_4_5, "IG 4:5");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_3), R.drawable.vector_crop_igs_story, "Ins Story");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_4), R.drawable.vector_crop_movie, "Movie");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_5), R.drawable.vector_crop_5_4, "5:4");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_6), R.drawable.vector_crop_3_4, "3:4");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_7), R.drawable.vector_crop_4_3, "4:3");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_8), R.drawable.vector_crop_post_f, "Post");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_9), R.drawable.vector_crop_cover_f, "Cover");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_10), R.drawable.vector_crop_post_p, "Post");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_11), R.drawable.vector_crop_3_2, "3:2");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_12), R.drawable.vector_crop_2_3, "2:3");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_13), R.drawable.vector_crop_9_16, "9:16");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_14), R.drawable.vector_crop_16_9, "16:9");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_15), R.drawable.vector_crop_1_2, "1:2");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_16), R.drawable.vector_crop_cover_v, "Cover");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_17), R.drawable.vector_crop_post_r, "Post");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_18), R.drawable.vector_crop_header_r, "Header");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_19), R.drawable.vector_crop_a_4, "A4");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_20), R.drawable.vector_crop_a_5, "A5");
        // Highlights the first button without resizing the collage; there is no earlier selection
        // to reset.
        updateBtn(null, item1);
    }

    /**
     * Expects each button's first child to be the icon image view and its second the label text
     * view; any other child order fails the casts with ClassCastException.
     */
    private void setupBtn(LinearLayout btn, int icon, String text) {
        ((AppCompatImageView) btn.getChildAt(0)).setImageResource(icon);
        ((TextView) btn.getChildAt(1)).setText(text);
        btn.setOnClickListener(this);
    }

    /**
     * Resets the old button to the fixed unselected color, tints the new one with the theme color,
     * and records the new one as selected. Either argument may be null, and that side is skipped.
     * If both are the same view, it ends up highlighted because the reset runs first.
     */
    private void updateBtn(ViewGroup oldView, ViewGroup newView) {
        if (oldView != null) {
            ((AppCompatImageView) oldView.getChildAt(0)).setColorFilter(0xff646464);
            ((TextView) oldView.getChildAt(1)).setTextColor(0xff646464);
        }
        if (newView != null) {
            int color = mActivity.getResources().getColor(R.color.this_blue);
            ((AppCompatImageView) newView.getChildAt(0)).setColorFilter(color);
            ((TextView) newView.getChildAt(1)).setTextColor(color);
        }
        mSelectedView = newView;
    }

    /**
     * Call once; adding the panel to a second parent while it still has one throws
     * IllegalStateException.
     */
    public void attach(FrameLayout parent) {
        parent.addView(mRatioLayout);
    }

    /**
     * Has an effect only once the panel is a child of parent, that is, after attach.
     */
    public void bringToFront(FrameLayout parent) {
        parent.bringChildToFront(mRatioLayout);
    }

    /**
     * Fits the collage area with the given width/height ratio into the available space.
     */
    private void setCollageViewRatio(float newRatio) {
        // Both ratios are width divided by height and rely on the views already having been laid
        // out.
        float containerRatio = (float) mCollageSpace.getWidth() / mCollageSpace.getHeight();
        float currRatio = (float) mCollageParent.getWidth() / mCollageParent.getHeight();
        // Exact float comparison: only a ratio identical to the current one skips the redraw, so a
        // near-equal ratio still triggers one.
        if (newRatio == currRatio) {
            return;
        }
        int width, height;
        // A ratio wider than the space is limited by width, otherwise by height. For example, a
        // 1600x2400 space has ratio 0.667. For 16:9 (1.778) the width stays 1600 and the height
        // becomes (int)(1600 / 1.778 + 0.5) = 900. For 1:2 the height stays 2400 and the width
        // becomes 1200.
        if (newRatio > containerRatio) {
            width = mCollageSpace.getWidth();
            height = (int) (mCollageSpace.getWidth() / newRatio + 0.5f);
        } else {
            height = mCollageSpace.getHeight();
            width = (int) (mCollageSpace.getHeight() * newRatio + 0.5f);
        }
        // This class changes no layout parameters itself; the computed size takes effect only
        // through the activity's reDrawModelArea.
        mActivity.reDrawModelArea(width, height, false);
    }

    @Override
    public void onClick(View v) {
        // Some buttons share a ratio: ratio_7 and ratio_8 both use 4/3, and ratio_10 and ratio_12
        // both use 2/3. An id with no case leaves the collage unchanged but is still highlighted
        // below.
        switch (v.getId()) {
            case R.id.ratio_1:
                setCollageViewRatio(1f);
                break;
            case R.id.ratio_2:
                setCollageViewRatio(0.8f);
                break;
            case R.id.ratio_3:
                setCollageViewRatio(0.56296295f);
                break;
            case R.id.ratio_4:
                setCollageViewRatio(80f / 34);
                break;
            case R.id.ratio_5:
                setCollageViewRatio(5f / 4);
                break;
            case R.id.ratio_6:
                setCollageViewRatio(3f / 4);
                break;
            case R.id.ratio_7:
            case R.id.ratio_8:
                setCollageViewRatio(4f / 3);
                break;
            case R.id.ratio_9:
                setCollageViewRatio(810f / 306);
                break;
            case R.id.ratio_10:
            case R.id.ratio_12:
                setCollageViewRatio(2f / 3);
                break;
            case R.id.ratio_11:
                setCollageViewRatio(3f / 2);
                break;
            case R.id.ratio_13:
                setCollageViewRatio(9f / 16);
                break;
            case R.id.ratio_14:
                setCollageViewRatio(16f / 9);
                break;
            case R.id.ratio_15:
                setCollageViewRatio(1f / 2);
                break;
            case R.id.ratio_16:
                setCollageViewRatio(135f / 76);
                break;
            case R.id.ratio_17:
                setCollageViewRatio(2f);
                break;
            case R.id.ratio_18:
                setCollageViewRatio(3f);
                break;
            case R.id.ratio_19:
                setCollageViewRatio(210f / 297);
                break;
            case R.id.ratio_20:
                setCollageViewRatio(74f / 105);
                break;
        }
        // Runs on every tap, even when setCollageViewRatio returned early, so the highlight always
        // follows the tapped button. The cast holds because setupBtn registers only LinearLayouts.
        updateBtn(mSelectedView, (ViewGroup) v);
    }
}
