/*
 * Slides a bottom-anchored function panel in and out by animating the bottom margin of its
 * FrameLayout parameters, and hides or restores the host screen's operation bar to match. The
 * panel counts as fully hidden when the margin equals minus its height and fully shown at zero.
 * isShow, isWholeHide and isWholeShow read the same layoutParams field that show assigns and that
 * both animators write through onAnimationUpdate. Until the first show, layoutParams is null, so
 * the queries report the panel as hidden and hide does nothing.
 */
package com.prisario.photoeditor.ui.sticker;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.lb.library.SimpleAnimatorListener;

import app.resources.DimenIds;
import app.resources.ResourceIds;

/**
 * One show animator and one hide animator per panel; this object listens to both, so every frame
 * lands in the same layoutParams.
 */
public abstract class AbstractStickerPanel implements ValueAnimator.AnimatorUpdateListener {

    protected AppCompatActivity mActivity;
    protected FrameLayout mFunctionViewGroup;
    protected ValueAnimator showAnimator;
    protected ValueAnimator hideAnimator;
    /**
     * Taken from the panel view on each show call; null before the first show, which the state
     * checks treat as hidden.
     */
    protected FrameLayout.LayoutParams layoutParams;

    public AbstractStickerPanel(AppCompatActivity photoEditorActivity) {
        mActivity = photoEditorActivity;
        mFunctionViewGroup = mActivity.findViewById(ResourceIds.function_view_group);
        // Created with no values; show or hide sets the start and end margins right before each
        // start.
        showAnimator = ObjectAnimator.ofInt();
        showAnimator.setDuration(200);
        showAnimator.addUpdateListener(this);
        showAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible when the slide-in starts so the motion is seen.
                mFunctionViewGroup.setVisibility(View.VISIBLE);
            }
        });
        hideAnimator = ObjectAnimator.ofInt();
        hideAnimator.setDuration(200);
        hideAnimator.addUpdateListener(this);
        hideAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator.cancel also delivers onAnimationEnd, so a hide cancelled by show sets
                // GONE too; show's start listener then makes the panel visible again.
                mFunctionViewGroup.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 隐藏贴纸功能
     */
    public void hide(boolean animator) {
        // Nothing to do when the panel is already fully hidden or show has never run.
        if (isWholeHide()) return;
        if (animator) {
            // Slides from the current margin, for example from 0 to -300 for a 300 px tall panel,
            // or from a mid-slide value such as -120.
            hideAnimator.setIntValues(layoutParams.bottomMargin, -mFunctionViewGroup.getHeight());
            hideAnimator.start();
        } else {
            // Jumps straight to the hidden margin; visibility stays as it is because only the hide
            // animator's end listener sets GONE.
            layoutParams.bottomMargin = -mFunctionViewGroup.getHeight();
            mFunctionViewGroup.setLayoutParams(layoutParams);
        }
        // Only these four host activity types get their operation bar back; any other host is left
        // as it is.
        if (mActivity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) mActivity).showOperationBar();
        } else if (mActivity instanceof CollageActivity) {
            ((CollageActivity) mActivity).showOperationBar();
        } else if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).showOperationBar();
        } else if (mActivity instanceof TemplateActivity) {
            ((TemplateActivity) mActivity).showOperationBar();
        }
    }

    /**
     * 是否显示贴纸界面
     * bottomMargin!=-height表示显示或正在显示
     */
    public boolean isShow() {
        // A panel that is not laid out yet (height 0) never counts as shown. With height 300, a
        // margin of -120 (mid-slide) counts as shown and -300 does not.
        return null != layoutParams
                && mFunctionViewGroup.getHeight() > 0
                && layoutParams.bottomMargin != -mFunctionViewGroup.getHeight();
    }

    public boolean isWholeHide() {
        return null == layoutParams || layoutParams.bottomMargin == -mFunctionViewGroup.getHeight();
    }

    public boolean isWholeShow() {
        return null != layoutParams && layoutParams.bottomMargin == 0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Both animators feed this; the value is the bottom margin in pixels, written back with
        // setLayoutParams so the panel is laid out again.
        layoutParams.bottomMargin = (int) animation.getAnimatedValue();
        mFunctionViewGroup.setLayoutParams(layoutParams);

    }

    /**
     * 返回处理
     */
    public boolean onBackPressed() {
        if (isShow()) {
            // A slide-out already under way is not restarted, but the back press is still
            // consumed.
            if (!hideAnimator.isStarted() && !hideAnimator.isRunning()) {
                hide(true);
            }
            return true;
        }
        // False lets the caller handle back itself while the panel is hidden.
        return false;
    }

    public void onDestroy() {
        // Detaches both the visibility listeners and this update listener, so later animator
        // frames no longer touch the panel.
        showAnimator.removeAllListeners();
        showAnimator.removeUpdateListener(this);
        hideAnimator.removeAllListeners();
        hideAnimator.removeUpdateListener(this);
    }

    /**
     * 显示贴纸功能
     */
    public void show(boolean animator) {
        // Read again on every show so the state checks and frame updates use the view's current
        // parameters object.
        layoutParams = (FrameLayout.LayoutParams) mFunctionViewGroup.getLayoutParams();
        if (animator) {
            if (hideAnimator.isStarted()) {
                // A running slide-out is stopped and the panel slides back in from where it is.
                hideAnimator.cancel();
                showAnimator.setIntValues(layoutParams.bottomMargin, 0);
            } else {
                // Already visible or sliding in, so there is nothing to start.
                if (isShow()) return;
                // Raises the margin by the panelHeight dimension, truncated to int; for example,
                // from -300 with a 300 px dimension it ends at 0.
                showAnimator.setIntValues(layoutParams.bottomMargin, (int) (layoutParams.bottomMargin + mActivity.getResources().getDimension(DimenIds.panelHeight)));
            }
        } else {
            if (isWholeShow()) return;
            // Stopping a slide-out first keeps it from writing margins over the move back to 0.
            hideAnimator.cancel();
            showAnimator.setIntValues(layoutParams.bottomMargin, 0);
        }
        showAnimator.start();
        // Hides the operation bar for the same four host types that hide restores it for.
        if (mActivity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) mActivity).hideOperationBar();
        } else if (mActivity instanceof CollageActivity) {
            ((CollageActivity) mActivity).hideOperationBar();
        } else if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).hideOperationBar();
        } else if (mActivity instanceof TemplateActivity) {
            ((TemplateActivity) mActivity).hideOperationBar();
        }
    }
}
