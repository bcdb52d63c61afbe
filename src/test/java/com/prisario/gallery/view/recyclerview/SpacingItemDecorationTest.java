package com.prisario.gallery.view.recyclerview;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** In a grid every column gives up the same width; with edges the outer gaps equal the inner ones. */
@RunWith(RobolectricTestRunner.class)
public class SpacingItemDecorationTest {

    private Rect offsets(SpacingItemDecoration decoration, int position) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication()) {
            @Override
            public int getChildAdapterPosition(View child) {
                return (Integer) child.getTag();
            }
        };
        list.setLayoutManager(new GridLayoutManager(RuntimeEnvironment.getApplication(), 3));
        View item = new View(RuntimeEnvironment.getApplication());
        item.setTag(position);
        RecyclerView.State state = new RecyclerView.State();
        Rect rect = new Rect();
        decoration.getItemOffsets(rect, item, list, state);
        return rect;
    }

    @Test
    public void columnsShareTheSpacing() {
        SpacingItemDecoration withEdges = new SpacingItemDecoration(true, 30);
        Rect first = offsets(withEdges, 0);
        Rect middle = offsets(withEdges, 1);
        Rect last = offsets(withEdges, 2);
        assertEquals(30, first.left);
        assertEquals(30, last.right);
        assertEquals(30, first.right + middle.left);
        assertEquals(first.left + first.right, middle.left + middle.right);

        Rect inner = offsets(new SpacingItemDecoration(30), 0);
        assertEquals(0, inner.left);
        assertEquals(20, inner.right);
    }
}
