/*
 * Tabbed bottom menu hosting three pages (filter, adjust and glitch), all editing the same
 * StitchView. Each page's seek bar layout lives outside the pager. The menu shows only the
 * selected page's bar: it toggles the bars on page change, on show and on hide. show() refreshes
 * every page's data before revealing the current bar, and back presses go to the current page.
 */
package com.prisario.photoeditor.ui.stitch;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.adapter.TabPagerAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.prisario.photoeditor.view.viewpager.NoScrollViewPager;
import com.prisario.photoeditor.view.viewpager.TabIndicatorDrawable;
import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class StitchFilterMenu extends BaseMenu implements View.OnClickListener {
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private List<BasePager> pagerItems;
    private StitchActivity mActivity;
    /**
     * The selected page, used by show, hide and back handling. It starts at page 0 and is updated
     * in onPageSelected.
     */
    private BasePager currentPagerItem;
    private List<String> titles;
    private StitchView stitchView;

    public StitchFilterMenu(StitchActivity activity, StitchView stitchView) {
        super(activity);
        this.mActivity = activity;
        this.stitchView = stitchView;
        initView();
    }

    @Override
    public int getHeight() {
        return DensityUtil.dp2px(mActivity, 158f);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.layout_stitch_filter_menu;
    }

    @Override
    public void hide() {
        // Only the current page's bar needs hiding; onPageSelected has already hidden the others.
        if (currentPagerItem instanceof StitchFilterPager) {
            ((StitchFilterPager) currentPagerItem).showSeekBarLayout(false);
        } else if (currentPagerItem instanceof StitchAdjustPager) {
            ((StitchAdjustPager) currentPagerItem).showSeekBarLayout(false);
        } else if (currentPagerItem instanceof GlitchFilterPager) {
            ((GlitchFilterPager) currentPagerItem).showSeekBarLayout(false);
        }
    }

    @Override
    public void initView() {

        ((ImageView) view.findViewById(ResourceIds.filter_menu_close)).setOnClickListener(this);
        tabLayout = view.findViewById(ResourceIds.tab_layout);
        viewPager = view.findViewById(ResourceIds.view_pager);

        StitchFilterPager filterPager = new StitchFilterPager(mActivity, stitchView);
        StitchAdjustPager adjustPager = new StitchAdjustPager(mActivity, stitchView);
        // The list order must match the titles and the fixed-index casts in onPageSelected: 0
        // filter, 1 adjust, 2 glitch.
        GlitchFilterPager borderPager = new GlitchFilterPager(mActivity, stitchView);
        pagerItems = new ArrayList<>();
        pagerItems.add(filterPager);
        pagerItems.add(adjustPager);
        pagerItems.add(borderPager);

        titles = new ArrayList<>();
        titles.add(mActivity.getString(StringRes.tab_filter));
        titles.add(mActivity.getString(StringRes.tab_adjust));
        titles.add(mActivity.getString(StringRes.tab_border));
        TabPagerAdapter adapter = new TabPagerAdapter(mActivity, pagerItems, titles);
        viewPager.setAdapter(adapter);
        // Swiping is turned off, so pages change only through the tabs or setCurrentPager.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        // Links the tabs to the pager so that tapping a tab changes the page.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(mActivity, DensityUtil.dp2px(mActivity, 60f), DensityUtil.dp2px(mActivity, 2f)));

        TabLayoutUtils.applyTabStyle(tabLayout);
        // The cast requires the tab layout's parent to be a LinearLayout. The 48dp side margins
        // narrow the tab strip.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        layoutParams.leftMargin = DensityUtil.dp2px(mActivity, 48f);
        layoutParams.rightMargin = DensityUtil.dp2px(mActivity, 48f);
        tabLayout.setLayoutParams(layoutParams);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows the selected page's bar and hides the other two.
                currentPagerItem = pagerItems.get(position);
                ((StitchFilterPager) pagerItems.get(0)).showSeekBarLayout(position == 0);
                ((StitchAdjustPager) pagerItems.get(1)).showSeekBarLayout(position == 1);
                ((GlitchFilterPager) pagerItems.get(2)).showSeekBarLayout(position == 2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // onPageSelected is not called for the first page, so it is set here and show() reveals
        // its bar.
        currentPagerItem = pagerItems.get(0);
    }

    @Override
    public boolean onBackPressed() {
        // The current page decides whether it consumes the back press.
        return currentPagerItem.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        mActivity.hideMenu();
    }

    public void setCurrentPager(int position) {
        // Setting a different page goes through onPageSelected, which updates currentPagerItem and
        // the visible bar.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void show() {
        // Every page reloads from StitchView before showing, because another menu or photo
        // selection may have changed it.
        for (BasePager pagerItem : pagerItems) {
            pagerItem.refreshData();
        }
        if (currentPagerItem instanceof StitchFilterPager) {
            ((StitchFilterPager) currentPagerItem).showSeekBarLayout(true);
        } else if (currentPagerItem instanceof StitchAdjustPager) {
            ((StitchAdjustPager) currentPagerItem).showSeekBarLayout(true);
        } else if (currentPagerItem instanceof GlitchFilterPager) {
            ((GlitchFilterPager) currentPagerItem).showSeekBarLayout(true);
        }
    }

}
