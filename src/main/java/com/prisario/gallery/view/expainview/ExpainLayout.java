/*
 * Keeps a date label beside a RecyclerView and in step with it. refreshData stores the group
 * titles and the adapter position where each group starts, and followList moves the label in
 * proportion to the first visible position whenever the list scrolls. Dragging the label turns its
 * height into a group index and scrolls the list to that group's start. setChildView has to be
 * called before the label can follow or drive the list, and groups and positions are read by the
 * same index.
 */
package com.prisario.gallery.view.expainview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.entity.ImageGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fast scrolling for the timeline: a handle at the right edge shows the date group at its height;
 * dragging it jumps the list to that group, and scrolling the list moves it along.
 */
public class ExpainLayout extends FrameLayout {
    private final TextView handle;
    private RecyclerView childView;
    private final List<ImageGroupEntity> groups = new ArrayList<>();
    private final List<Integer> positions = new ArrayList<>();
    private boolean enabled = true;

    public ExpainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = new TextView(context);
        handle.setBackgroundColor(0x99000000);
        handle.setTextColor(Color.WHITE);
        // Padding is 8dp turned into pixels, with half of it above and below the text.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        handle.setPadding(pad, pad / 2, pad, pad / 2);
        handle.setVisibility(GONE);
        // The label is pinned to the top-right corner; its vertical place comes only from its
        // translationY.
        addView(handle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        handle.setOnTouchListener(this::onHandleTouch);
    }

    /**
     * The list comes from the layout after the handle, so the handle is moved above it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        handle.bringToFront();
    }

    public void setChildView(View child) {
        this.childView = (RecyclerView) child;
        childView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                followList();
            }
        });
    }

    public void refreshData(List<ImageGroupEntity> groupList, List<Integer> groupPositions) {
        groups.clear();
        groups.addAll(groupList);
        positions.clear();
        positions.addAll(groupPositions);
        updateVisibility();
        followList();
    }

    /**
     * Puts the handle at the bottom when the list starts at its end.
     */
    public void showBottom(boolean bottom) {
        if (!groups.isEmpty()) {
            int index = bottom ? groups.size() - 1 : 0;
            handle.setText(groups.get(index).getTitle());
            // post waits for layout, so getHeight and the label's height are measured values
            // rather than zero.
            post(() -> handle.setTranslationY(bottom ? getHeight() - handle.getHeight() : 0));
        }
    }

    /**
     * Places the handle again after the size of the view changed.
     */
    public void regainView() {
        post(this::followList);
    }

    public void setExpainEnabled(boolean enabled) {
        this.enabled = enabled;
        updateVisibility();
    }

    private void updateVisibility() {
        // A single group leaves nothing to jump between, so the label shows only when enabled and
        // there are at least two groups.
        handle.setVisibility(enabled && groups.size() > 1 ? VISIBLE : GONE);
    }

    private void followList() {
        // Returns early unless a list with a LinearLayoutManager is attached and groups are known.
        if (childView == null || groups.isEmpty() || !(childView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int first = ((LinearLayoutManager) childView.getLayoutManager()).findFirstVisibleItemPosition();
        int count = childView.getAdapter() == null ? 0 : childView.getAdapter().getItemCount();
        // first is NO_POSITION, a negative value, while nothing is laid out.
        if (first < 0 || count == 0) {
            return;
        }
        handle.setText(groups.get(groupOf(first)).getTitle());
        // Example: 101 items, first visible 50, view height 1000, label height 40 give 960 * 50 /
        // 100 = 480; Math.max keeps a single-item list from dividing by zero.
        handle.setTranslationY((getHeight() - handle.getHeight()) * (float) first / Math.max(1, count - 1));
    }

    /**
     * Returns the last group whose start is at or before the position, e.g. starts [0, 10, 25] and
     * position 12 give 1; the whole list is scanned, so starts must be ascending, and the result
     * is clamped to the last group index.
     */
    private int groupOf(int position) {
        int group = 0;
        for (int i = 0; i < positions.size(); i++) {
            if (positions.get(i) <= position) {
                group = i;
            }
        }
        return Math.min(group, groups.size() - 1);
    }

    private boolean onHandleTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Turns the raw screen y into a y inside this view by subtracting the view's top on
            // screen, then clamps it to 0..height.
            float y = Math.max(0, Math.min(getHeight(), event.getRawY() - getLocationY()));
            // Rounds to the nearest group: height 1000, 5 groups and y 600 give 600 / 1000 * 4 +
            // 0.5 = 2.9, so index 2.
            int index = (int) (y / Math.max(1, getHeight()) * (groups.size() - 1) + 0.5f);
            handle.setText(groups.get(index).getTitle());
            // Keeps the label wholly inside the view even when the finger is at the bottom edge.
            handle.setTranslationY(Math.min(y, getHeight() - handle.getHeight()));
            ((LinearLayoutManager) childView.getLayoutManager()).scrollToPositionWithOffset(positions.get(index), 0);
        }
        // Returns true for every event so the list never gets touches that start on the label.
        return true;
    }

    private int getLocationY() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Index 1 of the location array holds the y coordinate.
        return location[1];
    }
}
