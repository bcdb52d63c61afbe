/*
 * Hosts the overlay's filter panel: a tab bar over a non-swipeable ViewPager holding three pagers
 * in fixed order, namely filter, adjust and colour. currentPagerItem tracks the selected page and
 * decides which pager's seek bar row is visible. While the panel is open exactly one row shows,
 * and when it is hidden none do. show refreshes all three pagers from the current sticker before
 * making the panel visible. The OK button routes to the activity's back handling, and
 * onBackPressed delegates to the current pager.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.TabPagerAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.viewpager.NoScrollViewPager;
import com.prisario.photoeditor.view.viewpager.TabIndicatorDrawable;
import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import hd.photo.video.selfie.camera.R;

public class CollageOverlayFilterMenu implements View.OnClickListener {

    private CollageActivity mActivity;
    private StickerView stickerView;

    private ViewGroup layoutFilterMenu;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;

    private List<BasePager> pagerItems;
    private List<String> titles;
    private BasePager currentPagerItem;

    public CollageOverlayFilterMenu(CollageActivity activity, StickerView stickerView) {
        this.mActivity = activity;
        this.stickerView = stickerView;

        // Consuming every touch stops taps on the panel's background from reaching the views
        // behind it.
        layoutFilterMenu = (ViewGroup) activity.findViewById(R.id.layout_filter_menu);
        layoutFilterMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        layoutFilterMenu.findViewById(R.id.iv_ok).setOnClickListener(this);

        tabLayout = (TabLayout) layoutFilterMenu.findViewById(R.id.tab_layout);
        viewPager = (NoScrollViewPager) layoutFilterMenu.findViewById(R.id.viewpager);

        CollageOverlayFilterPager filterPager = new CollageOverlayFilterPager(activity, stickerView);
        CollageOverlayAdjustPager adjustPager = new CollageOverlayAdjustPager(activity, stickerView);
        CollageOverlayColorPager colorPager = new CollageOverlayColorPager(activity, stickerView);
        // The order must match the titles below and the casts in showSeekBarLayout, which assume
        // filter, adjust and colour at indexes 0, 1 and 2. Reordering the list makes those casts
        // throw ClassCastException.
        pagerItems = new ArrayList<>();
        pagerItems.add(filterPager);
        pagerItems.add(adjustPager);
        pagerItems.add(colorPager);
        titles = new ArrayList<>();
        titles.add(activity.getString(R.string.filter));
        titles.add(activity.getString(R.string.effect_adjust));
        titles.add(activity.getString(R.string.color));
        PagerAdapter pagerAdapter = new TabPagerAdapter(activity, pagerItems, titles);
        viewPager.setAdapter(pagerAdapter);
        // Swiping is disabled, so pages change only through the tabs.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(activity,
                DensityUtil.dpToPx(activity, 60),
                DensityUtil.dpToPx(activity, 2)));
        TabLayoutUtils.initTabLayout(tabLayout);
        LinearLayout.LayoutParams menuLayoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        // Insets the tab bar by 48dp on each side, converted to pixels for the device density.
        menuLayoutParams.leftMargin = DensityUtil.dpToPx(activity, 48);
        menuLayoutParams.rightMargin = DensityUtil.dpToPx(activity, 48);
        tabLayout.setLayoutParams(menuLayoutParams);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The current pager is updated before showSeekBarLayout because that method
                // branches on it. For example, selecting tab 1 makes the adjust pager current, so
                // the filter row is hidden, the adjust row shown and the colour row hidden.
                currentPagerItem = pagerItems.get(position);
                showSeekBarLayout(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The first page is the default because onPageSelected is not called for the initial page
        // here.
        currentPagerItem = pagerItems.get(0);
    }

    private void showSeekBarLayout(boolean showLayout) {
        if (showLayout) {
            if (currentPagerItem instanceof CollageOverlayFilterPager) {
                ((CollageOverlayFilterPager) pagerItems.get(0)).showSeekBarLayout(true);
                ((CollageOverlayAdjustPager) pagerItems.get(1)).showSeekBarLayout(false);
                ((CollageOverlayColorPager) pagerItems.get(2)).showSeekBarLayout(false);
            } else if (currentPagerItem instanceof CollageOverlayAdjustPager) {
                ((CollageOverlayFilterPager) pagerItems.get(0)).showSeekBarLayout(false);
                ((CollageOverlayAdjustPager) pagerItems.get(1)).showSeekBarLayout(true);
                ((CollageOverlayColorPager) pagerItems.get(2)).showSeekBarLayout(false);
            } else if (currentPagerItem instanceof CollageOverlayColorPager) {
                ((CollageOverlayFilterPager) pagerItems.get(0)).showSeekBarLayout(false);
                ((CollageOverlayAdjustPager) pagerItems.get(1)).showSeekBarLayout(false);
                ((CollageOverlayColorPager) pagerItems.get(2)).showSeekBarLayout(true);
            }
        } else {
            ((CollageOverlayFilterPager) pagerItems.get(0)).showSeekBarLayout(false);
            ((CollageOverlayAdjustPager) pagerItems.get(1)).showSeekBarLayout(false);
            ((CollageOverlayColorPager) pagerItems.get(2)).showSeekBarLayout(false);
        }
    }

    public boolean isShow() {
        return layoutFilterMenu != null && layoutFilterMenu.isShown();
    }

    public boolean onBackPressed() {
        // Returns the current pager's answer, so false lets the caller handle the back press
        // itself.
        if (currentPagerItem.onBackPressed()) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // This listener is registered only on iv_ok. It goes through the activity's back handling
        // instead of hiding the panel directly.
        mActivity.onBackPressed();
    }

    public void show(boolean showMenu) {
        if (showMenu) {
            // Every pager is refreshed before the panel becomes visible, so each one binds to the
            // current sticker's state. The adjust pager's refresh requires a current sticker to
            // exist.
            pagerItems.get(0).refreshData();
            pagerItems.get(1).refreshData();
            pagerItems.get(2).refreshData();
        }
        layoutFilterMenu.setVisibility(showMenu ? View.VISIBLE : View.GONE);
        showSeekBarLayout(showMenu);
    }

}
