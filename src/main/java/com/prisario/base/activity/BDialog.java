/*
 * Centred dialog fragment tied to a host activity of type T. onCreate drops the title bar. onStart
 * then restyles the dialog's window, using the hooks createBackgroundDrawable, getSoftInputMode
 * and resetWindowLayoutParams that subclasses may override.
 */
package com.prisario.base.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * Centred dialog fragment of a host activity T. The subclass builds its view in onCreateView;
 * the window gets createBackgroundDrawable() as background, getSoftInputMode() and the layout
 * params set in resetWindowLayoutParams (centred, 85% of the screen width, wrapped height).
 */
public abstract class BDialog<T extends AppCompatActivity> extends AppCompatDialogFragment {

    protected T mActivity;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (T) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme argument of 0 keeps the fragment's default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog is built, which is why the styling happens here
        // and not in onCreate.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(createBackgroundDrawable());
            window.setSoftInputMode(getSoftInputMode());
            WindowManager.LayoutParams params = window.getAttributes();
            resetWindowLayoutParams(params);
            // The edited params take effect only once they are passed back to the window.
            window.setAttributes(params);
        }
    }

    protected Drawable createBackgroundDrawable() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    protected int getSoftInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
    }

    protected void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        // Worked example: on a screen 1080 px wide this gives 918 px, with the fraction dropped by
        // the int cast.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Resetting the offsets keeps the dialog exactly centred.
        params.x = 0;
        params.y = 0;
    }
}
