/*
 * Bottom menu for the collage with four tabbed pages, in this order: a RatioPanel, a
 * CollageLayoutPager, a BorderPanel and a CollageMarginPager, each titled from a string resource.
 * The ViewPager neither swipes nor animates, so pages change through the TabLayout or
 * setCurrentPage. setBorderProgress and refreshPages reach pages by index, so they depend on this
 * order. Closing the menu or switching tabs first tells the activity to end color picking.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.TabPagerAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.viewpager.NoScrollViewPager;
import com.prisario.photoeditor.view.viewpager.TabIndicatorDrawable;
import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

public class CollageLayoutMenu extends BaseMenu {
    private CollageActivity activity;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private List<BasePager> pages;
    private List<String> pageTitles;
    private CollageView collageView;

    public CollageLayoutMenu(CollageActivity activity, CollageView collageView, CollageParentView parentView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        initView();
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.layout_collage_menu;
    }

    @Override
    public void initView() {
        ((ImageView) view.findViewById(ResourceIds.btn_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Color picking is ended before the menu hides.
                activity.onColorPickerEnd();
                activity.hideMenu();
            }
        });
        tabLayout = view.findViewById(ResourceIds.tab_layout);
        viewPager = view.findViewById(ResourceIds.view_pager);

        RatioPanel backgroundPager = new RatioPanel(activity);
        CollageLayoutPager graphicPager = new CollageLayoutPager(activity, collageView);
        BorderPanel borderPager = new BorderPanel(activity, collageView);
        CollageMarginPager radiusPager = new CollageMarginPager(activity, collageView);
        // A limit of 3 on each side keeps all four pages alive, so their views and state survive
        // tab switches.
        viewPager.setOffscreenPageLimit(3);

        pages = new ArrayList<>();
        pages.add(backgroundPager);
        pages.add(graphicPager);
        pages.add(borderPager);
        pages.add(radiusPager);
        pageTitles = new ArrayList<>();
        pageTitles.add(activity.getString(StringRes.stringTabOne));
        pageTitles.add(activity.getString(StringRes.stringTabTwo));
        pageTitles.add(activity.getString(StringRes.stringTabThree));
        pageTitles.add(activity.getString(StringRes.stringTabFour));
        TabPagerAdapter adapter = new TabPagerAdapter(activity, pages, pageTitles);
        viewPager.setAdapter(adapter);
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(activity, DensityUtil.dp2px(activity, 60f), DensityUtil.dp2px(activity, 2f)));
        TabLayoutUtils.setup(tabLayout);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Ending color picking on every tab change keeps a picker started on one page from
                // carrying over to the next.
                activity.onColorPickerEnd();
                // only the selected page stays visible
                for (int i = 0; i < pages.size(); i++) {
                    pages.get(i).getContentView().setVisibility(i == position ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getHeight() {
        // Fixed height of 200dp, converted to pixels for the current density.
        return DensityUtil.dp2px(activity, 200f);
    }

    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position);
    }

    public void setBorderProgress(int value) {
        // Index 2 holds the BorderPanel; the value is passed on to its selectBorderColor.
        BorderPanel borderPager = (BorderPanel) pages.get(2);
        borderPager.selectBorderColor(value);
    }

    public void refreshPages() {
        // Only the pages at index 1 and 3 are refreshed; the pages at 0 and 2 are left as they
        // are.
        pages.get(1).refreshData();
        pages.get(3).refreshData();
    }
}
