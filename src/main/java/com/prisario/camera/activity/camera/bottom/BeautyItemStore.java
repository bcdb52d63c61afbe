/*
 * Remembers, per integer index, a BeautyItem and the scroll place of a horizontal RecyclerView, so
 * one list reused for several indexes can be put back where it was. saveScrollPosition and
 * restoreScrollPosition work as a pair on the same index; items are stored and read apart from the
 * scroll places.
 */
package com.prisario.camera.activity.camera.bottom;

import android.graphics.Point;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.face.entity.BeautyItem;

public class BeautyItemStore {

    private final SparseArray<BeautyItem> beautyItems = new SparseArray<>(3);
    /**
     * Per index: x is the adapter position of the first laid-out child and y is that child's left
     * edge in pixels; saveScrollPosition reuses an existing Point. An empty list is stored as (0,
     * 0).
     */
    private final SparseArray<Point> scrollPositions = new SparseArray<>(3);

    public BeautyItem getBeautyItem(int index) {
        return beautyItems.get(index);
    }

    /**
     * Needs a LinearLayoutManager, because other managers fail the cast. With no saved entry it
     * scrolls to the start. Example: saved (4, -30) puts item 4 thirty pixels past the start edge.
     */
    public void restoreScrollPosition(RecyclerView mRecyclerView, int index) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (null == layoutManager) return;
        Point point = scrollPositions.get(index);
        if (point != null) {
            layoutManager.scrollToPositionWithOffset(point.x, point.y);
        } else {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    public void saveScrollPosition(RecyclerView mRecyclerView, int index) {
        RecyclerView.LayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (null == layoutManager) return;
        int firstVisibleItem = 0;
        int top = 0;
        View firstVisibleItemView = layoutManager.getChildAt(0);
        if (firstVisibleItemView != null) {
            firstVisibleItem = layoutManager.getPosition(firstVisibleItemView);
            top = firstVisibleItemView.getLeft();
        }
        Point point = scrollPositions.get(index);
        if (null == point) point = new Point();
        point.x = firstVisibleItem;
        point.y = top;
        scrollPositions.put(index, point);
    }

    public void putBeautyItem(int index, BeautyItem beautyItem) {
        beautyItems.put(index, beautyItem);
    }

}
