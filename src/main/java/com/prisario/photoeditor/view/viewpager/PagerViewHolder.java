/*
 * Base of a ViewPager page that keeps its root view, as RecyclerView holders do, so a PagerAdapter
 * can return the holder as its page object.
 */
package com.prisario.photoeditor.view.viewpager;

import android.view.View;

public abstract class PagerViewHolder {
    public final View itemView;

    public PagerViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
