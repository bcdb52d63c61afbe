/*
 * Row of navigation items (tabs) laid out in XML. A tap on an item reports its index to the
 * listener, which decides whether to select it; the selected item shows in its selected state.
 */
package com.prisario.photoeditor.view.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class NavigationLayout extends LinearLayout implements View.OnClickListener {
    private OnNavigationClickListener listener;
    private int selectedIndex;

    public NavigationLayout(Context context) {
        super(context);
    }

    public NavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
        selectItem(selectedIndex);
    }

    public void setOnNavigationClickListener(OnNavigationClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChild(v);
        if (listener != null && index >= 0) {
            listener.onNavigationClick(index);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void selectItem(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
