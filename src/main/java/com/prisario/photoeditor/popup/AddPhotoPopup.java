/*
 * Popup offering two photo sources. onBindView wires both options to this click listener. A tap
 * reports index 0 for the first option or 1 for the second to the PhotoSourceListener, then
 * dismisses; clicks from any other view are ignored. showPopupWindow places the popup over the
 * anchor rather than below it.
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

public class AddPhotoPopup extends BasePopup<BaseActivity> implements View.OnClickListener {

    private PhotoSourceListener onClickListener;

    public AddPhotoPopup(BaseActivity baseActivity, PhotoSourceListener onClickListener) {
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
        return ResourceIdsPrimary.layoutAddPhoto;
    }

    @Override
    protected void onBindView(View decorView) {
        decorView.findViewById(ResourceIds.addPhotoFirstOption).setOnClickListener(this);
        decorView.findViewById(ResourceIds.addPhotoSecondOption).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.addPhotoFirstOption) {
            onClickListener.onItemSelected(0);
        } else if (v.getId() == ResourceIds.addPhotoSecondOption) {
            onClickListener.onItemSelected(1);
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
        // Content 300×200 with anchor 200×100 gives xOff = -300 + 150 = -150 and yOff = -200 - 50
        // = -250. The popup's right edge then sits at three quarters of the anchor's width and its
        // bottom at the anchor's vertical middle. The width is divided before multiplying, so a
        // width of 202 also gives 150.
        int xOff = -mContentView.getMeasuredWidth() + anchorView.getWidth() / 4 * 3;
        int yOff = -mContentView.getMeasuredHeight() - anchorView.getHeight() / 2;
        mPopupWindow.showAsDropDown(anchorView, xOff, yOff);
    }

    public interface PhotoSourceListener {
        void onItemSelected(int index);
    }
}
