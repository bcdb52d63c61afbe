/*
 * Each change the adapter reports runs dataChanged, which shows either the empty view or the list
 * and then calls the subclass hook.
 */
package com.prisario.photoeditor.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows an "empty" view instead of itself while its adapter has no items,
 * and tells subclasses each time the adapter's data changed.
 */
public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * Every kind of change is forwarded, so insertions and removals update visibility just as a
     * full refresh does.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            dataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            dataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            dataChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            dataChanged();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // The visibility is set at once for the adapter already attached.
        updateEmptyView();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        // The previous adapter is unregistered, so its later changes no longer update this view.
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Visibility and the hook follow the new adapter's contents right away, even when it is
        // null.
        dataChanged();
    }

    /** Called after the adapter's data changed. */
    protected void onAdapterDataChanged() {
    }

    private void dataChanged() {
        updateEmptyView();
        onAdapterDataChanged();
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        // With no adapter the list counts as empty.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        // The list itself is hidden while the empty view shows, and the other way round.
        setVisibility(empty ? GONE : VISIBLE);
    }
}
