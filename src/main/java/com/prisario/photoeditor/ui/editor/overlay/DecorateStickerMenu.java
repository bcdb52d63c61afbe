/*
 * Drives a sliding sticker picker: a tabbed ViewPager2 of sticker groups loaded from the decorate
 * config, with shop and hide buttons. Showing and hiding animate the panel's bottom margin from
 * its current value to 0 or to minus its height. The panel is made visible at the start of a show
 * and gone at the end of a hide. The selected page index is remembered, so setData can rebuild the
 * adapter and land on the same page.
 */
package com.prisario.photoeditor.ui.editor.overlay;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.onlineconfig.ArtConfigLoader;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.DecorateFragment;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.ui.sticker.adapter.DecorateStickerPagerAdapter;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.viewpager.TabPagerBinder;
import com.lb.library.SimpleAnimatorListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DecorateStickerMenu implements View.OnClickListener, ValueAnimator.AnimatorUpdateListener {

    private PhotoEditorActivity mActivity;
    private DecorateFragment decorateFragment;
    private StickerView stickerView;
    private final ViewPager2 viewPager;
    private final TabLayout tabLayout;
    private final ViewGroup mView;
    /**
     * Updated by the page callback and read by setData when it attaches a new adapter.
     */
    private int currentPager = 0;
    private List<ResourceBean.GroupBean> groupList = new ArrayList<>();
    private ConstraintLayout.LayoutParams layoutParams;
    protected ValueAnimator showAnimator;
    protected ValueAnimator hideAnimator;

    public DecorateStickerMenu(PhotoEditorActivity activity, DecorateFragment fragment,
                               StickerView sticker) {
        mActivity = activity;
        decorateFragment = fragment;
        stickerView = sticker;
        mView = fragment.getRootView().findViewById(ResourceIds.layout_decorate_sticker);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIds.btn_decorate_shop).setOnClickListener(this);
        mView.findViewById(ResourceIds.btn_decorate_hide).setOnClickListener(this);
        tabLayout = mView.findViewById(ResourceIds.tab_layout);
        viewPager = mView.findViewById(ResourceIds.view_pager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentPager = position;
            }
        });
        layoutParams = (ConstraintLayout.LayoutParams) mView.getLayoutParams();
        // both animators drive the bottom margin of the menu
        showAnimator = ObjectAnimator.ofInt();
        showAnimator.setDuration(200);
        showAnimator.addUpdateListener(this);
        showAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible before the first frame so the slide-in can be seen.
                mView.setVisibility(View.VISIBLE);
            }
        });
        hideAnimator = ObjectAnimator.ofInt();
        hideAnimator.setDuration(200);
        hideAnimator.addUpdateListener(this);
        hideAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden only after the slide-out finishes. Animator.cancel also fires
                // onAnimationEnd, so cancelling a hide sets GONE just before the following show's
                // start callback makes the panel visible again.
                mView.setVisibility(View.GONE);
            }
        });
        // The menu is filled from whatever loadDecorateConfig returns now, and a config request is
        // issued only afterwards.
        setData();
        ArtConfigLoader.requestDecorateConfig();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each frame writes the animated margin into the shared params and reapplies them, so the
        // panel is laid out at the new offset.
        layoutParams.bottomMargin = (int) animation.getAnimatedValue();
        mView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.btn_decorate_shop) {
            ShopActivity.openActivity(decorateFragment, 0, 2, false, 33);
        } else if (id == ResourceIds.btn_decorate_hide) {
            // With no bitmap stickers placed, hiding leaves through the fragment's back handling
            // instead of only sliding the menu away.
            if (stickerView.getBitmapStickerCount() == 0) {
                decorateFragment.onBackPressed();
                return;
            }
            show(false);
        }

    }

    public void setData() {
        groupList = ArtConfigLoader.loadDecorateConfig(mActivity).getDecorates();
        DecorateStickerPagerAdapter pagerAdapter = new DecorateStickerPagerAdapter(mActivity, groupList);
        viewPager.setAdapter(pagerAdapter);
        // Restores the remembered page without a smooth scroll, since the adapter was just
        // replaced.
        viewPager.setCurrentItem(currentPager, false);
        new TabPagerBinder(tabLayout, viewPager, new TabPagerBinder.OnConfigureTabListener() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View v = LayoutInflater.from(mActivity).inflate(ResourceIdsPrimary.item_decorate_tab, tab.view, false);
                ImageView iconView = v.findViewById(ResourceIds.tab_icon);
                ResourceBean.GroupBean groupBean = groupList.get(position);
                // the tab icon is cached locally under the hash of its url
                String localPath = DownloadPaths.cacheDir + groupBean.getGroup_bg_url().hashCode();
                // A cached file is loaded directly. Otherwise the icon is loaded from the remote
                // path and a download to the cache path is started, so a later setData finds it
                // locally.
                if (new File(localPath).exists()) {
                    GlideImageUtils.loadUrlWithPlaceholder(mActivity, localPath, iconView);
                } else {
                    String downloadUrl = DownloadPaths.remoteDir + groupBean.getGroup_bg_url();
                    GlideImageUtils.loadUrlDefault(mActivity, downloadUrl, iconView);
                    DownloadManager.download(downloadUrl, localPath, true, null);
                }
                tab.setCustomView(v);
            }
        }).attach();
    }

    public void setSelectPager(String groupName) {
        if (groupList != null) {
            // Selects the first group whose name equals groupName, using ViewPager2's default
            // smooth scroll. An unknown name leaves the page unchanged.
            for (ResourceBean.GroupBean groupBean : groupList) {
                if (groupBean.getGroup_name().equals(groupName)) {
                    int index = groupList.indexOf(groupBean);
                    viewPager.setCurrentItem(index);
                    return;
                }
            }
        }
    }

    public void show(boolean show) {
        if (show) {
            // The opposite animator is cancelled first, and the new one starts from the current
            // margin, so reversing mid-slide continues from where the panel is. For example, a 300
            // px panel shown at margin 0 hides by animating 0 to -300. Showing it again from -120
            // animates -120 to 0.
            hideAnimator.cancel();
            showAnimator.setIntValues(layoutParams.bottomMargin, 0);
            showAnimator.start();
        } else {
            showAnimator.cancel();
            hideAnimator.setIntValues(layoutParams.bottomMargin, -mView.getHeight());
            hideAnimator.start();
        }
    }

}
