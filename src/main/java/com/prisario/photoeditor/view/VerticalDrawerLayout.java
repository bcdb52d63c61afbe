/*
 * Lets the second child slide vertically over the first, which always fills the layout. Pulling it
 * up shows more of it and pulling it down shows less. mDragDistance records how far the menu has
 * been pulled up, from 0 to mDragRange, and onLayout positions the menu from that value. Finger
 * drags go through ViewDragHelper, whose callback updates mDragDistance. A tap outside the fully
 * open menu closes it with a Scroller animation instead. An optional RecyclerView keeps the touch
 * while the menu is fully open and the list is not at its top.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;

public class VerticalDrawerLayout extends FrameLayout {

    private View contentView;
    private View menuView;
    private ViewDragHelper mDragHelper;
    /**
     * Travel of the menu in pixels, 200dp; the menu is 400dp tall, so half of it is always on
     * screen.
     */
    private int mDragRange;
    /**
     * 0 means closed and mDragRange means fully open; onLayout and the hit test both derive the
     * menu's position from it.
     */
    private int mDragDistance;
    private int menuViewHeight;
    /**
     * mDragDistance / mDragRange, from 0 to 1; onViewReleased reads it to pick the nearer end.
     */
    private float mDragOffset;
    private Scroller scroller;
    /**
     * Set on a DOWN that starts the close animation, so onTouchEvent keeps that gesture away from
     * the drag helper.
     */
    private boolean closeTag;

    public VerticalDrawerLayout(Context context) {
        super(context);
        init();
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mDragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        scroller = new Scroller(getContext());
        menuViewHeight = DensityUtil.dp2px(getContext(), 400);
        mDragRange = DensityUtil.dp2px(getContext(), 200);
    }

    /**
     * Only y is tested, against the same top and bottom that onLayout gives the menu. With a
     * 1000px height, 400 and 200 for the sizes and d=0, the band is 800 to 1200.
     */
    private boolean isTouchPointInMenuView(View view, float x, float y) {
        if (view == null) {
            return false;
        } else {
            int top, bottom;
            top = getHeight() - (menuViewHeight - mDragRange) - mDragDistance;
            bottom = getHeight() + mDragRange - mDragDistance;
            return y >= top && y <= bottom;
        }
    }

    @Override
    public void computeScroll() {
        // Two animations can run here: the helper settling after a release, and the scroller
        // closing the menu after an outside tap.
        if (mDragHelper.continueSettling(true)) {
            invalidate();
        }
        if (scroller.computeScrollOffset()) {
            // The scroller runs currY from 0 up to mDragRange, so the distance falls from fully
            // open to 0. The menu is moved by requestLayout, not by offsetting it, because
            // onLayout places it from mDragDistance.
            mDragDistance = mDragRange - scroller.getCurrY();
            invalidate();
            requestLayout();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs at least two inflated children; index 0 is the content and index 1 is the menu.
        contentView = getChildAt(0);
        menuView = getChildAt(1);

        // reset
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        contentView.setLayoutParams(params);
        params = (FrameLayout.LayoutParams) menuView.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = menuViewHeight;
        menuView.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // Drops any half-started capture so the next gesture starts fresh.
            mDragHelper.cancel();
            return false;
        }
        closeTag = false;

        if (action == MotionEvent.ACTION_DOWN) {
            boolean isDragViewHit = menuView != null && isTouchPointInMenuView(menuView, event.getX(),
                    event.getY());
            // A DOWN outside the menu while it is fully open starts a 500 ms close. Returning true
            // takes the gesture so the content behind the menu does not get the tap.
            if (!isDragViewHit && mDragDistance == mDragRange) {
                scroller.startScroll(0, 0, 0, mDragRange, 500);
                closeTag = true;
                invalidate();
                return true;
            }
        }
        // While the menu is open and its list is scrolled, leave the touch to the list
        boolean isMovingDown = action == MotionEvent.ACTION_DOWN && recyclerView != null;
        // isMovingDown is true for every DOWN once a list is set. Such a DOWN is left to the list
        // only when the menu is fully open and the list is scrolled away from its top; otherwise
        // the drag helper decides.
        return (!isMovingDown || mDragDistance != mDragRange
                || recyclerView.computeVerticalScrollOffset() == 0) ? mDragHelper.shouldInterceptTouchEvent(event) : false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        contentView.layout(0, 0, right - left, bottom - top);
        // Menu top is height - (menuViewHeight - mDragRange) - mDragDistance. With 1000px, 400,
        // 200: closed gives top 800, open gives top 600, the bottom of the layout.
        menuView.layout(0, (bottom - top) - (menuViewHeight - mDragRange) - mDragDistance, right - left,
                (bottom - top) + mDragRange - mDragDistance);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!closeTag) {
            // While the close animation runs, the helper gets no events, so it cannot fight the
            // scroller.
            mDragHelper.processTouchEvent(event);
        }
        return true;
    }

    private RecyclerView recyclerView;

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            final int topBound = getHeight() - menuViewHeight;
            // The menu's top stays between the open position (height - menuViewHeight) and the
            // closed one, mDragRange lower.
            final int bottomBound = getHeight() - menuViewHeight + mDragRange;
            return Math.min(Math.max(top, topBound), bottomBound);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return mDragRange;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Inverse of the onLayout formula; storing it and requesting layout keeps the next
            // layout from snapping the menu back.
            mDragDistance = getHeight() - menuViewHeight + mDragRange - top;
            mDragOffset = (float) mDragDistance / mDragRange;
            requestLayout();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int top = getHeight() - menuViewHeight;
            // A downward fling always closes. With no vertical speed, the menu closes below half
            // open: a distance of 80 of 200 gives 0.4, so it closes. An upward fling always opens.
            if (yvel > 0 || yvel == 0 && mDragOffset < 0.5f) {
                top += mDragRange;
            }
            mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
            invalidate();
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the menu can be dragged; the content child is never captured.
            return child == menuView;
        }

    }

}
