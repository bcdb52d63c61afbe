/*
 * Shows a full-width drop-down panel of camera options below a toolbar row, with an arrow pointing
 * at the tapped button. The timer and grid-line toggles write to AppPreferences as soon as they
 * change. The watermark button toggles an overlay in the bottom controller, and the settings
 * button starts FUSettingsActivity for a result. show() relies on a static instance and the last
 * dismissal time so that it never opens a second panel, and never opens one within 200 ms of the
 * last close.
 */
package com.prisario.camera.activity.camera.popup;

import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.camera.util.AppPreferences;

import com.prisario.base.popup.BasePopup;
import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.FUSettingsActivity;
import com.prisario.camera.model.ui.LimitClickImageView;
import com.prisario.camera.model.ui.SwitchImageButton;
import com.lb.library.LocaleUtils;

import hd.photo.video.selfie.camera.R;

public class PopupCameraMore extends BasePopup<ActivityFuCamera>
        implements SwitchImageButton.OnImageIndexChangedListener, View.OnClickListener {

    /**
     * Holds the panel currently open so that show() can skip a second instance. onPopupDismiss
     * clears it, so it refers to the activity only while the panel is open.
     */
    private static PopupCameraMore sPopupCameraMore;
    /**
     * Uptime in milliseconds of the last dismissal, which show() compares against its 200 ms
     * window.
     */
    private static long sDismissTime;

    public PopupCameraMore(ActivityFuCamera activity) {
        super(activity, true);
    }

    public static PopupCameraMore getShowingPopup() {
        return sPopupCameraMore;
    }

    public static void show(ActivityFuCamera activity, View anchor) {
        // Ignore taps that arrive right after the popup was dismissed
        if (SystemClock.elapsedRealtime() - sDismissTime < 200) {
            return;
        }
        // A tap while the panel is already open does nothing here, so the panel is neither closed
        // nor rebuilt.
        if (sPopupCameraMore == null || !sPopupCameraMore.isShowing()) {
            sPopupCameraMore = new PopupCameraMore(activity);
            sPopupCameraMore.show(anchor);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_camera_more;
    }

    @Override
    protected int getWidth() {
        return LinearLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getAnimationStyle() {
        return -1;
    }

    @Override
    protected void onBindView(View contentView) {
        SwitchImageButton cameraTimer = contentView.findViewById(R.id.camera_timer);
        cameraTimer.setDrawableIndex(AppPreferences.getInstance().getInt("timer", 0), false);
        cameraTimer.setOnImageIndexChangedListener(this);
        SwitchImageButton gridLine = contentView.findViewById(R.id.camera_grid_line);
        // Index 0 means grid lines on: a stored true gives index 0 and false gives 1, matching
        // onImageIndexChanged writing index == 0 back.
        gridLine.setDrawableIndex(!AppPreferences.getInstance().getBoolean("reference_line", false) ? 1 : 0, false);
        gridLine.setOnImageIndexChangedListener(this);
        LimitClickImageView ivWatermark = contentView.findViewById(R.id.camera_watermark);
        if (mActivity.isRecordModel()) {
            ivWatermark.setEnabled(false);
            ivWatermark.setAlpha(0.6f);
        } else {
            ivWatermark.setOnClickListener(this);
        }
        contentView.findViewById(R.id.camera_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The panel closes before either action runs. Any other clicked view, which can only be
        // the settings button, opens the settings screen.
        mPopupWindow.dismiss();
        if (v.getId() == R.id.camera_watermark) {
            if (!mActivity.isRecordModel()) {
                if (mActivity.getCameraBottomController().getTopOverlayType() == 10) {
                    mActivity.getCameraBottomController().onBackPressed();
                } else {
                    mActivity.getCameraBottomController().showOverlayTypeTen(true);
                }
            }
        } else {
            mActivity.startActivityForResult(new Intent(mActivity, FUSettingsActivity.class), 3);
        }
    }

    @Override
    public void onImageIndexChanged(SwitchImageButton button, int index, boolean fromUser) {
        if (button.getId() == R.id.camera_timer) {
            AppPreferences.getInstance().putInt("timer", index);
        } else if (button.getId() == R.id.camera_grid_line) {
            AppPreferences.getInstance().putBoolean("reference_line", index == 0);
            mActivity.onGridLinePreferenceChanged();
        }
    }

    @Override
    protected void onPopupDismiss() {
        super.onPopupDismiss();
        // Recording the time and clearing the static reference lets a later show() build a fresh
        // panel once 200 ms have passed.
        sDismissTime = SystemClock.elapsedRealtime();
        sPopupCameraMore = null;
    }

    @Override
    protected void showPopupWindow(View anchor) {
        mPopupWindow.showAsDropDown((View) anchor.getParent());
        ImageView imageView = mContentView.findViewById(R.id.arrow);
        int w = imageView.getDrawable().getIntrinsicWidth();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // This centres the arrow under the anchor. For example, an anchor at x = 300 px that is
        // 100 px wide, with a 40 px arrow, gives 300 + 50 - 20 = 330 px.
        int margin = location[0] + anchor.getWidth() / 2 - w / 2;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        if (LocaleUtils.isRtl(mActivity)) {
            params.gravity = Gravity.END;
            params.setMarginEnd(margin);
        } else {
            params.gravity = Gravity.START;
            params.setMarginStart(margin);
        }
        imageView.setLayoutParams(params);
    }
}
