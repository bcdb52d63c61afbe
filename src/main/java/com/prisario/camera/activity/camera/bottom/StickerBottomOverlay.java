/*
 * A bottom panel lists sticker groups as ViewPager2 pages with matching tabs and applies the
 * chosen sticker to PlayerManager for page mDataForPage. Group lists load on BackgroundExecutor
 * and are delivered on the main thread, and each delivery calls updateStrings to rebuild the tabs.
 * Between onActivityCreated and onActivityDestroyed the panel is registered with EventDispatcher,
 * so its @EventHandler methods react to sticker changes, list reloads and finished downloads. A
 * sticker left in DataCache is picked up on attach: it is selected at once if its download state
 * is 3, otherwise it is held until the first list load, which applies it, starts its download and
 * shows a progress dialog.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ImageViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.EffectGroupAdapter;
import com.prisario.camera.activity.camera.adapter.StickerItemAdapter;
import com.prisario.camera.dialog.DialogStickerDownload;
import com.prisario.camera.model.download.StickerDownloadedEvent;
import com.prisario.camera.model.download.StickerDownloader;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.face.entity.StickerItem;
import com.lb.library.DebugConfig;
import com.lb.library.DensityUtil;
import com.lb.library.MainThreadExecutor;
import com.lb.library.ScreenUtil;
import com.lb.library.ColorUtil;
import com.lb.library.DataCache;
import com.lb.library.ViewUtil;

import app.beauty.PlayerManager;
import app.beauty.StickerListUtil;
import app.beauty.StickerPlaceholder;

import app.camera.util.AppPreferences;

import executor.BackgroundExecutor;

import events.EventDispatcher;

import hd.photo.video.selfie.camera.R;

import event.StickerSelectEvent;

import handler.EventHandler;

import model.StickerGroup;

import sticker.StickerFileCache;

import event.PlaybackEvent;
import event.StickerEvent;

import theme.Theme;

import java.util.List;

public class StickerBottomOverlay extends BaseBottomOverlay implements StickerItemAdapter.StickerSelectListener, View.OnClickListener {
    private static final String TAG = "StickerBottomOverlay";
    /**
     * Group name used to choose the starting page once the first list has loaded.
     */
    private String mStickerViewType = "none";

    private View mEffectNoneView;
    private TabLayout mTabLayout;
    private ViewPager2 mStickerViewPager;
    private EffectGroupAdapter mStickerPagerAdapter;
    /**
     * True only while a pager scroll that began with a user drag is in progress. Tab selections
     * use it to choose between animating and jumping.
     */
    private boolean mSmoothScroll;
    private TabLayoutMediator mTabLayoutMediator;
    /**
     * A sticker still waiting for download. attachToWindow sets it, and the first list-load
     * callback uses it once and then clears it.
     */
    private StickerItem downloadSticker;
    /**
     * Field initializers run after the super constructor, so mDataForPage already holds the base
     * class's value here. Page 0 gets -1; any other page gets the stored "resize" preference,
     * which defaults to 0.
     */
    private final int mPreviewRatio = mDataForPage == 0 ? -1 : AppPreferences.getInstance().getInt("resize", 0);

    public StickerBottomOverlay(BaseActivity activity, BottomOverlayManager bottomOverlayManager, TakenButton takenButton) {
        super(activity, bottomOverlayManager, takenButton);
    }

    /**
     * The clear button is enabled only when the page's current sticker is not the default type.
     */
    private void resetRecoverState() {
        if (mEffectNoneView != null) {
            boolean isClear = PlayerManager.getInstance().getSticker(mDataForPage).isDefaultType();
            mEffectNoneView.setEnabled(!isClear);
        }
    }

    /**
     * If PlayerManager rejects the selection, the UI is left untouched. On success, borders, the
     * clear button and the description are refreshed, and a screen value other than -1 is
     * broadcast.
     */
    private void onStickerItemSelected(StickerItem sticker, boolean isSelectedByUser) {
        if (!PlayerManager.getInstance().selectSticker(mDataForPage, sticker, isSelectedByUser)) {
            if (DebugConfig.debug)
                Log.e(TAG, "onStickerItemSelected failed:" + sticker.getBundleName());
            return;
        }
        onCurrentStickerChanged(null);
        int screen = sticker.getScreen();
        if (screen != -1) {
            EventDispatcher.getDefault().post(new StickerSelectEvent(screen));
        }
    }

    @Override
    public void attachToWindow(FrameLayout parent, boolean animation) {
        super.attachToWindow(parent, animation);
        // The key is first read with false, and read again with true only after it turns out to
        // hold a StickerItem.
        Object startSticker = DataCache.get("KEY_START_FOR_EFFECT", false);
        if (startSticker instanceof StickerItem) {
            StickerItem startStickerResId = (StickerItem) startSticker;
            DataCache.get("KEY_START_FOR_EFFECT", true);
            // With state 3 the selection is posted so it runs after this attach finishes. With any
            // other state it waits for the load callback in createRootView.
            if (StickerDownloader.getDownloadState(startStickerResId) == 3) {
                parent.post(() -> {
                    onStickerItemSelected(startStickerResId, false);
                });
            } else {
                downloadSticker = startStickerResId;
            }
        }
    }

    @Override
    protected View createRootView() {
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.layout_sticker_control, null);
        View stickerGroup = rootView.findViewById(R.id.sticker_container);
        ViewGroup.LayoutParams lp = stickerGroup.getLayoutParams();
        // The panel takes 60% of the screen height minus the status bar. For example, (2400 - 100)
        // * 0.6 = 1380 px.
        lp.height = (int) ((ScreenUtil.getScreenHeight(mActivity) - ScreenUtil.getStatusBarHeight(mActivity)) * 0.6f);
        stickerGroup.setLayoutParams(lp);

        mStickerPagerAdapter = new EffectGroupAdapter(mDataForPage, mActivity, this);
        mStickerViewPager = rootView.findViewById(R.id.effect_view_pager);
        mStickerViewPager.setAdapter(mStickerPagerAdapter);

        mStickerViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            private int previousState = ViewPager2.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrollStateChanged(int state) {
                // mSmoothScroll is set only when a scroll starts from idle, so later settling
                // states cannot overwrite it. It is cleared again on idle.
                if (previousState == ViewPager2.SCROLL_STATE_IDLE) {
                    mSmoothScroll = state == ViewPager2.SCROLL_STATE_DRAGGING;
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    mSmoothScroll = false;
                }
                previousState = state;
            }
        });
        mTabLayout = rootView.findViewById(R.id.effect_tab_layout);
        mEffectNoneView = rootView.findViewById(R.id.effect_none);
        mEffectNoneView.setOnClickListener(this);
        // Without a take button, the space kept for it is removed.
        if (mTakeButton == null) {
            rootView.findViewById(R.id.take_button_space).setVisibility(View.GONE);
        }
        long startTime = SystemClock.elapsedRealtime();

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<StickerGroup> datas = StickerListUtil.loadStickerGroups(mPreviewRatio);
                // the list is shown no earlier than 300 ms after the panel was created
                long time = SystemClock.elapsedRealtime();
                // If loading took 120 ms the list is posted after 180 ms. If it took 400 ms, max
                // clamps the delay to 0.
                time = Math.max(0, 300L - (time - startTime));
                MainThreadExecutor.getInstance().executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StickerFileCache.refresh();
                        // The pending sticker is applied before it is downloaded, and the field is
                        // nulled so the dialog appears only once.
                        if (downloadSticker != null) {
                            PlayerManager.getInstance().applySticker(mDataForPage, downloadSticker);
                            StickerDownloader.download(downloadSticker, null);
                            DialogStickerDownload.create(downloadSticker).show(mActivity.getSupportFragmentManager(), null);
                            downloadSticker = null;
                        }
                        // New groups go into the adapter first, and updateStrings then rebuilds
                        // the tabs from them. The page jump is posted so it runs after the pager
                        // has taken in the new pages.
                        mStickerPagerAdapter.setGroups(datas);
                        updateStrings();
                        int selectedIndex = StickerListUtil.indexOfGroup(datas, mStickerViewType);
                        mStickerViewPager.post(new Runnable() {
                            @Override
                            public void run() {
                                mStickerViewPager.setCurrentItem(selectedIndex, false);
                            }
                        });
                    }
                }, time);
            }
        });

        return rootView;
    }


    @Override
    public void explainTag(Theme theme, Object tag, View view) {
        // The base class handles the tags first. The branches below then override the ones this
        // panel styles differently.
        super.explainTag(theme, tag, view);
        if ("bottomBackground".equals(tag)) {
            view.setBackgroundColor(theme.getBottomBackground());
        } else if ("effectNoneView".equals(tag)) {
            // Two whites that differ only in alpha, so the clear button's enabled state, set in
            // resetRecoverState, is visible.
            ColorStateList colorStateList = ColorUtil.createColorStateList(0xffffffff, 0x4fffffff);
            ImageViewCompat.setImageTintList((ImageView) view, colorStateList);
        } else if ("effectTabLayout".equals(tag)) {
            ColorStateList colorStateList = ColorUtil.createTabColorStateList(0xffffffff, theme.getAccentColor());
            TabLayout tabLayout = (TabLayout) view;
            tabLayout.setTabIconTint(colorStateList);
            tabLayout.setTabTextColors(0xffffffff, theme.getAccentColor());
        } else if ("expandedBackground".equals(tag)) {
            ViewUtil.setBackground(view, theme.getExpandedBackground(getOverlayType()));

        } else if ("dividerView".equals(tag)) {
            view.setBackgroundColor(0x1affffff);
        }
    }

    @Override
    protected int getOverlayType() {
        return 2;
    }

    @Override
    public int[] getTakeButtonLocation() {
        // The first two entries are 48 dp each, the third is the navigation height plus 8 dp, and
        // the last is 0xff.
        return new int[]{DensityUtil.dpToPx(mActivity, 48),
                DensityUtil.dpToPx(mActivity, 48),
                mNavigationHeight + DensityUtil.dpToPx(mActivity, 8),
                0xff};
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        // Registration is paired with the unregister in onActivityDestroyed. The @EventHandler
        // methods receive events only between the two calls.
        EventDispatcher.getDefault().register(this);
    }

    @Override
    public void onActivityDestroyed() {
        super.onActivityDestroyed();
        EventDispatcher.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The clear button resets the page's sticker. The "BORDER" payload refreshes only the
        // selection borders on every page.
        PlayerManager.getInstance().resetSticker(mDataForPage);
        resetRecoverState();
        if (mStickerPagerAdapter != null) {
            mStickerPagerAdapter.notifyItemRangeChanged(0, mStickerPagerAdapter.getItemCount(), "BORDER");
        }
    }

    @EventHandler
    public void onCurrentStickerChanged(StickerPlaceholder currentSticker) {
        resetRecoverState();
        if (mStickerPagerAdapter != null) {
            mStickerPagerAdapter.notifyItemRangeChanged(0, mStickerPagerAdapter.getItemCount(), "BORDER");
        }
        StickerItem stickerItem = PlayerManager.getInstance().getSticker(mDataForPage);
        if (stickerItem.getDescription() != 0) {
            mActivity.showDescription(mActivity.getString(stickerItem.getDescription()));
        } else {
            mActivity.showDescription(null);
        }
    }

    public void onPathSelected(String path) {
        List<StickerGroup> list = mStickerPagerAdapter.getGroups();
        StickerItem sticker = StickerListUtil.addCustomSticker(list, path);
        if (sticker != null) {
            if (mStickerPagerAdapter != null) {
                // Only the Custom group page is refreshed: the last one, or the one before a local
                // group.
                mStickerPagerAdapter.notifyItemChanged("Custom".equals(list.get(list.size() - 1).getName()) ? list.size() - 1 : list.size() - 2);
            }
            // This goes through the effect-type overload, so a custom sticker is handled exactly
            // like a tap on it.
            onStickerItemSelected(sticker);
        }
    }

    @EventHandler
    public void onStickerGroupListChanged(PlaybackEvent event) {
        // The reload runs only when the event reports a change and the panel has been built.
        // PlayerManager is cleared and the groups rebuilt off the main thread, then the adapter,
        // tabs and clear button are updated on it.
        if (event.isChanged() && mStickerPagerAdapter != null) {
            BackgroundExecutor.getInstance().execute(() -> {
                PlayerManager.getInstance().clear();
                List<StickerGroup> stickers = StickerListUtil.loadStickerGroups(mPreviewRatio);
                MainThreadExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        mStickerPagerAdapter.setGroups(stickers);
                        updateStrings();
                        resetRecoverState();
                    }
                });
            });
        }
    }

    @EventHandler
    public void onStickerItemDownloaded(StickerDownloadedEvent event) {
        if (event.isSuccess()) {
            // Only page 0 is refreshed, and only when the downloaded file was inserted into a
            // group.
            if (mStickerPagerAdapter != null && StickerListUtil.insertMatchingSticker(mStickerPagerAdapter.getGroups(), event.getPath())) {
                if (mStickerPagerAdapter != null) {
                    mStickerPagerAdapter.notifyItemChanged(0);
                }
            }
        }
    }

    @Override
    public void onStickerItemSelected(StickerItem sticker) {
        int type = sticker.getEffectType();
        // Types of 101 and above are toggled here without selectSticker. Re-tapping the current
        // sticker switches to none only. A new type 102 first posts none and then the sticker. A
        // new type 101 posts only the sticker. Lower types go through selectSticker as a user
        // selection.
        if (type >= 101) {
            boolean isSelectAgain = sticker.equals(PlayerManager.getInstance().getSticker(mDataForPage));
            if (type == 102 || isSelectAgain) {
                PlayerManager.getInstance().setSticker(mDataForPage, StickerListUtil.noneSticker);
                EventDispatcher.getDefault().post(new StickerEvent(StickerListUtil.noneSticker));
            }
            if (!isSelectAgain) {
                PlayerManager.getInstance().setSticker(mDataForPage, sticker);
                EventDispatcher.getDefault().post(new StickerEvent(sticker));
            }
            onCurrentStickerChanged(null);
        } else {
            onStickerItemSelected(sticker, true);
        }
    }

    @Override
    public void reset() {
        // Does nothing until createRootView has created the adapter.
        if (mStickerPagerAdapter != null) {
            resetRecoverState();
            mStickerPagerAdapter.notifyDataSetChanged();
        }
    }

    public void setStickerViewType(String stickerViewType) {
        this.mStickerViewType = stickerViewType;
    }

    @Override
    public void updateStrings() {
        // Returns until createRootView has run, so the tabs are never built before the pager
        // exists.
        if (mTabLayout == null) return;
        resetRecoverState();
        mStickerPagerAdapter.notifyDataSetChanged();
        if (mTabLayoutMediator != null) {
            mTabLayoutMediator.detach();
        }
        // The previous mediator is detached and a new one attached on each call, and tabs are
        // rebuilt from the adapter's current groups.
        TabLayoutMediator mediator = new TabLayoutMediator(mTabLayout, mStickerViewPager, false, false, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                AppCompatTextView tabView = new AppCompatTextView(mActivity);
                tabView.setTextSize(14);
                tabView.setTextColor(ColorUtil.createTabColorStateList(Color.WHITE, mActivity.getResources().getColor(R.color.color_theme)));
                tab.setCustomView(tabView);
                tabView.setText(mStickerPagerAdapter.getPageTitle(position));
                Drawable icon = mStickerPagerAdapter.getGroups().get(position).getIcon(mActivity);
                if (icon != null) {
                    tabView.setCompoundDrawablePadding(DensityUtil.dpToPx(mActivity, 2));
                    tabView.setGravity(Gravity.CENTER_VERTICAL);
                    int iconSize = DensityUtil.dpToPx(mActivity, 18);
                    icon.setBounds(0, 0, iconSize, iconSize);
                    tabView.setCompoundDrawablesRelative(icon, null, null, null);
                }
            }
        });
        mediator.attach();
        mTabLayoutMediator = mediator;
        // This also removes the listener that mediator.attach just added. Its replacement moves
        // the pager using mSmoothScroll instead of the mediator's fixed no-animation setting, and
        // clearing first keeps repeated calls from stacking listeners.
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mStickerViewPager.setCurrentItem(tab.getPosition(), mSmoothScroll);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the new tabs are laid out, then scrolls the tab strip to
                // the selected tab without animation.
                mTabLayout.setScrollPosition(mTabLayout.getSelectedTabPosition(), 0f, false);
            }
        });
    }
}
