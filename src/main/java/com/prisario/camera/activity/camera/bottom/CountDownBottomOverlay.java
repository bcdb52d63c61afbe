/*
 * Bottom panel of type 4 that only inflates its count-down layout and fades in and out over 300
 * ms; no views get theme handling.
 */
package com.prisario.camera.activity.camera.bottom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.DensityUtil;

import hd.photo.video.selfie.camera.R;

import theme.Theme;

public class CountDownBottomOverlay extends BaseBottomOverlay {

    public CountDownBottomOverlay(BaseActivity activity, BottomOverlayManager manager, TakenButton takenButton) {
        super(activity, manager, takenButton);
    }

    /**
     * With canBack false, onBackPressed swallows back presses while this panel is on top; with
     * canStayStackWhenBack false, popBackStack removes it.
     */
    @Override
    public boolean canBack() {
        return false;
    }

    @Override
    public boolean canStayStackWhenBack() {
        return false;
    }

    @Override
    protected int getOverlayType() {
        return 4;
    }

    @Override
    protected Animation getInAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(300);
        return alphaAnimation;
    }

    @Override
    protected Animation getOutAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(300);
        return alphaAnimation;
    }

    @Override
    protected View createRootView() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        return inflater.inflate(R.layout.layout_bottom_overlay_count_down, null);
    }

    @Override
    public void explainTag(Theme theme, Object tag, View view) {

    }

    /**
     * Four ints for the take button: 76 dp at [0] and [1], 50 dp plus mNavigationHeight at [2],
     * and 255 at [3]. RecordBottomOverlay returns the same values.
     */
    @Override
    public int[] getTakeButtonLocation() {
        int[] location = new int[4];
        location[0] = DensityUtil.dp2px(mActivity, 76);
        location[1] = location[0];
        location[2] = DensityUtil.dp2px(mActivity, 50) + mNavigationHeight;
        location[3] = 255;
        return location;
    }
}
