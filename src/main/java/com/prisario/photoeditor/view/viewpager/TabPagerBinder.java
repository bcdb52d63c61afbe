/*
 * Keeps a TabLayout in step with a ViewPager2: one tab per page, configured by the caller's
 * listener, with tab and page selection following each other (Material's TabLayoutMediator).
 */
package com.prisario.photoeditor.view.viewpager;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class TabPagerBinder {
    private final TabLayoutMediator mediator;

    public interface OnConfigureTabListener {
        void onConfigureTab(@NonNull TabLayout.Tab tab, int position);
    }

    public TabPagerBinder(TabLayout tabLayout, ViewPager2 viewPager, final OnConfigureTabListener listener) {
        mediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                listener.onConfigureTab(tab, position);
            }
        });
    }

    /**
     * Creates the tabs from the pager's adapter and starts following it.
     */
    public void attach() {
        mediator.attach();
    }

    /**
     * The name one caller uses for attach.
     */
    public void bind() {
        attach();
    }
}
