package com.prisario.camera.model.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A row of tabs of which one is selected. A click on a child selects it unless the listener
 * intercepts the click; the selected child has View.isSelected() true.
 */
public class SingleSelectGroup extends LinearLayout implements View.OnClickListener {

    /** Told of each tab click: first whether to refuse it, then the selection. */
    public interface OnSingleSelectListener {
        boolean onInterceptSelected(ViewGroup group, View view, int index);

        void onSingleSelected(ViewGroup group, View view, int index);
    }

    private int selectIndex = -1;
    private OnSingleSelectListener listener;

    public SingleSelectGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    public void setOnSingleSelectListener(OnSingleSelectListener listener) {
        this.listener = listener;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /** Marks the child at index as selected without telling the listener. */
    public void setSelectIndex(int index) {
        selectIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChild(v);
        if (index < 0 || index == selectIndex) {
            return;
        }
        if (listener != null && listener.onInterceptSelected(this, v, index)) {
            return;
        }
        setSelectIndex(index);
        if (listener != null) {
            listener.onSingleSelected(this, v, index);
        }
    }
}
