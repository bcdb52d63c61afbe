/*
 * Bottom sheet dialog fragment tied to a host activity of type T. onAttach keeps the host, and the
 * final onCreateView routes view creation to onCreateBottomView. onStart then styles the sheet
 * once the dialog exists: it sets the background, opens the sheet fully expanded and colours the
 * navigation bar. The protected getters are the hooks subclasses override to change these
 * defaults.
 */
package com.prisario.base.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet fragment of a host activity T. The subclass gives the sheet's view in
 * onCreateBottomView; the sheet opens fully expanded on createBackgroundDrawable() and the
 * navigation bar takes getNavigationBarColor() while it shows.
 */
public abstract class BBottomSheetDialog<T extends AppCompatActivity> extends BottomSheetDialogFragment {

    protected T mActivity;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast is unchecked because of erasure, so a host that is not really a T fails only
        // later, where mActivity is used as a T.
        mActivity = (T) context;
    }

    /**
     * Final, so every subclass supplies its view through onCreateBottomView.
     */
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateBottomView(inflater, container, savedInstanceState);
    }

    protected abstract View onCreateBottomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onStart() {
        super.onStart();
        // This also covers a null dialog, so the rest runs only when the dialog is a Material
        // bottom sheet.
        if (!(getDialog() instanceof BottomSheetDialog)) {
            return;
        }
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // This is the sheet container inside the Material dialog; the background and behaviour are
        // set on it rather than on the fragment's view.
        View sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet != null) {
            sheet.setBackground(createBackgroundDrawable());
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // Skipping the collapsed state means a drag down hides the sheet rather than leaving
            // it half open.
            behavior.setSkipCollapsed(true);
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(getSoftInputMode());
            // setNavigationBarColor exists only from Lollipop, so older devices keep the system
            // colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setNavigationBarColor(isNavigationTransparent() ? Color.TRANSPARENT : getNavigationBarColor());
            }
        }
    }

    protected Drawable createBackgroundDrawable() {
        // A transparent background lets the subclass's own view, with its corners and colours,
        // show as the sheet.
        return new ColorDrawable(Color.TRANSPARENT);
    }

    protected int getSoftInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
    }

    public int getNavigationBarColor() {
        return Color.BLACK;
    }

    public boolean isNavigationTransparent() {
        return false;
    }
}
