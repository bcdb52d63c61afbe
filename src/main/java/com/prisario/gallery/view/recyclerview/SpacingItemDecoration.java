package com.prisario.gallery.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps between the items of a grid or list. In a grid of n columns every item gives up the
 * same width, so the columns stay equal; with includeEdge the gap is also put along the outer
 * edges (before the first and after the last column and row).
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final boolean includeEdge;
    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this(false, spacing);
    }

    public SpacingItemDecoration(boolean includeEdge, int spacing) {
        this.includeEdge = includeEdge;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = 1;
        boolean horizontal = false;
        if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
        } else if (manager instanceof LinearLayoutManager) {
            horizontal = ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
        }
        int column = position % spanCount;
        int start;
        int end;
        if (includeEdge) {
            start = spacing - column * spacing / spanCount;
            end = (column + 1) * spacing / spanCount;
        } else {
            start = column * spacing / spanCount;
            end = spacing - (column + 1) * spacing / spanCount;
        }
        boolean firstLine = position < spanCount;
        int before = firstLine ? (includeEdge ? spacing : 0) : spacing;
        int after = includeEdge && position >= state.getItemCount() - spanCount ? spacing : 0;
        if (horizontal) {
            outRect.set(before, start, after, end);
        } else {
            outRect.set(start, before, end, after);
        }
    }
}
