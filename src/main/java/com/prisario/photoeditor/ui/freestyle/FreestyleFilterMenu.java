/*
 * Hosts three pages (filter, adjustments and effects) in a view pager with tabs, all working on
 * one FreeStyleView. currentPagerItem tracks the selected page, and back presses are passed to it.
 * Each page has a seek bar layout, and only the selected page's layout is shown: page selection
 * sets all three, while show and hide set only the current one. show also refreshes every page's
 * data first, and the back button hides the whole menu.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.TabPagerAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.viewpager.NoScrollViewPager;
import com.prisario.photoeditor.view.viewpager.TabIndicatorDrawable;
import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import hd.photo.video.selfie.camera.R;

public class FreestyleFilterMenu extends BaseMenu implements View.OnClickListener {

    private FreestyleActivity mActivity;
    private FreeStyleView freeStyleView;

    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private List<BasePager> pagerItems;
    private List<String> titles;
    private BasePager currentPagerItem;

    public FreestyleFilterMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.mActivity = activity;
        this.freeStyleView = freeStyleView;
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.l_freestyle_filter;
    }

    @Override
    public void show() {
        for (BasePager pagerItem : pagerItems) {
            pagerItem.refreshData();
        }
        // The three page types are checked one by one because showSeekBarLayout is called on each
        // concrete class.
        if (currentPagerItem instanceof FreestyleFilterPager) ((FreestyleFilterPager) currentPagerItem).showSeekBarLayout(true);
        else if (currentPagerItem instanceof FreestyleAdjustPager) ((FreestyleAdjustPager) currentPagerItem).showSeekBarLayout(true);
        else if (currentPagerItem instanceof FreestyleGlitchMenu) ((FreestyleGlitchMenu) currentPagerItem).showSeekBarLayout(true);
    }

    @Override
    public void hide() {
        if (currentPagerItem instanceof FreestyleFilterPager) ((FreestyleFilterPager) currentPagerItem).showSeekBarLayout(false);
        else if (currentPagerItem instanceof FreestyleAdjustPager) ((FreestyleAdjustPager) currentPagerItem).showSeekBarLayout(false);
        else if (currentPagerItem instanceof FreestyleGlitchMenu) ((FreestyleGlitchMenu) currentPagerItem).showSeekBarLayout(false);
    }

    @Override
    public void initView() {
        view.findViewById(R.id.l_freestyle_filter_back).setOnClickListener(this);
        tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        viewPager = (NoScrollViewPager) view.findViewById(R.id.viewpager);
        FreestyleFilterPager filterPager = new FreestyleFilterPager(mActivity, freeStyleView);
        FreestyleAdjustPager adjustPager = new FreestyleAdjustPager(mActivity, freeStyleView);
        FreestyleGlitchMenu effectPager = new FreestyleGlitchMenu(mActivity, freeStyleView);
        pagerItems = new ArrayList<>();
        pagerItems.add(filterPager);
        pagerItems.add(adjustPager);
        pagerItems.add(effectPager);

        titles = new ArrayList<>();
        titles.add(mActivity.getString(R.string.filter));
        titles.add(mActivity.getString(R.string.adjustments));
        titles.add(mActivity.getString(R.string.effets));
        TabPagerAdapter adapter = new TabPagerAdapter(mActivity, pagerItems, titles);
        viewPager.setAdapter(adapter);
        // With scrolling off, pages change only through the tabs or setCurrentPager.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(mActivity, DensityUtil.dp2px(mActivity, 60), DensityUtil.dp2px(mActivity, 2)));
        TabLayoutUtils.applyStyle(tabLayout);
        // The cast requires the tab layout's parent to be a LinearLayout; it then gets 48dp side
        // margins.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        layoutParams.leftMargin = DensityUtil.dp2px(mActivity, 48);
        layoutParams.rightMargin = DensityUtil.dp2px(mActivity, 48);
        tabLayout.setLayoutParams(layoutParams);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The index casts rely on the order the pages were added to pagerItems: filter,
                // adjustments, then effects.
                currentPagerItem = pagerItems.get(position);
                ((FreestyleFilterPager) pagerItems.get(0)).showSeekBarLayout(position == 0);
                ((FreestyleAdjustPager) pagerItems.get(1)).showSeekBarLayout(position == 1);
                ((FreestyleGlitchMenu) pagerItems.get(2)).showSeekBarLayout(position == 2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener is added after the adapter is set, so the starting page is recorded here by
        // hand.
        currentPagerItem = pagerItems.get(0);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener, so any click closes the menu.
        mActivity.hideMenu();
    }

    @Override
    public int getHeight() {
        return DensityUtil.dp2px(mActivity, 158);
    }

    @Override
    public boolean onBackPressed() {
        // The current page decides whether the back press is consumed.
        return currentPagerItem.onBackPressed();
    }

    public void setCurrentPager(int position) {
        // Expects a position from 0 to 2. Moving to a different page fires onPageSelected, which
        // updates currentPagerItem and the seek bar layouts.
        viewPager.setCurrentItem(position);
    }
}
