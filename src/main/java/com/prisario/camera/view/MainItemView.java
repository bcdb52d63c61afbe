/*
 * Inflates a menu item made of an icon and a label, then styles it from XML attributes. The icon
 * sits on an oval with a diagonal two-colour gradient, can show an optional drawable, and on API
 * 21 and later the item scales when pressed. Without attributes, the inflated layout keeps its own
 * defaults.
 */
package com.prisario.camera.view;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.ViewUtil;

import hd.photo.video.selfie.camera.R;

import h.DrawableHelper;

import r5.StyleableAttributes;

public class MainItemView extends LinearLayout {
    public MainItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflate attaches layout_main_item under this view, so the findViewById calls below can
        // locate the image and text.
        inflate(context, R.layout.layout_main_item, this);
        ImageView imageView = findViewById(R.id.main_item_image);
        TextView textView = findViewById(R.id.main_item_text);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttributes.MainItemView);
            // Indices 3 and 0 give the gradient's start and end colours, with fallbacks when they
            // are missing. Index 2 gives the icon and index 4 the label.
            int startColor = array.getColor(3, 0xFF00FF00);
            int endColor = array.getColor(0, 0xFF00FFFF);
            int drawableResId = array.getResourceId(2, -1);
            String text = array.getString(4);
            array.recycle();

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            // TL_BR runs the gradient from the top-left corner (startColor) to the bottom-right
            // corner (endColor).
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
            gradientDrawable.setColors(new int[]{startColor, endColor});
            ViewUtil.setBackground(imageView, gradientDrawable);
            // -1 means no icon attribute was given, and the image is then left as the layout
            // defines it.
            if (drawableResId != -1)
                imageView.setImageDrawable(DrawableHelper.getDrawable(context, drawableResId));
            textView.setText(text);
            // setStateListAnimator only exists from API 21 (Lollipop), hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.drawable.scale_animator_list));
            }
        }
    }

}
