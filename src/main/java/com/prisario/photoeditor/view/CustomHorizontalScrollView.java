/*
 * A HorizontalScrollView with helpers that jump to the logical start or end of its first child,
 * mirrored in RTL locales. Every helper reads getChildAt(0), so the view needs a child.
 */
package com.prisario.photoeditor.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;

import com.prisario.photoeditor.utils.PackageUtils;

public class CustomHorizontalScrollView extends HorizontalScrollView {

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void scrollToEnd() {
        // Passing the child's full width relies on HorizontalScrollView.scrollTo clamping to the
        // farthest reachable position. In RTL the logical end is x = 0.
        scrollTo(PackageUtils.isRtlLocale() ? 0 : getChildAt(0).getWidth(), 0);
    }

    public void scrollToStart() {
        // The default of 150 ms is below the 300 ms threshold, so this takes the fullScroll path.
        scrollToStart(150);
    }

    public void scrollToStart(long duration) {
        // Durations under 300 use fullScroll, whose own smooth scroll ignores the duration. From
        // 300 ms up, scrollTo is driven by a decelerating animator that lasts exactly the given
        // duration.
        if (duration < 300) {
            fullScroll(PackageUtils.isRtlLocale() ? View.FOCUS_RIGHT : View.FOCUS_LEFT);
        } else {
            boolean isRtl = PackageUtils.isRtlLocale();
            // In LTR this runs from the child width down to 0; in RTL it runs from 0 up to the
            // width. Clamping in scrollTo absorbs the overshoot beyond the real scroll range.
            ValueAnimator animator = ValueAnimator.ofInt(isRtl ? 0 : getChildAt(0).getWidth(), isRtl ? getChildAt(0).getWidth() : 0);
            animator.setDuration(duration);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    scrollTo((int) animator.getAnimatedValue(), 0);
                }
            });
            animator.start();
        }
    }

}
