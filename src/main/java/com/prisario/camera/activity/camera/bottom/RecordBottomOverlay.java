/*
 * Recording bottom panel of type 5. BottomOverlayManager.updateRecordProgress calls updateRecord
 * only while this panel is attached, which writes the elapsed time as HH:MM:SS and passes the
 * progress to the take button. It fades in over 300 ms, has no out animation, swallows back
 * presses and is removed by popBackStack.
 */
package com.prisario.camera.activity.camera.bottom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.DensityUtil;

import hd.photo.video.selfie.camera.R;

import theme.Theme;

public class RecordBottomOverlay extends BaseBottomOverlay {

    /**
     * Null until createRootView runs; updateRecord checks for that.
     */
    private TextView recordTimeView;

    public RecordBottomOverlay(BaseActivity activity, BottomOverlayManager manager, TakenButton takenButton) {
        super(activity, manager, takenButton);
    }

    /**
     * Turns milliseconds into zero-padded hours:minutes:seconds, dropping leftover milliseconds.
     * Hours are not wrapped, so 100 hours or more gives three digits. Example: 3 725 000 ms is
     * 3725 s and 62 min, so 1 h 2 min 5 s, written as "01:02:05".
     */
    private String formatRecordTime(long recordTime) {
        long second = recordTime / 1000;
        long min = second / 60;
        long hour = min / 60;
        min = min % 60;
        second = second % 60;
        StringBuilder stringBuilder = new StringBuilder();
        if (hour < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(hour).append(":");
        if (min < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(min).append(":");
        if (second < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(second);
        return stringBuilder.toString();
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
    protected int getOverlayType() {
        return 5;
    }

    @Override
    protected Animation getInAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(300);
        return alphaAnimation;
    }

    @Override
    protected Animation getOutAnimation() {
        return null;
    }

    @Override
    protected View createRootView() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_bottom_overlay_record, null);
        recordTimeView = view.findViewById(R.id.record_time);
        return view;
    }

    @Override
    public void explainTag(Theme theme, Object tag, View view) {
        // Views tagged "recordText" take the theme's text colour for its dark or light mode.
        if ("recordText".equals(tag)) {
            ((TextView) view).setTextColor(theme.getTextColor(theme.isDark()));
        }
    }

    /**
     * Either target may be absent, so each is checked; the progress is handed to the take button
     * unchanged.
     */
    public void updateRecord(long recordTime, float recordProgress) {
        if (recordTimeView != null) {
            recordTimeView.setText(formatRecordTime(recordTime));
        }
        if (mTakeButton != null) {
            mTakeButton.setProgress(recordProgress);
        }
    }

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
