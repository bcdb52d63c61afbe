package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the items of a list or grid. {@code space} goes between neighbours; with
 * {@code includeEdge} the outer edges get space too ({@code startSpace} before the first item and
 * {@code endSpace} after the last, both equal to {@code space} unless given). {@code vertical}
 * is the orientation used when the layout manager does not tell one.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean includeEdge;
    private final boolean vertical;
    private final int startSpace;
    private final int endSpace;

    public SpaceItemDecoration(int space, boolean includeEdge, boolean vertical) {
        this(space, includeEdge, vertical, space, space);
    }

    public SpaceItemDecoration(int space, boolean includeEdge, boolean vertical, int startSpace, int endSpace) {
        this.space = space;
        this.includeEdge = includeEdge;
        this.vertical = vertical;
        this.startSpace = startSpace;
        this.endSpace = endSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // Grid: every column gets the same share of the gaps, so cells stay equally wide.
            int spanCount = ((GridLayoutManager) manager).getSpanCount();
            int column = position % spanCount;
            if (includeEdge) {
                outRect.left = space - column * space / spanCount;
                outRect.right = (column + 1) * space / spanCount;
                if (position < spanCount) {
                    outRect.top = space;
                }
                outRect.bottom = space;
            } else {
                outRect.left = column * space / spanCount;
                outRect.right = space - (column + 1) * space / spanCount;
                if (position >= spanCount) {
                    outRect.top = space;
                }
            }
            return;
        }
        boolean isVertical = vertical;
        if (manager instanceof LinearLayoutManager) {
            isVertical = ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
        }
        int before = position == 0 ? (includeEdge ? startSpace : 0) : space;
        int after = position == count - 1 && includeEdge ? endSpace : 0;
        if (isVertical) {
            outRect.set(0, before, 0, after);
        } else if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            outRect.set(after, 0, before, 0);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }
}
