/*
 * Hosts the filter, adjust and glitch pages in a ViewPager driven by a TabLayout, each page bound
 * to the same TemplateViewGroup. currentPagerItem tracks the selected page. show, hide and page
 * changes use it to show only that page's seek bar layout. While the menu is shown, swapping in
 * the template group is disabled and all three pages refresh their data. Back presses are passed
 * to the current page.
 */
package com.prisario.photoeditor.ui.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.adapter.TabPagerAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.prisario.photoeditor.view.viewpager.NoScrollViewPager;
import com.prisario.photoeditor.view.viewpager.TabIndicatorDrawable;
import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TemplateFilterMenu extends BaseMenu implements View.OnClickListener {

  private TabLayout tabLayout;
  private NoScrollViewPager viewPager;
  private List<String> titles;
  /**
   * Fixed order of filter, adjust, glitch; the casts in onPageSelected depend on it.
   */
  private List<BasePager> pagerItems;
  private TemplateActivity mActivity;
  private TemplateViewGroup templateViewGroup;
  /**
   * Set at the end of initView because the page listener reports only later page changes.
   */
  private BasePager currentPagerItem;

  public TemplateFilterMenu(TemplateActivity activity, TemplateViewGroup templateViewGroup) {
    super(activity);
    mActivity = activity;
    this.templateViewGroup = templateViewGroup;
    initView();
  }

  @Override
  public boolean onBackPressed() {
    // Relies on currentPagerItem, which initView sets before any back press can arrive.
    return currentPagerItem.onBackPressed();
  }

  @Override
  public int getHeight() {
    return DensityUtil.dp2px(mActivity, 158.0F);
  }

  @Override
  protected int getLayoutId() {
    return ResourceIdsPrimary.layoutFilterMenu;
  }

  @Override
  public void onClick(View v) {
    // Only the finish icon registers this listener, so any click closes the menu.
    mActivity.hideMenu();
  }

  /**
   * pagerId is a page index in the order added: 0 filter, 1 adjust, 2 glitch.
   */
  public void setCurrentPager(int pagerId) {
    viewPager.setCurrentItem(pagerId);
  }

  @Override
  public void show() {
    // Swapping in the template group is off while the menu is open, and hide turns it back on.
    templateViewGroup.setSwapEnabled(false);
    for (BasePager item : pagerItems) {
      item.refreshData();
    }
    // Only the current page's seek bar layout is shown. The page type decides which cast is used.
    if (currentPagerItem instanceof TemplateFilterPager) {
      ((TemplateFilterPager) currentPagerItem).showSeekBarLayout(true);
    } else if (currentPagerItem instanceof TemplateAdjustPager) {
      ((TemplateAdjustPager) currentPagerItem).showSeekBarLayout(true);
    } else if (currentPagerItem instanceof TemplateGlitchPager) {
      ((TemplateGlitchPager) currentPagerItem).showSeekBarLayout(true);
    }
  }

  @Override
  public void hide() {
    templateViewGroup.setSwapEnabled(true);
    if (currentPagerItem instanceof TemplateFilterPager) {
      ((TemplateFilterPager) currentPagerItem).showSeekBarLayout(false);
    } else if (currentPagerItem instanceof TemplateAdjustPager) {
      ((TemplateAdjustPager) currentPagerItem).showSeekBarLayout(false);
    } else if (currentPagerItem instanceof TemplateGlitchPager) {
      ((TemplateGlitchPager) currentPagerItem).showSeekBarLayout(false);
    }
  }

  @Override
  public void initView() {
    ImageView ivFinish = (ImageView) view.findViewById(ResourceIds.iv_finish);
    ivFinish.setOnClickListener(this);
    tabLayout = (TabLayout) view.findViewById(ResourceIds.tab_layout);
    viewPager = (NoScrollViewPager) view.findViewById(ResourceIds.view_pager);
    TemplateFilterPager filterPager = new TemplateFilterPager(mActivity, templateViewGroup);
    TemplateAdjustPager adjustPager = new TemplateAdjustPager(mActivity, templateViewGroup);
    TemplateGlitchPager glitchPager = new TemplateGlitchPager(mActivity, templateViewGroup);
    pagerItems = new ArrayList<>();
    pagerItems.add(filterPager);
    pagerItems.add(adjustPager);
    pagerItems.add(glitchPager);
    titles = new ArrayList<>();
    titles.add(mActivity.getString(StringRes.stringFilter));
    titles.add(mActivity.getString(StringRes.stringAdjust));
    titles.add(mActivity.getString(StringRes.stringGlitch));
    // Titles line up with pagerItems by index, so both lists must grow together.
    TabPagerAdapter pagerAdapter = new TabPagerAdapter(mActivity, pagerItems, titles);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setScrollable(false);
    viewPager.setAnimation(false);
    tabLayout.setupWithViewPager(viewPager);
    tabLayout
        .setSelectedTabIndicator(new TabIndicatorDrawable(mActivity, DensityUtil.dp2px(mActivity, 60.0F),
        DensityUtil.dp2px(mActivity, 2.0F)));
    TabLayoutUtils.initTabLayout(tabLayout);
    LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
    // Tabs are inset by 48 dp on both sides.
    tabParams.leftMargin = DensityUtil.dp2px(mActivity, 48.0F);
    tabParams.rightMargin = DensityUtil.dp2px(mActivity, 48.0F);
    tabLayout.setLayoutParams(tabParams);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // For position 1, the adjust page shows its seek bar layout while the filter and glitch
        // pages hide theirs.
        currentPagerItem = pagerItems.get(position);
        ((TemplateFilterPager) pagerItems.get(0)).showSeekBarLayout(position == 0);
        ((TemplateAdjustPager) pagerItems.get(1)).showSeekBarLayout(position == 1);
        ((TemplateGlitchPager) pagerItems.get(2)).showSeekBarLayout(position == 2);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    currentPagerItem = pagerItems.get(0);
  }
}
