/*
 * Wraps a FrameLayout that hosts one menu view at a time and sizes it through a single cached
 * LayoutParams object. addView sets the height, setLayoutParams moves the bottom margin, which is
 * what the controller animates to slide menus, and removeView resets both values to zero. The
 * public show field is a flag that callers keep in step with visibility themselves.
 */
package com.prisario.photoeditor.ui.base;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 执行动画的控件封装
 */
public class MenuContainer implements View.OnTouchListener {
    //布局控件
    protected FrameLayout containerView;
    //布局参数
    protected FrameLayout.LayoutParams params;
    //是否显示
    protected boolean show;

    public MenuContainer(FrameLayout containerView) {
        this.containerView = containerView;
        // The same params object is edited and re-applied by every method below, so a change made
        // through one method persists into the next.
        params = (FrameLayout.LayoutParams) containerView.getLayoutParams();
        this.containerView.setOnTouchListener(this);
    }

    public void addView(View view, int height) {
        containerView.addView(view);
        params.height = height;

        containerView.setLayoutParams(params);
    }

    /**
     * 隐藏
     */
    public void hide() {
        containerView.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes touches on the container so they do not fall through to the
        // views behind the menu.
        return true;
    }

    public void removeView() {
        containerView.removeAllViews();

        // The height and margin are zeroed so that a menu added later starts from clean geometry.
        params.height = 0;
        params.bottomMargin = 0;

        containerView.setLayoutParams(params);
    }

    /**
     * 设置布局参数
     *
     * @param bottomMargin 底部偏移
     */
    public void setLayoutParams(int bottomMargin) {
        // A negative value pushes the container down past its resting place; 0 is fully shown.
        params.bottomMargin = bottomMargin;
        containerView.setLayoutParams(params);
    }

    /**
     * 显示
     */
    public void show() {
        containerView.setVisibility(View.VISIBLE);
    }
}
