/*
 * Supplies a fixed set of three pages to a fragment pager, building each page's fragment from its
 * position through PageFragment.create.
 */
package com.android.camera.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.camera.fragment.PageFragment;

/**
 * The adapter for the page fragments.
 */
public final class PageFragmentAdapter extends FragmentPagerAdapter {
    public PageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final int getCount() {
        // Fixed count, so getItem only receives positions 0 to 2.
        return 3;
    }

    @Override
    public final Fragment getItem(int position) {
        return PageFragment.create(position);
    }
}
