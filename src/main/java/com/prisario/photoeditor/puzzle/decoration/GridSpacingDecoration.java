/*
 * Spaces the items of a grid RecyclerView so that the gaps between columns equal the spacing.
 * getItemOffsets splits the horizontal inset between cells by column, adds the spacing below each
 * cell, and adds a top inset to edge cells. onDraw fills the strips below and to the right of each
 * child with a transparent paint.
 */
package com.prisario.photoeditor.puzzle.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private Paint paint;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        super.onDraw(canvas, recyclerView, state);
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            int left2 = child.getLeft();
            int right2 = child.getRight();
            // The bottom strip starts below the child's margin. The right strip is extended by
            // spacing so it also covers the corner.
            int top2 = child.getBottom() + layoutParams.bottomMargin;
            int bottom2 = top2 + spacing;
            if (paint != null) {
                canvas.drawRect(left2, top2, right2, bottom2, paint);
            }
            top2 = child.getTop();
            bottom2 = child.getBottom() + spacing;
            left2 = child.getRight() + layoutParams.rightMargin;
            right2 = left2 + spacing;
            if (paint != null) {
                canvas.drawRect(left2, top2, right2, bottom2, paint);
            }
        }
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams())
                .getViewLayoutPosition();
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        int itemCount = parent.getAdapter().getItemCount();
        parent.getLayoutManager();
        boolean edgeItem = false;
        final RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            // For a plain grid, the edge cells are the first row, positions 0 to spanCount - 1.
            edgeItem = (itemPosition / spanCount + 1 == 1);
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) lm)
                    .getOrientation();
            if (orientation == 1) {
                // A vertical staggered grid marks the trailing partial row: 10 items in 3 spans
                // mark only position 9, and 9 items mark none. A horizontal one marks the last
                // item of each span group.
                edgeItem = itemPosition >= itemCount - itemCount % spanCount;
            } else {
                edgeItem = (itemPosition + 1) % spanCount == 0;
            }
        }
        // Example with spacing 12 and 3 spans: left is 8 and right is 4, so columns 0, 1 and 2 get
        // insets (0, 8), (4, 4) and (8, 0), leaving 8 + 4 = 12 between neighbours.
        final int left = (spanCount - 1) * this.spacing / spanCount;
        final int right = this.spacing - left;
        final int top = edgeItem ? (spanCount - 1) * this.spacing / spanCount : 0;
        final int bottom = this.spacing;
        outRect.set(right * (itemPosition % spanCount), top, left - right * (itemPosition % spanCount), bottom);
    }
}
