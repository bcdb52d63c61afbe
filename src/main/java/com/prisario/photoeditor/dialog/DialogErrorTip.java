/*
 * Small centered confirmation dialog with Cancel and OK buttons. OK calls the listener's onConfirm
 * when a listener is set. Every click closes the dialog.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtils;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

public class DialogErrorTip extends BDialog<BaseActivity> implements View.OnClickListener {

    private ErrorTipListener listener;

    @Override
    protected Drawable createBackgroundDrawable() {
        // White background with 14dp rounded corners, converted to pixels.
        return DrawableUtils.createRoundedDrawable(DensityUtil.dip2px(mActivity, 14), Color.WHITE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(ResourceIdsPrimary.layoutErrorTip, null);
        view.findViewById(ResourceIds.btnCancel).setOnClickListener(this);
        view.findViewById(ResourceIds.btnOk).setOnClickListener(this);
        return view;
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        super.resetWindowLayoutParams(params);
        // Moves the window up by 32dp from its default position.
        params.y = -DensityUtil.dip2px(mActivity, 32);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Cancel has nothing to do beyond the dismiss below.
        if (id == ResourceIds.btnCancel) {

        } else if (id == ResourceIds.btnOk) {
            if (listener != null) {
                listener.onConfirm();
            }
        }

        // Both buttons reach this dismiss. On OK, onConfirm runs first, while the dialog is still
        // showing.
        dismiss();
    }

    public void setListener(ErrorTipListener listener) {
        this.listener = listener;
    }

    public interface ErrorTipListener {
        void onConfirm();
    }
}
