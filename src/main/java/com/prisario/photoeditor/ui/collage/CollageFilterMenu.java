/*
 * Builds the collage filter panel: a tab bar over a non-swipeable ViewPager with three pages
 * (filter, adjust, and a glitch panel titled as border), each working on the shared CollageView.
 * currentPagerItem tracks the visible page and is updated on every page change. Only that page's
 * seek bar layout is shown, and show and hide turn it on and off. While the panel is shown,
 * swapping on the collage is disabled, and back presses go to the current page.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.TabPagerAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.viewpager.NoScrollViewPager;
import com.prisario.photoeditor.view.viewpager.TabIndicatorDrawable;
import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

public class CollageFilterMenu extends BaseMenu implements View.OnClickListener {

    private CollageActivity mActivity;
    private NoScrollViewPager viewPager;
    private TabLayout tabLayout;
    private CollageView collageView;
    private BasePager currentPagerItem;
    private List<BasePager> pagerItems;

    private List<String> titles;

    public CollageFilterMenu(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.mActivity = activity;
        this.collageView = collageView;
        initView();
    }

    @Override
    public int getHeight() {
        // Fixed 158 dp panel height, converted to pixels.
        return DensityUtil.dp2px(mActivity, 158);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.layoutFilterMenu;
    }

    @Override
    public void initView() {
        view.findViewById(ResourceIds.btnClose).setOnClickListener(this);
        tabLayout = view.findViewById(ResourceIds.tabLayout);
        viewPager = view.findViewById(ResourceIds.viewPager);
        // The order of pagerItems matters: onPageSelected casts indexes 0, 1 and 2 to these three
        // types, and titles must line up with it.
        CollageFilterPager filterPager = new CollageFilterPager(mActivity, collageView);
        CollageAdjustPager adjustPager = new CollageAdjustPager(mActivity, collageView);
        CollageGlitchPanel collageBorderPager = new CollageGlitchPanel(mActivity, collageView);
        pagerItems = new ArrayList<>();
        pagerItems.add(filterPager);
        pagerItems.add(adjustPager);
        pagerItems.add(collageBorderPager);
        titles = new ArrayList<>();
        titles.add(mActivity.getString(StringRes.stringFilter));
        titles.add(mActivity.getString(StringRes.stringAdjust));
        titles.add(mActivity.getString(StringRes.stringBorder));
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(mActivity, pagerItems, titles);
        viewPager.setAdapter(tabPagerAdapter);
        // Pages change only through the tabs or setCurrentPager, not by swiping, and without
        // animation.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);

        // The selected tab indicator is 60 dp wide and 2 dp high, and the tab bar gets a 48 dp
        // margin on each side.
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(mActivity, DensityUtil.dp2px(mActivity, 60), DensityUtil.dp2px(mActivity, 2)));
        TabLayoutUtils.apply(tabLayout);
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
                // Only the selected page keeps its seek bar layout visible; for example, selecting
                // position 1 hides the seek bar layouts of pages 0 and 2.
                currentPagerItem = pagerItems.get(position);
                ((CollageFilterPager) pagerItems.get(0)).showSeekBarLayout(position == 0);
                ((CollageAdjustPager) pagerItems.get(1)).showSeekBarLayout(position == 1);
                ((CollageGlitchPanel) pagerItems.get(2)).showSeekBarLayout(position == 2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts on the first page until a page change is reported.
        currentPagerItem = pagerItems.get(0);
    }

    @Override
    public void show() {
        // Swapping is turned off while this panel is open, and every page reloads its data so each
        // reflects the collage as it is now.
        collageView.setSwapEnabled(false);
        collageView.invalidate();
        for (BasePager pagerItem : pagerItems) {
            pagerItem.refreshData();
        }
        if (currentPagerItem instanceof CollageFilterPager) {
            ((CollageFilterPager) currentPagerItem).showSeekBarLayout(true);
        } else if (currentPagerItem instanceof CollageAdjustPager) {
            ((CollageAdjustPager) currentPagerItem).showSeekBarLayout(true);
        } else if (currentPagerItem instanceof CollageGlitchPanel) {
            ((CollageGlitchPanel) currentPagerItem).showSeekBarLayout(true);
        }
    }

    @Override
    public void hide() {
        // Reverses show: swapping is allowed again and the current page's seek bar layout is
        // hidden.
        collageView.setSwapEnabled(true);
        collageView.invalidate();
        if (currentPagerItem instanceof CollageFilterPager) {
            ((CollageFilterPager) currentPagerItem).showSeekBarLayout(false);
        } else if (currentPagerItem instanceof CollageAdjustPager) {
            ((CollageAdjustPager) currentPagerItem).showSeekBarLayout(false);
        } else if (currentPagerItem instanceof CollageGlitchPanel) {
            ((CollageGlitchPanel) currentPagerItem).showSeekBarLayout(false);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back handling is left entirely to the visible page.
        return currentPagerItem.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, so any click here hides the
        // menu.
        mActivity.hideMenu();
    }

    /**
     * position indexes the page list: 0 is filter, 1 is adjust and 2 is the glitch panel.
     */
    public void setCurrentPager(int position) {
        viewPager.setCurrentItem(position);
    }
}
