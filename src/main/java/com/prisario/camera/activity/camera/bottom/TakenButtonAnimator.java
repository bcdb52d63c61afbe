/*
 * Animates the shutter button toward a target of four ints: width, height, bottom margin and alpha
 * (0–255). animateToLocation fills negative targets from the button's current layout and does
 * nothing more when the target already matches. Otherwise it applies the target at once, or runs a
 * 300 ms ValueAnimator whose listener blends each value between the startValues and endValues
 * fields. Any earlier animator is cancelled first, so only one at a time writes to the shared
 * layout params.
 */
package com.prisario.camera.activity.camera.bottom;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.DebugConfig;

import java.util.Arrays;

public class TakenButtonAnimator {
    private int startValues[];
    private int endValues[];
    private ValueAnimator animator;
    private TakenButton takenButton;
    private ConstraintLayout.LayoutParams layoutParams;

    public TakenButtonAnimator(TakenButton takenButton) {
        this.takenButton = takenButton;
        // The button must already sit in a ConstraintLayout with params set; this same params
        // object is changed and reapplied on every frame.
        this.layoutParams = (ConstraintLayout.LayoutParams) takenButton.getLayoutParams();
    }

    /**
     * Linear blend truncated toward zero, e.g. start 200, end 144, f 0.5 gives 200 + (-56 × 0.5) =
     * 172.
     */
    private int interpolate(int startValue, int endValue, float f) {
        return (int) (startValue + (endValue - startValue) * f);
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            // Dropping the listeners stops a cancelled animator from pushing another frame into
            // the shared params.
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    // Negative target values mean "keep the current value".
    private void fillUnsetValues(int src[], int dst[]) {
        for (int i = 0; i < dst.length; i++) {
            if (dst[i] < 0) {
                dst[i] = src[i];
            }
        }
    }

    private int[] currentValues() {
        // Alpha is reported as 255 rather than read from the button, so every alpha animation
        // starts from fully opaque.
        return new int[]{layoutParams.width, layoutParams.height, layoutParams.bottomMargin, 255};
    }

    public void animateToLocation(int values[], boolean animate) {
        if (DebugConfig.DEBUG) {
            Log.e("TakenButtonAnimation", "animateToLocation: " + Arrays.toString(values));
        }
        if (values == null || values.length != 4) {
            return;
        }
        cancelAnimator();

        int currentValues[] = currentValues();
        // Writes into the caller's array, so afterwards values holds the resolved target.
        fillUnsetValues(currentValues, values);
        // Cancelling has already happened, so a call whose target equals the current layout still
        // halts a running animation where it stands.
        if (!Arrays.equals(currentValues, values)) {
            this.startValues = currentValues;
            this.endValues = values;
            if (animate) {
                animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                animator.setDuration(300);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float animatedValue = (float) animation.getAnimatedValue();
                        int width = interpolate(startValues[0], endValues[0], animatedValue);
                        int height = interpolate(startValues[1], endValues[1], animatedValue);
                        int bottomMargin = interpolate(startValues[2], endValues[2], animatedValue);
                        int alpha = interpolate(startValues[3], endValues[3], animatedValue);

                        layoutParams.width = width;
                        layoutParams.height = height;
                        layoutParams.bottomMargin = bottomMargin;
                        takenButton.setLayoutParams(layoutParams);
                        takenButton.setAlpha(alpha / 255.0f);
                        // Below 3 the button is removed from layout: fading 255 to 0, f = 0.99
                        // gives alpha 2 and the view goes GONE before the last frame.
                        takenButton.setVisibility(alpha < 3 ? View.GONE : View.VISIBLE);
                    }
                });
                animator.start();
            } else {
                layoutParams.width = values[0];
                layoutParams.height = values[1];
                layoutParams.bottomMargin = values[2];
                takenButton.setLayoutParams(layoutParams);
                takenButton.setAlpha(endValues[3] / 255.0f);
                takenButton.setVisibility(endValues[3] < 3 ? View.GONE : View.VISIBLE);
            }
        }

    }
}
