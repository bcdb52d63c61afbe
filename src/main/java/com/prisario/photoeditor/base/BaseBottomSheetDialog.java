/*
 * Builds a bottom sheet dialog whose content comes from a subclass layout and whose look comes
 * from overridable hooks. The constructor runs these steps in order: style the navigation bar,
 * inflate getLayoutId(), size the view with getWidth()/getHeight(), set the background from
 * createBackground(), call bindView, then set it as the content. All these hooks run inside the
 * superclass constructor, before any subclass field initializers. Subclass fields are therefore
 * still at their defaults when bindView or getLayoutId execute.
 */
package com.prisario.photoeditor.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.prisario.photoeditor.utils.GradientUtils;
import com.lb.library.SystemBarUtils;

import app.resources.AnimRes;

public abstract class BaseBottomSheetDialog extends BottomSheetDialog {

    protected AppCompatActivity mActivity;

    public BaseBottomSheetDialog(@NonNull Context context) {
        super(context, AnimRes.themeBottomSheet);
        // The cast requires the context to be an AppCompatActivity; any other Context throws
        // ClassCastException here.
        mActivity = (AppCompatActivity) context;
        setSystemUiFlags();
        // Inflating with a null parent gives the view no layout params, so the next line has to
        // set them explicitly.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        view.setLayoutParams(new ViewGroup.LayoutParams(getWidth(), getHeight()));
        view.setBackground(createBackground());
        bindView(view);
        setContentView(view);
    }

    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getBackgroundRadius() {
        return 0;
    }

    protected int getBackgroundColor() {
        return Color.WHITE;
    }

    protected int navigationColor() {
        return Color.WHITE;
    }

    protected boolean isBlackNavigationIcon() {
        return true;
    }

    protected void setSystemUiFlags() {
        SystemBarUtils.setNavigationBarStyle(getWindow(), navigationColor(), isBlackNavigationIcon());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start opens the sheet fully expanded, and skipping the collapsed state means a
        // downward drag goes straight to hidden.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        getBehavior().setSkipCollapsed(true);
    }

    protected abstract void bindView(View view);

    protected abstract int getLayoutId();


    protected Drawable createBackground() {
        int radius = getBackgroundRadius();
        // Only the first four of the eight values carry the radius, so a radius of 16 gives
        // {16,16,16,16,0,0,0,0}; the default radius 0 leaves every corner square.
        float[] radii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        return GradientUtils.createRoundedRectRadii(getBackgroundColor(), radii);
    }
}
