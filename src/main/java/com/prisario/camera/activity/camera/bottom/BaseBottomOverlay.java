/*
 * Base class for the panels that slide in at the bottom of the camera, save and edit screens. A
 * subclass supplies its view through createRootView and its identity through getOverlayType.
 * attachToWindow creates that view lazily on first use, pads it above the navigation bar when a
 * take button is present, applies any stored theme, and adds it to the bottom of the parent with a
 * slide-up animation. detachFromWindow slides it down and removes it when the animation ends, so
 * the same view object is reused on the next attach. Two overlays of the same class are equal when
 * their types match.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import display.NavigationBarUtils;

import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.activity.FUSaveActivity;
import com.prisario.camera.activity.FUVideoEditActivity;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.DebugConfig;
import com.lb.library.DensityUtil;
import com.lb.library.SimpleAnimationListener;
import com.lb.library.StringUtils;

import theme.BottomOption;
import theme.BottomOverlay;
import theme.Theme;

public abstract class BaseBottomOverlay implements BottomOverlay {
    /**
     * Type ids returned by getOverlayType; equals compares overlays by these.
     */
    public final static int OVERLAY_NONE = -1;
    public final static int OVERLAY_MAIN = 0;
    public final static int OVERLAY_BEAUTY = 1;
    public final static int OVERLAY_STICKER = 2;
    public final static int OVERLAY_FILTER = 3;
    public final static int OVERLAY_COUNT_DOWN = 4;
    public final static int OVERLAY_VIDEO_RECORD = 5;
    public final static int OVERLAY_SAVE = 6;
    public final static int OVERLAY_EDIT = 7;
    public final static int OVERLAY_MAKEUP = 8;
    public final static int OVERLAY_CONTINUOUS_SHOOTING = 9;
    public final static int OVERLAY_WATERMARK = 10;

    /**
     * Duration in milliseconds for both slide animations.
     */
    public static final int ANIMATION_DURATION = 300;

    protected BaseActivity mActivity;
    protected BottomOverlayManager mCameraBottomController;
    protected int mNavigationHeight; //仅当拍照/录视频才使用
    protected TakenButton mTakeButton; //仅当拍照/录视频才使用
    protected Theme mTheme;
    protected View mRootView;
    /**
     * Stays 0 for activities not matched below, the same value as the camera page.
     */
    protected int mDataForPage;

    public BaseBottomOverlay(BaseActivity activity, BottomOverlayManager cameraBottomController, TakenButton takeButton) {
        mActivity = activity;
        mCameraBottomController = cameraBottomController;
        mTakeButton = takeButton;
        if (takeButton != null) {
            mNavigationHeight = NavigationBarUtils.getNavigationBarHeight(activity);
        }
        // 0: camera page, 1: save page, 2: edit pages
        if (activity instanceof ActivityFuCamera) {
            mDataForPage = 0;
        } else if (activity instanceof FUSaveActivity) {
            mDataForPage = 1;
        } else if (activity instanceof FUEditActivity || activity instanceof FUVideoEditActivity) {
            mDataForPage = 2;
        }
    }

    protected void addRootViewToParent(FrameLayout parent, boolean animation) {
        // Appends the view as the last child, so it draws above its siblings, pinned to the bottom
        // with the size from getWidth and getHeight (full width and wrapped height by default).
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getWidth(), getHeight());
        layoutParams.gravity = Gravity.BOTTOM;
        parent.addView(mRootView, parent.getChildCount(), layoutParams);
        if (animation) {
            // Any animation left on the view is cancelled before the slide-in starts.
            clearAnimation(mRootView);
            Animation animation1 = getInAnimation();
            if (animation1 != null) {
                mRootView.startAnimation(animation1);
            }
        }
    }

    public void attachToWindow(FrameLayout parent, boolean animation) {
        // The root view is built once; later attaches reuse it and skip padding, theming and touch
        // setup.
        if (mRootView == null) {
            mRootView = createRootView();
            if (mTakeButton != null) {
                getExpendedView().setPadding(0, 0, 0, mNavigationHeight);
            }
            if (mTheme != null) {
                onThemeChanged();
            }
            if (interceptTouchEvent()) {
                // Consuming every touch keeps taps from reaching the views beneath the panel.
                mRootView.setOnTouchListener((v, event) -> true);
            }
        }
        // Clearing first means that attaching during a slide-out cancels it with its listener
        // removed, so the view stays in its parent and is not added a second time.
        clearAnimation(mRootView);
        if (mRootView.getParent() == null) {
            addRootViewToParent(parent, animation);
            if (DebugConfig.DEBUG) {
                Log.e("BaseBottomOverlay", "attachToWindow: mTakeButton " + (mTakeButton == null));
            }
            // The take button is moved only when the view was newly added to the parent.
            if (mTakeButton != null && mTakeButton.getLayoutParams() != null) {
                mTakeButton.setLocation(getTakeButtonLocation(), animation);
            }
        }
    }

    public boolean canBack() {
        return true;
    }

    public boolean canStayStackWhenBack() {
        return true;
    }

    protected void clearAnimation(View view) {
        if (view != null) {
            Animation animation = view.getAnimation();
            if (animation != null) {
                // The listener is detached before cancel so that a pending removal callback from
                // detachFromWindow does not fire and take the view out of its parent.
                animation.setAnimationListener(null);
                animation.cancel();
                mRootView.clearAnimation();
            }
        }
    }

    protected abstract View createRootView();

    public void detachFromWindow() {
        // isAttached stays true for the whole slide-out, because the view leaves its parent only
        // when the animation ends.
        if (isAttached()) {
            View view = mRootView;
            clearAnimation(view);
            Animation animation = getOutAnimation();
            if (animation != null) {
                animation.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
                        if (viewGroup != null) {
                            viewGroup.removeView(mRootView);
                        }
                    }
                });
                view.startAnimation(animation);
            } else {
                // Without an out animation the view is removed at once.
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(view);
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseBottomOverlay that = (BaseBottomOverlay) o;
        // Requires the same class and the same overlay type; fields such as the theme or activity
        // are not compared.
        return getOverlayType() == that.getOverlayType();
    }

    @Override
    public void explainTag(Theme theme, Object tag, View owner) {

    }

    /**
     * Subclasses can override this to choose which view receives the navigation-bar bottom
     * padding.
     */
    protected View getExpendedView() {
        return mRootView;
    }

    protected int getHeight() {
        return FrameLayout.LayoutParams.WRAP_CONTENT;
    }

    protected Animation getInAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(ANIMATION_DURATION);
        return translateAnimation;
    }

    protected Animation getOutAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        translateAnimation.setDuration(ANIMATION_DURATION);
        return translateAnimation;
    }

    protected abstract int getOverlayType();

    public int[] getTakeButtonLocation() {
        // Fills four values: the first two are both 80dp, the third depends on the screen's aspect
        // ratio and includes mNavigationHeight, and the last is a constant 255.
        int[] ints = new int[4];
        ints[0] = DensityUtil.dp2px(mActivity, 80f);
        ints[1] = ints[0];
        // The cast applies to the height before dividing, so this is float division rather than
        // integer division.
        float hw = (float) App.screenHeight / App.screenWidth;
        // A height-to-width ratio from 16:9 (about 1.778) up to 1.8 gives 50dp, and any other
        // ratio gives 57dp; for example, a 1080x2340 screen has a ratio of about 2.17 and takes
        // 57dp plus the navigation bar height.
        if (hw <= 1.8f && hw >= (16f / 9f)) {
            ints[2] = DensityUtil.dp2px(mActivity, 50f) + mNavigationHeight;
        } else {
            ints[2] = DensityUtil.dp2px(mActivity, 57f) + mNavigationHeight;
        }
        ints[3] = 255;
        return ints;
    }

    protected int getWidth() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    protected boolean interceptTouchEvent() {
        return false;
    }

    public boolean isAttached() {
        return mRootView != null && mRootView.getParent() != null;
    }

    public void onActivityCreated() {

    }

    public void onActivityDestroyed() {

    }

    public void onConfigurationChanged(Configuration configuration) {

    }

    protected void onThemeChanged() {
        BottomOption.apply(mRootView, mTheme, this);
    }

    public void reset() {

    }

    public void setTheme(Theme theme) {
        // Null themes and themes equal to the current one by StringUtils.equals are ignored;
        // before the root view exists the theme is only stored and is applied by attachToWindow.
        if (theme != null && !StringUtils.equals(theme, mTheme)) {
            mTheme = theme;
            if (mRootView != null) {
                onThemeChanged();
            }
        }
    }

    public void updateStrings() {

    }
}
