/*
 * A bottom menu with three tabs: filter, adjust and effect. Each tab is a pager built on the
 * shared configure, held in a view pager that cannot be swiped. currentPagerItem tracks the
 * visible page. show refreshes every page and reveals the seek bar layout of the current page, and
 * hide conceals it. A page change shows the seek bar of the selected page only. The back key goes
 * to the current page, and the close button asks the activity to hide the menu.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.TabPagerAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.viewpager.NoScrollViewPager;
import com.prisario.photoeditor.view.viewpager.TabIndicatorDrawable;
import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import hd.photo.video.selfie.camera.R;

public class MultiFitFilterMenu extends BaseMenu implements View.OnClickListener {

    private MultiFitActivity mActivity;
    private MultiFitConfigure multiFitConfigure;

    /**
     * Order is filter, adjust, effect. onPageSelected casts by these indices, and setCurrentPager
     * takes the same indices.
     */
    private List<BasePager> pagerItems;
    private List<String> titles;
    /**
     * Page used by show, hide and onBackPressed. It starts at the filter page and follows
     * onPageSelected.
     */
    private BasePager currentPagerItem;

    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;

    public MultiFitFilterMenu(MultiFitActivity activity, MultiFitConfigure configure) {
        super(activity);
        mActivity = activity;
        multiFitConfigure = configure;
        // Runs after mActivity and multiFitConfigure are set, because the pagers are built from
        // them.
        initView();
    }

    @Override
    public void show() {
        // Every page reloads its data, not only the visible one.
        for (BasePager pagerItem : pagerItems) {
            pagerItem.refreshData();
        }
        // Only the visible page's seek bar layout is shown.
        if (currentPagerItem instanceof MultiFitFilterPager) {
            ((MultiFitFilterPager) currentPagerItem).showSeekBarLayout(true);
        } else if (currentPagerItem instanceof MultiFitAdjustPager) {
            ((MultiFitAdjustPager) currentPagerItem).showSeekBarLayout(true);
        } else if (currentPagerItem instanceof MultiFitEffectPager) {
            ((MultiFitEffectPager) currentPagerItem).showSeekBarLayout(true);
        }
    }

    @Override
    public void hide() {
        if (currentPagerItem instanceof MultiFitFilterPager) {
            ((MultiFitFilterPager) currentPagerItem).showSeekBarLayout(false);
        } else if (currentPagerItem instanceof MultiFitAdjustPager) {
            ((MultiFitAdjustPager) currentPagerItem).showSeekBarLayout(false);
        } else if (currentPagerItem instanceof MultiFitEffectPager) {
            ((MultiFitEffectPager) currentPagerItem).showSeekBarLayout(false);
        }
    }

    @Override
    public int getHeight() {
        // Fixed menu height of 158dp, converted to pixels.
        return DensityUtil.dp2px(mActivity, 158.0f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editor_dialog_menu_filter;
    }

    @Override
    public void initView() {
        view.findViewById(R.id.img_close).setOnClickListener(this);
        tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        viewPager = (NoScrollViewPager) view.findViewById(R.id.viewpager);
        MultiFitFilterPager filterPagerItem = new MultiFitFilterPager(mActivity, multiFitConfigure);
        MultiFitAdjustPager adjustPagerItem = new MultiFitAdjustPager(mActivity, multiFitConfigure);
        MultiFitEffectPager effectPagerItem = new MultiFitEffectPager(mActivity, multiFitConfigure);
        pagerItems = new ArrayList<>();
        pagerItems.add(filterPagerItem);
        pagerItems.add(adjustPagerItem);
        pagerItems.add(effectPagerItem);

        titles = new ArrayList<>();
        titles.add(mActivity.getString(R.string.filter));
        titles.add(mActivity.getString(R.string.adjust));
        titles.add(mActivity.getString(R.string.effect));

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(mActivity, pagerItems, titles);
        viewPager.setAdapter(pagerAdapter);
        // Swiping is off, so pages change only through the tabs or setCurrentPager.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(mActivity,
                DensityUtil.dp2px(mActivity, 60.0f), DensityUtil.dp2px(mActivity, 2.0f)));
        TabLayoutUtils.applyStyle(tabLayout);

        // The cast requires the tab layout's parent to be a LinearLayout. 48dp margins on each
        // side narrow the tab row.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        params.leftMargin = DensityUtil.dp2px(mActivity, 48.0f);
        params.rightMargin = DensityUtil.dp2px(mActivity, 48.0f);
        tabLayout.setLayoutParams(params);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page is told whether it is the selected one. Selecting index 1, for
                // example, shows the adjust seek bar and hides the filter and effect ones.
                currentPagerItem = pagerItems.get(position);
                ((MultiFitFilterPager) pagerItems.get(0)).showSeekBarLayout(position == 0);
                ((MultiFitAdjustPager) pagerItems.get(1)).showSeekBarLayout(position == 1);
                ((MultiFitEffectPager) pagerItems.get(2)).showSeekBarLayout(position == 2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Set directly because no page-selected event has arrived yet for the first page.
        currentPagerItem = pagerItems.get(0);
    }

    @Override
    public boolean onBackPressed() {
        // Returns whatever the current page reports for the back press.
        return currentPagerItem.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // img_close is the only view given this listener, so any click hides the menu.
        mActivity.hideMenu();
    }

    public void setCurrentPager(int index) {
        // index is 0 for filter, 1 for adjust and 2 for effect.
        viewPager.setCurrentItem(index);
    }
}
