package com.prisario.photoeditor.base;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * ViewPager adapter whose pages are {@link BasePager} views. A subclass either returns its pages
 * from {@link #getItem(int)} or builds them lazily in {@link #createItem(int)}; built pages are
 * kept until {@link #notifyDataSetChanged()}, which drops them so they are built again.
 */
public abstract class BaseFragmentPagerAdapter extends PagerAdapter {

    private final SparseArray<BasePager> createdItems = new SparseArray<>();

    public BasePager getItem(int position) {
        BasePager item = createdItems.get(position);
        if (item == null) {
            item = createItem(position);
            createdItems.put(position, item);
        }
        return item;
    }

    /** Builds the page at a position; used only when getItem is not overridden. */
    public BasePager createItem(int position) {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BasePager item = getItem(position);
        item.attachToParent(container);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((BasePager) object).detachFromParent();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((BasePager) object).getContentView() == view;
    }

    @Override
    public void notifyDataSetChanged() {
        createdItems.clear();
        super.notifyDataSetChanged();
    }
}
