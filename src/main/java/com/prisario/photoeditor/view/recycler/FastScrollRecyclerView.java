/*
 * A RecyclerView with a draggable fast-scroll thumb drawn at its right edge. Every scroll
 * recomputes the thumb's top from the scroll offset, shows it at full opacity, and posts a
 * runnable that starts a 300 ms fade to 0 after autoHideTime; the runnable is not posted while the
 * thumb is held. A touch down on a visible thumb makes the view take over the gesture, and drag
 * distance is mapped back to content distance for scrollBy. onAdapterDataChanged hides the thumb
 * at once.
 */
package com.prisario.photoeditor.view.recycler;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import compat.AppResources;
import app.resources.DrawableRes;

import com.lb.library.DensityUtil;

public class FastScrollRecyclerView extends EmptyRecyclerView {
    private int thumbOffsetY;
    private Drawable thumb;
    /**
     * Drawable alpha from 0 (hidden) to 255; it changes only through setThumbAlpha, which the fade
     * animator also drives.
     */
    private int thumbAlpha;
    private Animator autoHideAnimator;
    /**
     * Delay in milliseconds before the fade starts after the last scroll or release.
     */
    private long autoHideTime;
    private int contentHeight;
    private final Runnable autoHideRunnable;
    private OnScrollListener onScrollListener;
    /**
     * isThumbPress marks a gesture that began on the visible thumb; isThumbHeld stays true from
     * that down until up or cancel and blocks auto-hide.
     */
    private boolean isThumbPress;
    private boolean isThumbHeld;
    private float downY;
    private RectF thumbRect;
    private int thumbWidth;
    private int thumbHeight;
    private int currentOffset;

