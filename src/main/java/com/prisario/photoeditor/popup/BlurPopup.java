/*
 * Popup with two blur choices bound in onBindView. Tapping the first reports type 0 and the second
 * type 1 to the BlurTypeListener, then dismisses; a click from any other view id returns and
 * leaves the popup shown. It is placed over the anchor the same way as AddPhotoPopup.
 */
package com.prisario.photoeditor.popup;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prisario.base.popup.BasePopup;
import com.prisario.photoeditor.base.BaseActivity;

import app.resources.AnimRes;
import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

public class BlurPopup extends BasePopup<BaseActivity> implements View.OnClickListener {

    private BlurTypeListener onClickListener;

    public BlurPopup(BaseActivity baseActivity, BlurTypeListener onClickListener) {
        super(baseActivity, true);
        this.onClickListener = onClickListener;
    }

    @Override
    protected int getAnimationStyle() {
        return AnimRes.popupAnimation;
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        return ContextCompat.getDrawable(mActivity, DrawableRes.popupBackground);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.layoutBlur;
    }

    @Override
    protected void onBindView(View decorView) {
        decorView.findViewById(ResourceIds.blurFirstOption).setOnClickListener(this);
        decorView.findViewById(ResourceIds.blurSecondOption).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.blurFirstOption) {
            onClickListener.onBlurTypeSelected(0);
        } else if (v.getId() == ResourceIds.blurSecondOption) {
            onClickListener.onBlurTypeSelected(1);
        } else {
            return;
        }
        dismiss();
    }

    // Shows the popup above the anchor, right-aligned to three quarters of its width
    @Override
    protected void showPopupWindow(View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The offsets are negative because showAsDropDown starts at the anchor's bottom-left
        // corner. Subtracting the measured width and height moves the popup left and above, and
        // the extra half anchor height lifts its bottom to the anchor's middle. measure must run
        // first, or the measured sizes would still be zero.
        int xOff = -mContentView.getMeasuredWidth() + anchorView.getWidth() / 4 * 3;
        int yOff = -mContentView.getMeasuredHeight() - anchorView.getHeight() / 2;
        mPopupWindow.showAsDropDown(anchorView, xOff, yOff);
    }

    public interface BlurTypeListener {
        void onBlurTypeSelected(int type);
    }
}
