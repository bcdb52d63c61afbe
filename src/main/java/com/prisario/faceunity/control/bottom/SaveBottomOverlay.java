/*
 * Drives the bottom bar shown for a captured result, with back, share, download, edit and filter
 * buttons that act on the result held in mBaseTaken. setResult may be called before or after the
 * view exists. createRootView replays it, so the edit button's icon and label and the filter
 * button's visibility match the result whichever order occurs. attachToWindow builds the root view
 * once, pads it for the navigation bar, applies any theme, then attaches it and repositions the
 * take button. The overlay reports that it cannot stay stacked on back.
 */
package com.prisario.faceunity.control.bottom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.model.ui.OperationItemView;
import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.r;

import hd.photo.video.selfie.camera.R;

public class SaveBottomOverlay extends BaseBottomOverlay implements View.OnClickListener {

    private OperationItemView mEditView;
    private OperationItemView mFilterView;

    /**
     * The captured result, null until setResult is called. Its i() flag picks both the edit
     * button's look and what the edit button does.
     */
    private com.prisario.faceunity.control.a.a_2 mBaseTaken;

    public SaveBottomOverlay(BaseActivity activity, b cameraBottomController, TakenButton takenButton) {
        super(activity, cameraBottomController, takenButton);
    }

    @Override
    protected View createRootView() {
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_save, null);
        mEditView = rootView.findViewById(R.id.camera_save_edit);
        mFilterView = rootView.findViewById(R.id.camera_save_filter);
        rootView.findViewById(R.id.camera_save_back).setOnClickListener(this);
        rootView.findViewById(R.id.camera_save_share).setOnClickListener(this);
        rootView.findViewById(R.id.camera_save_download).setOnClickListener(this);
        mEditView.setOnClickListener(this);
        mFilterView.setOnClickListener(this);
        // mBaseTaken may already have been set before the views existed. Now that mEditView and
        // mFilterView are found, this applies the labels that the earlier call skipped.
        setResult(mBaseTaken);
        return rootView;
    }

    @Override
    protected int getOverlayType() {
        return 6;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_save_back) {
            // Back routes through the activity, exactly as the system back key does.
            mActivity.onBackPressed();
        } else if (v.getId() == R.id.camera_save_share) {
            com.prisario.camera.gallery.util.c.a((Context) mActivity, mBaseTaken.l());
        } else if (v.getId() == R.id.camera_save_download) {
            mBaseTaken.a();
        } else if (v.getId() == R.id.camera_save_edit) {
            if (mBaseTaken != null) {
                // When i() is true the result opens in the editor behind
                // com.prisario.base.AppWallHelper.a; otherwise the other gallery util action runs,
                // which pairs with the cut label set in setResult.
                if (mBaseTaken.i()) {
                    com.prisario.base.AppWallHelper.a(mActivity, false, new Runnable() {
                        @Override
                        public void run() {
                            FUEditActivity.start(mActivity, mBaseTaken.l());
                        }
                    });
                } else {
                    com.prisario.camera.gallery.util.c.a(mActivity, mBaseTaken.l());
                }
            }
        } else if (v.getId() == R.id.camera_save_filter) {
            mCameraBottomController.c(true);
        }
    }

    public com.prisario.faceunity.control.a.a_2 getBaseTaken() {
        return mBaseTaken;
    }

    public void setResult(com.prisario.faceunity.control.a.a_2 baseTaken) {
        mBaseTaken = baseTaken;
        if (mEditView != null) {
            // For example, a result with i() false shows the cut icon and label and hides the
            // filter button. A null result, or one with i() true, shows edit and the filter
            // button. Checking only mEditView is enough because both views are assigned together
            // in createRootView.
            if (baseTaken != null && !baseTaken.i()) {
                mEditView.getImageView().setImageResource(R.drawable.vector_save_cut);
                mEditView.getTextView().setText(R.string.camera_save_cut);
                mFilterView.setVisibility(View.GONE);
            } else {
                mEditView.getImageView().setImageResource(R.drawable.vector_save_edit);
                mEditView.getTextView().setText(R.string.camera_save_edit);
                mFilterView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void explainTag(com.prisario.faceunity.e.b theme, Object tag, View target) {
        if ("bottomBackground".equals(tag)) {
            // Unlike the main bar, this background is chosen by theme.f() rather than by the theme
            // type.
            if (theme.f()) {
                target.setBackground(mActivity.getResources().getDrawable(R.drawable.save_bottom_layout_bg));
            } else {
                target.setBackgroundColor(0);
            }
        } else if ("operationItemView".equals(tag)) {
            OperationItemView itemView = (OperationItemView) target;
            androidx.core.widget.d.a(itemView.getImageView(), ColorStateList.valueOf(theme.d(theme.f())));
            itemView.getTextView().setTextColor(theme.d(theme.f()));
        } else if ("expandedBackground".equals(tag)) {
            // The expanded area takes the solid color from theme.b().
            target.setBackgroundColor(theme.b());
        }
    }

    @Override
    public boolean canStayStackWhenBack() {
        return false;
    }

    @Override
    public int[] getTakeButtonLocation() {
        // Read by attachToWindow to place the take button. A new array is built on each call.
        return new int[]{-1, -1, -1, 0};
    }

    @Override
    public void attachToWindow(FrameLayout parentView, boolean showAnimation) {
        if (mRootView == null) {
            mRootView = createRootView();
            // Bottom padding grows by navigationHeight only when the view is created, so
            // reattaching does not add it again.
            mRootView.setPadding(mRootView.getPaddingLeft(), mRootView.getPaddingTop(), mRootView.getPaddingRight(), mRootView.getPaddingBottom() + navigationHeight);
            if (mTheme != null) {
                // If no theme is set yet, none is applied at creation.
                onThemeChanged();
            }
            // When interceptTouchEvent is true, the root consumes every touch that reaches it, so
            // none passes to the views beneath the overlay.
            if (interceptTouchEvent()) {
                mRootView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        }

        // Attaching only when the root has no parent makes a repeated call a no-op. The take
        // button is moved only on an actual attach, and only once it has layout params.
        if (mRootView.getParent() == null) {
            addRootViewToParent(parentView, showAnimation);
            if (r.a) {
                Log.e("BaseBottomOverlay", "attachToWindow: mTakeButton " + (mTakeButton == null));
            }
            if (mTakeButton != null) {
                if (mTakeButton.getLayoutParams() != null) {
                    mTakeButton.setLocation(getTakeButtonLocation(), showAnimation);
                }
            }
        }
    }
}
