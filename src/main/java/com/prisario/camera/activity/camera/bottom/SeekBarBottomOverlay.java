/*
 * Abstract base for bottom panels that stack a BeautySeekBar, a spacer and an expanded view
 * supplied by the subclass in one layout. Subclasses build that view, set the bar's range, preset
 * and progress, and react through onProgressChanged; setSeekBarVisible shows or hides the bar.
 * Showing the bar posts a step that sizes the spacer above it from the camera surface view when
 * the stored resize value is 1 or 2. A compare button appears only on panel type 1 with
 * mDataForPage 0, and passes the negated touch state to the renderer's W.
 */
package com.prisario.camera.activity.camera.bottom;

import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.TouchStateImageView;
import com.prisario.camera.model.ui.seekbar.BeautySeekBar;
import com.lb.library.ViewUtil;
import com.lb.library.DebugConfig;

import app.camera.util.AppPreferences;

import hd.photo.video.selfie.camera.R;

import cameracore.CameraRenderer;

import theme.Theme;

public abstract class SeekBarBottomOverlay extends BaseBottomOverlay implements BeautySeekBar.SeekBarChangeListener, TouchStateImageView.TouchStateListener {

    public static final String TAG = "DiscreteSeekBar";

    private View mSeekBarLayout;
    private BeautySeekBar mSeekBar;
    private View mSpaceView;
    /**
     * The posted positioning step re-reads this flag, so a hide that lands before that step runs
     * wins.
     */
    private boolean mSeekBarVisible;
    private FrameLayout mExpendedView;

    /**
     * Runs later from the root view's queue. Example: parent 1920 px, surface bottom 1440 and
     * expanded view 300 give a 180 px spacer; a negative result becomes 0. Other activities, other
     * resize values or a missing surface view get spacer 0. In each case the bar is made visible
     * last.
     */
    protected void resetSeekBarLayoutPosition() {
        if (null == mRootView) return;
        mRootView.post(() -> {
            if (!mSeekBarVisible) return;
            if (mActivity instanceof ActivityFuCamera) {
                int resize = AppPreferences.getInstance().getInt("resize", 0);
                if (DebugConfig.DEBUG) Log.e(TAG, "resetSeekBarLayoutPosition resizeIndex: " + resize);
                if (resize == 2 || resize == 1) {
                    GLSurfaceView view = ((ActivityFuCamera) mActivity).getCameraSurfaceView();
                    if (view != null) {
                        if (DebugConfig.DEBUG) Log.e(TAG, "resetSeekBarLayoutPosition : 1:1");
                        if (DebugConfig.DEBUG) Log.e(TAG, "CameraSurfaceView l:" + view.getLeft() + " t:" + view.getTop() + " r:" + view.getRight() + " b:" + view.getBottom());
                        View parent = (View) view.getParent();
                        int space = parent.getHeight() - view.getBottom() - mExpendedView.getHeight();
                        if (space < 0) {
                            space = 0;
                        }
                        animToPosition(space);
                        ViewUtil.setInvisible(mSeekBarLayout, !mSeekBarVisible);
                        return;
                    }
                }
            }
            if (DebugConfig.DEBUG) Log.e(TAG, "resetSeekBarLayoutPosition : other");
            animToPosition(0);
            ViewUtil.setInvisible(mSeekBarLayout, !mSeekBarVisible);
        });
    }

    /**
     * Sets the spacer's height at once; nothing is animated here.
     */
    private void animToPosition(int heightPx) {
        ViewGroup.LayoutParams params = mSpaceView.getLayoutParams();
        params.height = heightPx;
        mSpaceView.setLayoutParams(params);
    }

    public SeekBarBottomOverlay(BaseActivity activity, BottomOverlayManager manager, TakenButton takenButton) {
        super(activity, manager, takenButton);
    }

    /**
     * Final, so every subclass gets this layout. The seek bar fields stay null until this runs, so
     * the setSeekBar methods need the root view to exist first.
     */
    @Override
    protected final View createRootView() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_base_seekbar_control, null);

        mSeekBarLayout = layout.findViewById(R.id.fu_seek_bar_layout);

        mSeekBar = layout.findViewById(R.id.fu_seek_bar);
        mSeekBar.setOnSeekBarChangeListener(this);

        mSpaceView = layout.findViewById(R.id.fu_seek_bar_space);

        TouchStateImageView compareBtn = layout.findViewById(R.id.fu_compare);
        // Any other panel, or any other page value, hides the button with GONE and registers no
        // touch listener.
        if (mDataForPage == 0 && getOverlayType() == 1) {
            compareBtn.setVisibility(View.VISIBLE);
            compareBtn.setOnTouchStateChangedListener(this);
        } else {
            compareBtn.setVisibility(View.GONE);
        }

        mExpendedView = layout.findViewById(R.id.expended_view);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mExpendedView.addView(createExpendedView(), layoutParams);

        return layout;
    }

    @Override
    public FrameLayout getExpendedView() {
        return mExpendedView;
    }

    /**
     * Hides the bar and clears the flag before the base detach, so a positioning step still queued
     * returns early.
     */
    @Override
    public void detachFromWindow() {
        setSeekBarVisible(false);
        super.detachFromWindow();
    }


    protected abstract View createExpendedView();

    /**
     * Final, so subclasses cannot change the size the base reports.
     */
    @Override
    protected final int getWidth() {
        return super.getWidth();
    }

    @Override
    protected final int getHeight() {
        return super.getHeight();
    }

    protected void setSeekBarProgress(float progress) {
        mSeekBar.setProgressF(progress);
    }

    protected void setSeekBarRange(int min, int max) {
        mSeekBar.setMinAndMax(min, max);
    }

    protected void setSeekBarPresetValue(float presetValue) {
        mSeekBar.setPresetValueF(presetValue);
    }

    /**
     * Showing waits for the posted positioning step; hiding happens at once and leaves the spacer
     * as it was.
     */
    protected void setSeekBarVisible(boolean visible) {
        mSeekBarVisible = visible;
        if (visible) {
            resetSeekBarLayoutPosition();
        } else {
            ViewUtil.setInvisible(mSeekBarLayout, true);
        }
    }

    @Override
    public void setTheme(Theme theme) {
        super.setTheme(theme);
        if (mSeekBarVisible) {
            resetSeekBarLayoutPosition();
        }
    }

    @Override
    public void explainTag(Theme theme, Object tag, View view) {
        // Views tagged "expandedBackground" get the theme's background for this panel's type.
        if ("expandedBackground".equals(tag)) {
            ViewUtil.setBackground(view, theme.getExpandedBackground(getOverlayType()));
        }
    }

    /**
     * Declared abstract again, so each subclass must handle progress; touch start and stop are
     * ignored.
     */
    @Override
    public abstract void onProgressChanged(BeautySeekBar seekBar, int progress, boolean fromUser);

    @Override
    public void onStartTrackingTouch(BeautySeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(BeautySeekBar seekBar) {
    }

    /**
     * Only in ActivityFuCamera and only when it has a renderer: W gets false while the compare
     * button is held and true once it is released.
     */
    @Override
    public void onTouchStateChanged(boolean isTouching) {
        if (mActivity instanceof ActivityFuCamera) {
            CameraRenderer cameraRenderer = ((ActivityFuCamera) mActivity).getCameraRenderer();
            if (null != cameraRenderer) cameraRenderer.W(!isTouching);
        }
    }
}
