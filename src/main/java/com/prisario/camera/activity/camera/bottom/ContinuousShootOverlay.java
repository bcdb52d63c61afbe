/*
 * Burst-shooting bottom panel: it shows a "current / total" counter and, after each shot but the
 * last, runs the activity's countdown view, whose end calls J on the BurstTaken.
 * BottomOverlayManager.updateContinuousShoot feeds updateCount. Each attach reads the wait length
 * from ShootingLimits, and each detach calls cancel on the countdown view. Back presses are
 * swallowed while this panel is on top, and popBackStack removes it.
 */
package com.prisario.camera.activity.camera.bottom;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.CountDownView;
import com.prisario.camera.model.ui.TakenButton;

import app.camera.util.ShootingLimits;

import hd.photo.video.selfie.camera.R;

import taken.BaseTaken;
import s5.BurstTaken;

import theme.Theme;

public class ContinuousShootOverlay extends BaseBottomOverlay {

    /**
     * Last counter text, kept so that a root view built after updateCount still shows it.
     */
    private String countText;
    private TextView countTextView;

    private CountDownView countDownView;

    /**
     * Read again on each attach and passed to every countDown call.
     */
    private int countDownSeconds;

    public ContinuousShootOverlay(BaseActivity activity, BottomOverlayManager manager, TakenButton takenButton) {
        super(activity, manager, takenButton);
        countText = "";
    }

    @Override
    public boolean canBack() {
        return false;
    }

    @Override
    public boolean canStayStackWhenBack() {
        return false;
    }

    @Override
    public void attachToWindow(FrameLayout container, boolean animate) {
        super.attachToWindow(container, animate);
        countDownSeconds = ShootingLimits.getContinuousShootingTime();
    }

    @Override
    protected int getOverlayType() {
        return 9;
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
        View view = inflater.inflate(R.layout.layout_bottom_overlay_continuous_shooting, null);
        countTextView = view.findViewById(R.id.camera_count_view);
        countTextView.setText(countText);
        // The countdown view is part of the activity's layout, not this panel's, so it is looked
        // up on the activity.
        countDownView = mActivity.findViewById(R.id.camera_continuous_shoot_count_down);
        return view;
    }

    // the low 32 bits hold the current count, the high 32 bits the total
    @SuppressLint("SetTextI18n")
    public void updateCount(BaseTaken baseTaken, long totalAndCurrent) {
        // Trace: (5L << 32) | 2 gives current 2 and total 5, so the text is "2 / 5" and a
        // countdown starts. Current 0 clears the text, total Integer.MAX_VALUE shows the unlimited
        // label, and current equal to total starts no countdown.
        int currentCount = (int) totalAndCurrent;
        int totalCount = (int) ((totalAndCurrent & 0xffffffff00000000L) >> 32);
        countText = currentCount == 0 ? "" : totalCount == Integer.MAX_VALUE ? currentCount + " / " + mActivity.getString(R.string.burst_number_unlimited) : currentCount + " / " + totalCount;
        if (countTextView != null) {
            countTextView.setText(countText);
        }
        if (currentCount > 0 && currentCount < totalCount) {
            countDownView.countDown(countDownSeconds, () -> finishCapture(baseTaken));
        }
    }

    private static void finishCapture(BaseTaken baseTaken) {
        ((BurstTaken) baseTaken).J();
    }

    @Override
    public void detachFromWindow() {
        // Calls cancel on the shared countdown view before the base detach; the view is null until
        // createRootView has run.
        if (countDownView != null) {
            countDownView.cancel();
        }
        super.detachFromWindow();
    }

    @Override
    public void explainTag(Theme theme, Object tag, View view) {
        if ("recordText".equals(tag)) {
            ((TextView) view).setTextColor(theme.getTextColor(theme.isDark()));
        }
    }
}
