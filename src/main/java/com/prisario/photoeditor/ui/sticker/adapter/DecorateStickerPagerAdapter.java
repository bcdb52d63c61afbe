/*
 * Supplies ViewPager2 with one DecorateStickerFragment per sticker group, in list order, and the
 * page count is the size of that list.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.pager.DecorateStickerFragment;

import java.util.List;

public class DecorateStickerPagerAdapter extends FragmentStateAdapter {

    private List<ResourceBean.GroupBean> groups;

    public DecorateStickerPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<ResourceBean.GroupBean> groups) {
        super(fragmentActivity);
        this.groups = groups;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Fragments are created when the pager asks for a position; that position indexes the
        // group list directly.
        return DecorateStickerFragment.create(groups.get(position));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
