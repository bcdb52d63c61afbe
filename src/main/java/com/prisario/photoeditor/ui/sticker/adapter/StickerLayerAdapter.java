/*
 * Exposes a caller-supplied list of BasePager pages to BaseFragmentPagerAdapter and reports zero
 * pages when that list is null.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.base.BaseFragmentPagerAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.sticker.StickerView;

import java.util.List;

public class StickerLayerAdapter extends BaseFragmentPagerAdapter {

    private List<BasePager> items;

    public StickerLayerAdapter(AppCompatActivity activity, StickerView stickerView, List<BasePager> stickerPagers) {
        this.items = stickerPagers;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public BasePager getItem(int position) {
        // Returns the stored pager instance for the position; no pages are built here.
        return items.get(position);
    }
}
