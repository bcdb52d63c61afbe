/*
 * Builds the sticker picker pages for ViewPager2: three fixed pages first, then one download page
 * for each later group. The page count is the group list size, so the list also holds entries at
 * the three fixed positions, and each later page is fed by the group at its own index.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.pager.DefaultStickerFragment;
import com.prisario.photoeditor.fragment.pager.DownloadStickerFragment;
import com.prisario.photoeditor.fragment.pager.HistoryStickerFragment;
import com.prisario.photoeditor.fragment.pager.LocalStickerFragment;

import java.util.List;

public class StickerPagerAdapter extends FragmentStateAdapter {

    private List<ResourceBean.GroupBean> groups;

    public StickerPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<ResourceBean.GroupBean> groups) {
        super(fragmentActivity);
        this.groups = groups;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Positions 0, 1 and 2 are the history, default and local sticker pages; their entries in
        // groups are not read.
        if (position == 0) {
            return new HistoryStickerFragment();
        } else if (position == 1) {
            return new DefaultStickerFragment();
        } else if (position == 2) {
            return LocalStickerFragment.create(2);
        } else {
            // Uses the same index as the page, for example page 3 reads groups.get(3).
            ResourceBean.GroupBean groupBean = groups.get(position);
            return DownloadStickerFragment.create(groupBean);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
