/*
 * Builds the bottom filter panel with three tabbed pages (filter, adjust and sticker), each a
 * BasePager sharing the same activity, content view and sticker view. setScrollable(false) is
 * applied to the pager, and the tab strip selects pages. Each page change records the current
 * pager and shows only that pager's seek bar panel. Back presses are offered to the current pager
 * first, and the close button routes through the activity's back handling.
 */
package com.prisario.photoeditor.ui.editor.overlay;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.resources.ResourceIds;
import app.resources.StringRes;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.TabPagerAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.viewpager.NoScrollViewPager;
import com.prisario.photoeditor.view.viewpager.TabIndicatorDrawable;
import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterMenu implements View.OnClickListener {

    private PhotoEditorActivity mActivity;
    private StickerView stickerView;

    private ViewGroup layoutFilterMenu;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;

    private List<BasePager> pagerItems;
    private List<String> titles;
    private BasePager currentPagerItem;

    public FilterMenu(PhotoEditorActivity activity, View contentView, StickerView stickerView) {
        mActivity = activity;
        this.stickerView = stickerView;

        layoutFilterMenu = contentView.findViewById(ResourceIds.layout_filter_menu);
        layoutFilterMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        layoutFilterMenu.findViewById(ResourceIds.btn_filter_close).setOnClickListener(this);
        tabLayout = layoutFilterMenu.findViewById(ResourceIds.tab_layout);
        viewPager = layoutFilterMenu.findViewById(ResourceIds.view_pager);

        // The order filter, adjust, sticker must match the titles below and the fixed indices 0, 1
        // and 2 used in showSeekBarLayout.
        FilterPager filterPager = new FilterPager(activity, contentView, stickerView);
        AdjustPager adjustPager = new AdjustPager(activity, contentView, stickerView);
        StickerPager stickerPager = new StickerPager(activity, contentView, stickerView);
        pagerItems = new ArrayList<>();
        pagerItems.add(filterPager);
        pagerItems.add(adjustPager);
        pagerItems.add(stickerPager);
        titles = new ArrayList<>();
        titles.add(mActivity.getString(StringRes.filter_title));
        titles.add(mActivity.getString(StringRes.adjust_title));
        titles.add(mActivity.getString(StringRes.sticker_title));
        viewPager.setAdapter(new TabPagerAdapter(activity, pagerItems, titles));
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        // Tabs are generated from the pager adapter, so there is one tab per page in the same
        // order.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(activity,
                DensityUtil.dp2px(activity, 60.0F), DensityUtil.dp2px(activity, 2.0F)));
        TabLayoutUtils.styleTabLayout(tabLayout);
        // The cast requires the tab layout's parent to be a LinearLayout, and the same 48 dp
        // margin is applied on both sides.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        layoutParams.leftMargin = DensityUtil.dp2px(activity, 48.0F);
        layoutParams.rightMargin = DensityUtil.dp2px(activity, 48.0F);
        tabLayout.setLayoutParams(layoutParams);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPagerItem in step with the visible page and swaps which seek bar
                // panel is shown.
                currentPagerItem = pagerItems.get(position);
                showSeekBarLayout(true);
            }
        });
        // ViewPager does not call onPageSelected for the initial page, so page 0 is set here.
        currentPagerItem = pagerItems.get(0);
    }

    // only the seek bar of the current pager is visible
    private void showSeekBarLayout(boolean show) {
        // For FilterPager or AdjustPager, that pager's bar is shown and the other hidden, then
        // control falls through to hide the sticker bar. The StickerPager branch hides the other
        // two, shows its own and returns early. Any other pager type returns without changes, and
        // hiding turns all three off.
        if (show) {
            if (currentPagerItem instanceof FilterPager) {
                ((FilterPager) pagerItems.get(0)).showSeekBarLayout(true);
                ((AdjustPager) pagerItems.get(1)).showSeekBarLayout(false);
            } else if (currentPagerItem instanceof AdjustPager) {
                ((FilterPager) pagerItems.get(0)).showSeekBarLayout(false);
                ((AdjustPager) pagerItems.get(1)).showSeekBarLayout(true);
            } else if (currentPagerItem instanceof StickerPager) {
                ((FilterPager) pagerItems.get(0)).showSeekBarLayout(false);
                ((AdjustPager) pagerItems.get(1)).showSeekBarLayout(false);
                ((StickerPager) pagerItems.get(2)).showSeekBarLayout(true);
                return;
            } else {
                return;
            }
        } else {
            ((FilterPager) pagerItems.get(0)).showSeekBarLayout(false);
            ((AdjustPager) pagerItems.get(1)).showSeekBarLayout(false);
        }
        ((StickerPager) pagerItems.get(2)).showSeekBarLayout(false);
    }

    public boolean isShow() {
        return layoutFilterMenu != null && layoutFilterMenu.isShown();
    }

    public boolean onBackPressed() {
        // Returns true only when the current pager consumed the back press; false lets the caller
        // handle it.
        if (currentPagerItem.onBackPressed()) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the close button registers this listener, so every click closes the menu through
        // the activity's back handling.
        mActivity.onBackPressed();
    }

    public void show(boolean isShow) {
        // The seek bar panels follow the menu: showing restores the current pager's bar, and
        // hiding turns all of them off.
        layoutFilterMenu.setVisibility(isShow ? View.VISIBLE : View.GONE);
        showSeekBarLayout(isShow);
    }
}
