/*
 * A bottom panel shown after a photo or video is taken, with back, share, save and edit actions
 * plus one slot that opens the filter panel for photos or the cutter for videos. The current
 * result lives in mBaseTaken. setResult may run before or after the view exists, and
 * createRootView reapplies it. attachToWindow builds the root view once, pads it for the
 * navigation bar, themes it and blocks touches. It then moves the take button each time the view
 * is added back to a parent.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.activity.FUVideoEditActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.OperationItemView;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.gallery.activity.VideoCutActivity;
import com.lb.library.AppContext;
import com.lb.library.DebugConfig;
import com.lb.library.DensityUtil;
import com.lb.library.ViewUtil;

import androidx.core.widget.ImageViewCompat;

import app.camera.util.FeatureGate;

import gallery.ShareUtil;

import hd.photo.video.selfie.camera.R;

import taken.BaseTaken;

import theme.Theme;

public class SaveBottomOverlay extends BaseBottomOverlay implements View.OnClickListener {

    private OperationItemView mFilterView;

    /**
     * The layout's own filter icon and label, kept so the slot can be restored after a video
     * result replaced them.
     */
    private Drawable mFilterIcon;

    private CharSequence mFilterLabel;

    private BaseTaken mBaseTaken;

    public SaveBottomOverlay(BaseActivity activity, BottomOverlayManager cameraBottomController,
                             TakenButton takeButton) {
        super(activity, cameraBottomController, takeButton);
    }

    @Override
    public boolean canStayStackWhenBack() {
        return false;
    }

    @Override
    protected View createRootView() {
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_save, null);
        OperationItemView editItemView = rootView.findViewById(R.id.camera_save_edit);
        mFilterView = rootView.findViewById(R.id.camera_save_filter);
        // These are read before setResult runs, so they still hold the layout's filter look rather
        // than the video-cut look.
        mFilterIcon = mFilterView.getImageView().getDrawable();
        mFilterLabel = mFilterView.getTextView().getText();
        rootView.findViewById(R.id.camera_save_back).setOnClickListener(this);
        rootView.findViewById(R.id.camera_save_share).setOnClickListener(this);
        rootView.findViewById(R.id.camera_save_download).setOnClickListener(this);
        editItemView.setOnClickListener(this);
        mFilterView.setOnClickListener(this);
        // This applies a result stored before the view existed. It must come after mFilterView is
        // assigned, or setResult returns early.
        setResult(mBaseTaken);
        return rootView;
    }

    @Override
    public void explainTag(Theme theme, Object tag, View view) {
        // In a dark theme the background is a drawable; in a light theme it is fully transparent.
        if ("bottomBackground".equals(tag)) {
            if (theme.isDarkTheme()) {
                view.setBackground(mActivity.getResources().getDrawable(R.drawable.save_bottom_layout_bg));
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        } else if ("operationItemView".equals(tag)) {
            OperationItemView itemView = (OperationItemView) view;
            // The icon tint and the text colour are both theme.getColor for the same dark flag, so
            // they always match.
            ImageViewCompat.setImageTintList(itemView.getImageView(), ColorStateList.valueOf(theme.getColor(theme.isDarkTheme())));
            itemView.getTextView().setTextColor(theme.getColor(theme.isDarkTheme()));
        } else if ("expandedBackground".equals(tag)) {
            ViewUtil.setBackground(view, theme.getExpandedBackground(getOverlayType()));
        }
    }

    public BaseTaken getBaseTaken() {
        return mBaseTaken;
    }

    @Override
    protected int getOverlayType() {
        return 6;
    }

    @Override
    public int[] getTakeButtonLocation() {
        // Only the last entry is set, to 24 dp in pixels (72 px at density 3); the first three are
        // -1.
        return new int[]{-1, -1, -1, DensityUtil.dpToPx(AppContext.getInstance().getContext(), 24)};
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_save_back) {
            mActivity.onBackPressed();
        } else if (v.getId() == R.id.camera_save_share) {
            ShareUtil.share(mActivity, mBaseTaken.getPath());
        } else if (v.getId() == R.id.camera_save_download) {
            mBaseTaken.save();
        } else if (v.getId() == R.id.camera_save_edit) {
            // Edit does nothing without a result. Otherwise FeatureGate decides whether the
            // runnable runs, and the runnable picks the photo or video editor from isPhoto.
            if (mBaseTaken == null) return;
            FeatureGate.runIfAllowed(mActivity, false, new Runnable() {
                @Override
                public void run() {
                    if (mBaseTaken.isPhoto()) {
                        FUEditActivity.start(mActivity, mBaseTaken.getEntity());
                    } else {
                        FUVideoEditActivity.start(mActivity, mBaseTaken.getEntity());
                    }
                }
            });
        } else if (v.getId() == R.id.camera_save_filter) {
            // This uses the same photo/video split as setResult, so the slot opens what its icon
            // and label show.
            if (mBaseTaken.isPhoto()) {
                mCameraBottomController.showFilterOverlay(true);
            } else {
                VideoCutActivity.open(mActivity, mBaseTaken.getPath());
            }

        }
    }

    /**
     * A result set before createRootView is only stored; createRootView applies it later.
     * The slot switches to the video look for videos and back to the filter look otherwise.
     */
    public void setResult(BaseTaken baseTaken) {
        this.mBaseTaken = baseTaken;
        if (mFilterView == null) return;
        if (mBaseTaken != null && !mBaseTaken.isPhoto()) {
            mFilterView.getImageView().setImageResource(R.drawable.vector_video_cut);
            mFilterView.getTextView().setText(R.string.video_cut);
        } else {
            mFilterView.getImageView().setImageDrawable(mFilterIcon);
            mFilterView.getTextView().setText(mFilterLabel);
        }
    }

    @Override
    public void attachToWindow(FrameLayout parent, boolean animation) {
        // The root view is built only on the first attach, so the navigation padding below is
        // added once, not on every attach.
        if (mRootView == null) {
            mRootView = createRootView();
            mRootView.setPadding(mRootView.getPaddingLeft(), mRootView.getPaddingTop(), mRootView.getPaddingRight(), mRootView.getPaddingBottom() + mNavigationHeight);
            if (mTheme != null) {
                onThemeChanged();
            }
            // When interception is on, every touch on the panel is consumed so it never reaches
            // the views underneath.
            if (interceptTouchEvent()) {
                mRootView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        }
        // Adding the view and moving the take button happen only when the view is detached. A
        // second call while it is attached does nothing.
        if (mRootView.getParent() == null) {
            addRootViewToParent(parent, animation);
            if (DebugConfig.debug)
                Log.e("BaseBottomOverlay", "attachToWindow: mTakeButton " + (mTakeButton == null));
            if (mTakeButton != null && mTakeButton.getLayoutParams() != null) {
                mTakeButton.setLocation(this.getTakeButtonLocation(), animation);
            }
        }
    }
}
