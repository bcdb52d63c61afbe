/*
 * Serves a fixed list of pager pages and their tab titles by position, and shows no pages while
 * the page list is null.
 */
package com.prisario.photoeditor.adapter;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.base.BaseFragmentPagerAdapter;
import com.prisario.photoeditor.base.BasePager;

import java.util.List;

public class TabPagerAdapter extends BaseFragmentPagerAdapter {
    private List<BasePager> fragments;
    private List<String> titles;

    public TabPagerAdapter(AppCompatActivity activity, List<BasePager> fragments, List<String> titles) {
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read at the same position as pages, so the title list needs at least as many
        // entries as there are pages; a null list gives no titles.
        return titles == null ? null : titles.get(position);
    }

    @Override
    public BasePager getItem(int position) {
        return fragments.get(position);
    }
}