    public FastScrollRecyclerView(Context context) {
        super(context);
        this.thumbOffsetY = 0;
        this.thumbAlpha = 0;
        this.autoHideTime = 1500L;
        this.autoHideRunnable = new Runnable() {
            @Override
            public void run() {
                // autoHideAnimator is created in init, which runs before this runnable can first
                // be posted.
                FastScrollRecyclerView.this.autoHideAnimator.start();
            }
        };
        this.onScrollListener = new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                contentHeight = computeVerticalScrollRange();
                currentOffset = computeVerticalScrollOffset();
                // Maps the scroll offset onto the track left for the thumb: with a range of 3000,
                // height 1000, thumbHeight 100 and offset 1000, the top is 1000 / 2000 * 900 =
                // 450. showThumb only makes the thumb visible when the range exceeds the height.
                thumbOffsetY = (int) (currentOffset * 1.0f / (contentHeight - getHeight()) * (getHeight() - thumbHeight));
                showThumb();
            }
        };
        this.init();
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.thumbOffsetY = 0;
        this.thumbAlpha = 0;
        this.autoHideTime = 1500L;
        this.autoHideRunnable = new Runnable() {
            @Override
            public void run() {
                FastScrollRecyclerView.this.autoHideAnimator.start();
            }
        };
        this.onScrollListener = new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                contentHeight = computeVerticalScrollRange();
                currentOffset = computeVerticalScrollOffset();
                // Same mapping as in the first constructor.
                thumbOffsetY = (int) (currentOffset * 1.0f / (contentHeight - getHeight()) * (getHeight() - thumbHeight));
                showThumb();
            }
        };
        this.init();
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.thumbOffsetY = 0;
        this.thumbAlpha = 0;
        this.autoHideTime = 1500L;
        this.autoHideRunnable = new Runnable() {
            @Override
            public void run() {
                FastScrollRecyclerView.this.autoHideAnimator.start();
            }
        };
        this.onScrollListener = new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                contentHeight = computeVerticalScrollRange();
                currentOffset = computeVerticalScrollOffset();
                // Same mapping as in the first constructor.
                thumbOffsetY = (int) (currentOffset * 1.0f / (contentHeight - getHeight()) * (getHeight() - thumbHeight));
                showThumb();
            }
        };
        this.init();
    }

    private void hideThumb() {
        this.removeCallbacks(this.autoHideRunnable);
        this.setThumbAlpha(0);
    }

    private void init() {
        this.thumb = AppResources.getDrawable(this.getContext(), DrawableRes.fast_scroll_thumb);
        this.thumbWidth = DensityUtil.dp2px(this.getContext(), 34.0F);
        this.thumbHeight = DensityUtil.dp2px(this.getContext(), 48.0F);
        this.thumbRect = new RectF();
        this.addOnScrollListener(this.onScrollListener);
        // The property name makes the animator call setThumbAlpha by reflection, which is why that
        // setter carries the AnimatorKeep suppression.
        this.autoHideAnimator = ObjectAnimator.ofInt(this, "thumbAlpha", new int[]{255, 0});
        this.autoHideAnimator.setInterpolator(new LinearInterpolator());
        this.autoHideAnimator.setDuration(300L);
    }

    private void showThumb() {
        // Nothing is shown before layout, or when the content fits in the view and there is
        // nothing to scroll.
        if (this.getHeight() > 0 && this.contentHeight > this.getHeight()) {
            // Any pending hide and any running fade are stopped, so each scroll restarts the full
            // delay.
            this.removeCallbacks(this.autoHideRunnable);
            this.autoHideAnimator.cancel();
            this.setThumbAlpha(255);
            if (!this.isThumbHeld) {
                this.postDelayed(this.autoHideRunnable, this.autoHideTime);
            }
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Bounds are set on every draw and read back by onInterceptTouchEvent as the hit area.
        this.thumb.setBounds(this.getWidth() - this.thumbWidth, this.thumbOffsetY, this.getWidth(), this.thumbOffsetY + this.thumbHeight);
        this.thumb.setAlpha(this.thumbAlpha);
        this.thumb.draw(canvas);
    }

    @Override
    protected void onAdapterDataChanged() {
        this.hideThumb();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A fully transparent thumb cannot be grabbed. After this returns true, the rest of the
        // gesture goes straight to onTouchEvent, so the reset below does not end a drag.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.thumbRect.set(this.thumb.getBounds());
            this.isThumbPress = this.thumbRect.contains(event.getX(), event.getY()) && this.thumbAlpha != 0;
        } else {
            this.isThumbPress = false;
        }

        return this.isThumbPress || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.isThumbPress) {
            // 0, 1, 2 and 3 are ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_CANCEL.
            switch(event.getAction()) {
                case 0:
                    // The intercepted down reaches this method too, so the drag starts from its y.
                    this.downY = event.getY();
                    this.isThumbHeld = true;
                    this.removeCallbacks(this.autoHideRunnable);
                    break;
                case 1:
                    this.isThumbHeld = false;
                    this.removeCallbacks(this.autoHideRunnable);
                    this.postDelayed(this.autoHideRunnable, this.autoHideTime);
                    break;
                case 2:
                    float offsetY = event.getY() - this.downY;
                    this.downY = event.getY();
                    // Inverse of the scroll mapping: with height 1000, thumbHeight 100 and range
                    // 3000, a 9 px finger move scrolls 9 / 900 * 2000 = 20 px. downY is reset on
                    // each move so every step uses only the new distance, and the resulting scroll
                    // moves the thumb through onScrolled.
                    this.scrollBy(0, (int) (offsetY / (this.getHeight() - this.thumbHeight) * (this.contentHeight - this.getHeight())));
                    break;
                case 3:
                    // Cancel ends the hold the same way up does, so the thumb can fade again.
                    this.isThumbHeld = false;
                    this.removeCallbacks(this.autoHideRunnable);
                    this.postDelayed(this.autoHideRunnable, this.autoHideTime);
            }
        }

        // While the thumb owns the gesture, the list's own scrolling never sees it.
        return this.isThumbPress || super.onTouchEvent(event);
    }

    @SuppressLint({"AnimatorKeep"})
    public void setThumbAlpha(int thumbAlpha) {
        // Redraws only on a real change; dispatchDraw applies the alpha.
        if (this.thumbAlpha != thumbAlpha) {
            this.thumbAlpha = thumbAlpha;
            this.invalidate();
        }

    }
}
