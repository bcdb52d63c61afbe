package com.prisario.photoeditor.ui.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 根据布局ID获取布局
 */
public abstract class BaseMenu {
    //   应用程序活动
    protected AppCompatActivity activity;
    //菜单布局
    protected View view;

    /**
     * 构造方法
     *
     * @param activity 应用的Activity
     */
    public BaseMenu(AppCompatActivity activity) {
        // The layout is inflated before subclass fields are set, so getLayoutId() must not depend
        // on fields that the subclass constructor assigns.
        this.activity = activity;
        // Inflated with a null parent; the view is attached later when MenuController adds it to a
        // container.
        view = activity.getLayoutInflater().inflate(getLayoutId(), null);
    }

    /**
     * 获取高度
     *
     * @return 高度
     */
    public abstract int getHeight();

    /**
     * 获取布局 ID
     *
     * @return 布局 ID
     */
    protected abstract int getLayoutId();

    /**
     * 获取布局
     *
     * @return 布局
     */
    public View getView() {
        return view;
    }

    /**
     * 隐藏
     */
    public void hide() {

    }

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 获取是否有动画
     *
     * @return 是否有动画
     */
    public boolean isAnimation() {
        // When true, MenuController slides the menu in and out by animating the container's bottom
        // margin over getHeight().
        return true;
    }

    /**
     * 判断是否隐藏ActionBar
     *
     * @return 是否隐藏ActionBar
     */
    public boolean isHideActionBar() {
        return true;
    }

    /**
     * 是否浮动,默认不浮动
     *
     * @return 是否浮动
     */
    public boolean isOverlay() {
        // Overlay menus use the overlay container; all others use the normal container.
        return false;
    }

    /**
     * 处理返回键
     *
     * @return 是否已处理返回键
     */
    public boolean onBackPressed() {
        // Returning true keeps the menu open; returning false lets MenuController hide it.
        return false;
    }

    /**
     * 显示
     */
    public void show() {

    }
}
