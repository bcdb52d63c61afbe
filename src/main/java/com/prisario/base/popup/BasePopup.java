package com.prisario.base.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup window of a host activity T. Its view is inflated from getLayoutId() when the popup is
 * made and handed to onBindView; show(anchor) places it with showPopupWindow (below the anchor
 * unless overridden); onPopupDismiss runs when it closes.
 */
public abstract class BasePopup<T extends Activity> {

    protected T mActivity;
    protected View mContentView;
    protected PopupWindow mPopupWindow;

    /**
     * @param focusable true lets the popup take focus, so a touch outside or back closes it
     */
    public BasePopup(T activity, boolean focusable) {
        mActivity = activity;
        mContentView = activity.getLayoutInflater().inflate(getLayoutId(), null);
        onBindView(mContentView);
        mPopupWindow = new PopupWindow(mContentView, getWidth(), getHeight(), focusable);
        mPopupWindow.setOutsideTouchable(focusable);
        mPopupWindow.setBackgroundDrawable(getBackgroundDrawable());
        mPopupWindow.setAnimationStyle(getAnimationStyle());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onPopupDismiss();
            }
        });
    }

    public BasePopup(T activity) {
        this(activity, true);
    }

    protected abstract int getLayoutId();

    protected abstract void onBindView(View contentView);

    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * As PopupWindow takes it: -1 the platform's animation, 0 none, else an animation style.
     */
    protected int getAnimationStyle() {
        return -1;
    }

    protected Drawable getBackgroundDrawable() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    public void show(View anchorView) {
        if (!isShowing() && !mActivity.isFinishing()) {
            showPopupWindow(anchorView);
        }
    }

    protected void showPopupWindow(View anchorView) {
        mPopupWindow.showAsDropDown(anchorView);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    protected void onPopupDismiss() {
    }
}
