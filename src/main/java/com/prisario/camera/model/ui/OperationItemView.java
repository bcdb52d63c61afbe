package com.prisario.camera.model.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A button of the camera's bottom bars: an icon over a short label. The bars set the icon, the
 * text and their colours through {@link #getImageView()} and {@link #getTextView()}.
 */
public class OperationItemView extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;

    public OperationItemView(Context context) {
        this(context, null);
    }

    public OperationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(iconSize, iconSize));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = iconSize / 7;
        addView(textView, textParams);
        // The layout gives the first icon and label; the bars change them later.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        imageView.setImageDrawable(a.getDrawable(0));
        textView.setText(a.getText(1));
        a.recycle();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    /** Turns icon and label to the device orientation, in degrees. */
    public void uiRotate(int degrees) {
        imageView.animate().rotation(degrees).setDuration(200).start();
        textView.animate().rotation(degrees).setDuration(200).start();
    }
}
