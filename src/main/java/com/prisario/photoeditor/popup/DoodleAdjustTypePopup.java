/*
 * Popup for choosing whether doodle adjustment works on pen size or opacity. setText marks one of
 * the two options as selected, with a selected icon and a highlighted label. Tapping the other
 * option calls onAdjustChanged and dismisses, while tapping the selected one only dismisses. The
 * listener gets no argument, so the caller must infer the new choice from the state it last passed
 * to setText.
 */
package com.prisario.photoeditor.popup;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisario.base.popup.BasePopup;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.PenParamsIconView;
import com.lb.library.DensityUtil;

import app.resources.AnimRes;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

public class DoodleAdjustTypePopup extends BasePopup<BaseActivity> implements View.OnClickListener {

    private DoodleAdjustListener onChangeListener;
    private PenParamsIconView iconSize;
    private PenParamsIconView iconOpacity;
    private TextView tvSize;
    private TextView tvOpacity;

    public DoodleAdjustTypePopup(BaseActivity baseActivity, DoodleAdjustListener onChangeListener) {
        super(baseActivity, true);
        this.onChangeListener = onChangeListener;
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
        return ResourceIdsPrimary.layoutDoodleAdjust;
    }

    @Override
    protected void onBindView(View decorView) {
        iconSize = decorView.findViewById(ResourceIds.doodleSizeIcon);
        iconOpacity = decorView.findViewById(ResourceIds.doodleOpacityIcon);
        tvSize = decorView.findViewById(ResourceIds.doodleSizeText);
        tvOpacity = decorView.findViewById(ResourceIds.doodleOpacityText);
        iconSize.setType(1);
        iconOpacity.setType(0);
        decorView.findViewById(ResourceIds.doodleSizeItem).setOnClickListener(this);
        decorView.findViewById(ResourceIds.doodleOpacityItem).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Notify only when the tapped option is not already the selected one
        if (v.getId() == ResourceIds.doodleSizeItem) {
            if (iconSize.isSelect()) {
                dismiss();
                return;
            }
        } else if (v.getId() == ResourceIds.doodleOpacityItem) {
            if (iconOpacity.isSelect()) {
                dismiss();
                return;
            }
        } else {
            // Clicks from any other view leave the popup open.
            return;
        }
        onChangeListener.onAdjustChanged();
        dismiss();
    }

    /**
     * Relies on the views bound in onBindView. Only text equal to the textSize string selects
     * size, and any other text selects opacity. A null text throws from equals.
     */
    public void setText(String text) {
        if (text.equals(mActivity.getString(StringRes.textSize))) {
            iconSize.setSelect(true);
            iconOpacity.setSelect(false);
            tvSize.setTextColor(ContextCompat.getColor(mActivity, ColorRes.colorSelected));
            tvOpacity.setTextColor(Color.BLACK);
        } else {
            iconSize.setSelect(false);
            iconOpacity.setSelect(true);
            tvSize.setTextColor(Color.BLACK);
            tvOpacity.setTextColor(ContextCompat.getColor(mActivity, ColorRes.colorSelected));
        }
    }

    @Override
    protected void showPopupWindow(View anchorView) {
        // The negative y offset lifts the popup 120dp up from its drop-down position below the
        // anchor, with its left edge on the anchor's.
        mPopupWindow.showAsDropDown(anchorView, 0, -DensityUtil.dp2px(mActivity, 120.0F));
    }

    public interface DoodleAdjustListener {
        void onAdjustChanged();
    }
}
