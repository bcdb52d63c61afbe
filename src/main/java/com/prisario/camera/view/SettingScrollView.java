package com.prisario.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The settings list. Its scroll position is kept when the language switch rebuilds the screen,
 * and scrolled back to afterwards.
 */
public class SettingScrollView extends ScrollView {

    public SettingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getScrollTopPosition() {
        return getScrollY();
    }
}
