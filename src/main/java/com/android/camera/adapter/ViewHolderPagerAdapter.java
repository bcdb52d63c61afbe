/*
 * Base PagerAdapter that recycles page holders. A destroyed page's holder goes into a queue, and
 * the next instantiation reuses it before any new holder is created. Subclasses supply
 * createViewHolder and bindViewHolder, and can react to recycling through onHolderRecycled. Active
 * holders are tracked by position so getViewHolder returns the holder shown there, or null.
 */
package com.android.camera.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Pager adapter that reuses the view holders of destroyed pages.
 */
public abstract class ViewHolderPagerAdapter extends PagerAdapter {
    /**
     * FIFO pool of detached holders with no size limit. It only grows when a page is destroyed
     * while no instantiation is waiting to take the holder.
     */
    private final Queue pendingHolders = new LinkedList();
    private final SparseArray activeHolders = new SparseArray();

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Object viewHolder = pendingHolders.poll();
        if (viewHolder == null) {
            viewHolder = createViewHolder();
        }
        // Recorded before binding so getViewHolder already finds this holder while bindViewHolder
        // runs.
        this.activeHolders.put(position, viewHolder);
        container.addView(((ViewHolder) viewHolder).itemView, null);
        bindViewHolder((ViewHolder) viewHolder, position);
        return viewHolder;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The holder itself is the pager's key object for a page, and it is matched to that page
        // through its root view.
        return ((ViewHolder) object).itemView == view;
    }

    public void onHolderRecycled(int i) {
    }

    public abstract void bindViewHolder(ViewHolder viewHolder, int i);

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ViewHolder viewHolder = (ViewHolder) object;
        this.activeHolders.remove(position);
        container.removeView(viewHolder.itemView);
        // Queued only after the view has left the container, so a reused holder is never still
        // attached.
        this.pendingHolders.offer(viewHolder);
        // Called last, when the position has already been removed from activeHolders.
        onHolderRecycled(position);
    }

    // POSITION_NONE: every page is rebound when the data changes
    @Override
    public final int getItemPosition(Object object) {
        return -2;
    }

    public final ViewHolder getViewHolder(int position) {
        return (ViewHolder) this.activeHolders.get(position);
    }

    public abstract ViewHolder createViewHolder();
}
