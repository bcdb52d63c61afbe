/*
 * Scrolls a linear RecyclerView list so a chosen item ends up centered in the list's visible area.
 * Both scroll entry points retarget and start the same scroller, which measures the offset between
 * midpoints and times the scroll from the logarithm of the distance.
 */
package com.prisario.camera.view.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLinearLayoutManager extends LinearLayoutManager {

    /**
     * One scroller is reused by every call; setting a new target before starting replaces the
     * previous one.
     */
    private final RecyclerView.SmoothScroller scroller;

    public CenterLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        scroller = new CenterSmoothScroller(context);
    }

    public void smoothScrollToCenter(int position) {
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Midpoint offset; e.g. box 0..1000 and item 100..300 give 500 - 200 = 300.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            return (int) (Math.log(dx) * 20f);
        }
    }
}
