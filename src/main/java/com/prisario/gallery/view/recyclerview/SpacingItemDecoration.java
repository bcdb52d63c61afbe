package com.prisario.gallery.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps between the items of a grid or list: in a grid of n columns every item gives up the
 * same width, so the columns stay equal. With roomBelow the spacing is instead kept below the
 * last row, so that the shutter floating over a camera panel (64dp) hides no item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final boolean roomBelow;
    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this(false, spacing);
    }

    public SpacingItemDecoration(boolean roomBelow, int spacing) {
        this.roomBelow = roomBelow;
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
        if (roomBelow) {
            int lastRowStart = (state.getItemCount() - 1) / spanCount * spanCount;
            outRect.set(0, 0, 0, position >= lastRowStart ? spacing : 0);
            return;
        }
        int column = position % spanCount;
        int start = column * spacing / spanCount;
        int end = spacing - (column + 1) * spacing / spanCount;
        int before = position < spanCount ? 0 : spacing;
        if (horizontal) {
            outRect.set(before, start, 0, end);
        } else {
            outRect.set(start, before, end, 0);
        }
    }
}
