package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same space between items and along the list's edges. In a grid every column gets the
 * same width: with n columns each item gives up space * (n + 1) / n, split so the gaps between
 * columns and at both edges are all {@code space}. In a linear list the space goes before every
 * item and after the last one, across the list's direction too.
 */
public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public EdgeSpacingDecoration(int space) {
        this.space = space;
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
            int spanCount = ((GridLayoutManager) manager).getSpanCount();
            int column = position % spanCount;
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            outRect.top = position < spanCount ? space : 0;
            outRect.bottom = space;
        } else if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.left = space;
            outRect.right = position == count - 1 ? space : 0;
            outRect.top = space;
            outRect.bottom = space;
        } else {
            outRect.top = space;
            outRect.bottom = position == count - 1 ? space : 0;
            outRect.left = space;
            outRect.right = space;
        }
    }
}
