/*
 * Bottom sheet asking whether to discard changes; BaseEditorActivity and BaseFragment show it
 * under its simple class name. Discard calls the listener's onExit when one is set, then
 * dismisses. Cancel only dismisses.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.base.activity.BBottomSheetDialog;
import com.prisario.photoeditor.base.BaseActivity;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

public class DialogExit extends BBottomSheetDialog<BaseActivity> implements View.OnClickListener {

    private ExitDialogListener listener;

    /**
     * Plain factory; the listener is attached afterwards through setListener.
     */
    public static DialogExit create() {
        return new DialogExit();
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        // A flat white background with no rounded corners.
        return new ColorDrawable(Color.WHITE);
    }

    @Override
    protected View onCreateBottomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(ResourceIdsPrimary.layoutExit, null);
        view.findViewById(ResourceIds.btnDiscard).setOnClickListener(this);
        view.findViewById(ResourceIds.btnCancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
       // Only Discard notifies the listener, and a missing listener is tolerated.
       if(v.getId() == ResourceIds.btnDiscard){
           if (listener != null) {
               listener.onExit();
           }
       }
       // Runs for both buttons, after onExit when Discard was tapped.
       dismiss();
    }

    public void setListener(ExitDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public int getNavigationBarColor() {
        return Color.WHITE;
    }

    @Override
    public boolean isNavigationTransparent() {
        return true;
    }
}
