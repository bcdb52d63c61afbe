/*
 * Shows the image groups from AlbumManager as a timeline grid with sticky date headers, and runs
 * multi-select with a title bar of select-all, delete, share and more actions. The constructor
 * inflates the views and wires a GridLayoutManager, ImageTimelineAdapter and decorations.
 * Attaching registers on the EventBus and loads; loadInBackground builds a GroupData, which
 * onLoadEnded expects and pushes into the adapter, the expand layout and the MainActivity image
 * count. Menu choices write GalleryConfig and SettingManager and post events that this page
 * subscribes to, answering them by reloading or resizing the grid. PictureSelector callbacks keep
 * the count, select-all state and title view in step.
 */
package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.gallery.activity.DetailActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.ShareActivity;
import com.prisario.gallery.adapter.ImageTimelineAdapter;
import com.prisario.camera.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.expainview.ExpainLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.prisario.gallery.view.recyclerview.StickyHeaderDecoration;
import com.prisario.gallery.view.recyclerview.PaddingItemDecoration;
import com.lb.library.DensityUtil;
import com.lb.library.ToastUtils;

import hd.photo.video.selfie.camera.R;

import popup.MenuEntry;
import com.prisario.base.popup.BasePopup;
import popup.MorePopup;
import popup.OptionPopup;
import popup.PopupItems;

import java.util.ArrayList;
import java.util.List;

import gallery.GalleryConfig;
import gallery.QuickClickUtil;
import gallery.SettingManager;
import gallery.ShareUtil;

import album.AlbumUtils;
import selector.PictureSelector;

import events.ColumnsChangeEvent;
import events.ConfigChangeEvent;
import events.DataChangeEvent;
import events.DataRefreshEvent;
import events.DateViewChangeEvent;
import event.EventFactory;
import events.SlideModeChangeEvent;

import org.greenrobot.eventbus.EventBus;

import data.AlbumManager;

import org.greenrobot.eventbus.Subscribe;

public class PicturePageItem extends BaseCustomPagerItem implements PictureSelector.SelectListener {

    private ColorImageView mSelectAll;
    private TextView mSelectCount;
    private SlidingSelectLayout mSlidingSelectLayout;
    private GridLayoutManager mLayoutManager;
    private GalleryRecyclerView mRecyclerView;
    private LottieAnimationView mAnimationView;
    private ExpainLayout mExpandLayout;
    /**
     * Starts true and is set again before reloads that must reposition the list (data, date view
     * and slide mode changes). The posted scroll in onLoadEnded clears it, and plain refreshes
     * leave the position alone.
     */
    private boolean isScrollToBottom = true;
    private View mEmptyView;
    private ImageTimelineAdapter mAdapter;
    /**
     * Recomputed from the selector on each selection size change. It picks between the collection
     * and remove-collection labels, and its inverse is the flag applied when that entry is chosen.
     */
    private boolean isAllFavorite;

    public PicturePageItem(BaseGalleryActivity activity) {
        super(activity);
        // initView must come first, because initData uses the recycler, animation and
        // sliding-select views that it finds.
        initView();
        initData();
    }

    private void initData() {
        mAnimationView.setVisibility(View.VISIBLE);
        mAnimationView.playAnimation();
        // The column count is read once here; later changes arrive through onColumnsChange.
        mLayoutManager = new GridLayoutManager(mActivity, GalleryConfig.columnCount);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // With 4 columns a header returns span 4 and each image returns 1, so every header sits
        // alone on its row and images fill the rows between.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // headers take the full row
                return mAdapter.isHeader(position) ? mLayoutManager.getSpanCount() : 1;
            }
        });

        if (mAdapter == null) {
            // The adapter is created with no data, which onLoadEnded supplies later. Registering
            // this page as the select listener routes selection callbacks to the onSelect methods
            // below.
            mAdapter = new ImageTimelineAdapter(mActivity, null);
            mAdapter.setupSlidingSelect(mSlidingSelectLayout, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.getSelector().setSelectListener(this);
        }
        // Added after the adapter exists, since the sticky header decoration is built from it.
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mActivity, mAdapter));
    }

    private void initView() {
        // Inflated without a parent; the base attach reads it back as this page's title bar.
        mOperationTitleView = mActivity.getLayoutInflater().inflate(R.layout.layout_image_title_operation, null);
        mSelectAll = mOperationTitleView.findViewById(R.id.select_all);
        mSelectAll.setBackgroundView(mOperationTitleView.findViewById(R.id.select_all_bg));
        mSelectAll.setOnClickListener(this);
        mSelectCount = mOperationTitleView.findViewById(R.id.select_count);
        mOperationTitleView.findViewById(R.id.select_delete).setOnClickListener(this);
        mOperationTitleView.findViewById(R.id.select_share).setOnClickListener(this);
        mOperationTitleView.findViewById(R.id.select_menu).setOnClickListener(this);

        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_picture_page_item, null);
        mSlidingSelectLayout = mContentView.findViewById(R.id.sliding_select_layout);
        mAnimationView = mContentView.findViewById(R.id.load_anim_view);
        mRecyclerView = mContentView.findViewById(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(2));
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DensityUtil.dp2px(mActivity, 16.0f)));
        // Kept hidden while the loading animation plays.
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView = mContentView.findViewById(R.id.empty_view);
        mExpandLayout = mContentView.findViewById(R.id.photo_expain_view);
        mExpandLayout.setChildView(mRecyclerView);
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        // Registered only while attached, with the matching unregister in detachFromParent, so the
        // @Subscribe handlers run only for an attached page.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachFromParent() {
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    @Override
    public List<MenuEntry> getFirstSubPopupItem() {
        List<MenuEntry> items = new ArrayList<>();
        // Exactly one of the two slide entries is checked: when slideReverse is true the reverse
        // entry is checked and normal is plain, and the other way round when it is false.
        items.add(GalleryConfig.slideReverse ? MenuEntry.create(R.string.picture_slide_normal) : MenuEntry.createChecked(R.string.picture_slide_normal));
        items.add(GalleryConfig.slideReverse ? MenuEntry.createChecked(R.string.picture_slide_reverse) : MenuEntry.create(R.string.picture_slide_reverse));
        return items;
    }

    @Override
    public List<MenuEntry> getMainPopupItem() {
        List<MenuEntry> menuItems = new ArrayList<>();
        menuItems.add(MenuEntry.create(R.string.search_photos));
        menuItems.add(MenuEntry.create(R.string.select));
        menuItems.add(MenuEntry.create(R.string.collage));
        // These three submenu entries open OptionPopups of type 1, 2 and 3 in onMenuItemClick.
        menuItems.add(MenuEntry.createSubMenu(R.string.view_as));
        menuItems.add(MenuEntry.createSubMenu(R.string.display_columns));
        menuItems.add(MenuEntry.createSubMenu(R.string.date_view));
        menuItems.add(MenuEntry.create(R.string.create_video));
        menuItems.add(MenuEntry.create(R.string.play_slide_show));
        menuItems.add(MenuEntry.create(R.string.setting));
        return menuItems;
    }

    @Override
    public List<MenuEntry> getSecondSubPopupItem() {
        return PopupItems.createSecondSubItems();
    }

    @Override
    public List<MenuEntry> getThirdSubPopupItem() {
        return PopupItems.createThirdSubItems();
    }

    @Override
    public List<MenuEntry> getTopMorePopupItem() {
        // The list is rebuilt from the current selection each time. Collage is offered only when
        // AlbumUtils allows it for these images, and set-as only for exactly one image, so
        // selecting three images hides it.
        List<ImageEntity> images = mAdapter.getSelector().getSelectedImages();
        List<MenuEntry> popupItems = new ArrayList<>();
        popupItems.add(MenuEntry.create(R.string.copy_to));
        popupItems.add(MenuEntry.create(R.string.move_to));
        popupItems.add(MenuEntry.create(isAllFavorite ? R.string.remove_collection : R.string.collection));
        if (!AlbumUtils.isCollageUnsupported(images)) {
            popupItems.add(MenuEntry.create(R.string.collage));
        }
        if (images.size() == 1 && !AlbumUtils.isSetAsUnsupported(images)) {
            popupItems.add(MenuEntry.create(R.string.set_up_photos));
        }
        popupItems.add(MenuEntry.create(R.string.main_exif));
        return popupItems;
    }

    @Override
    public boolean isInEdit() {
        return mAdapter != null && mAdapter.getSelector() != null && mAdapter.getSelector().isSelectMode();
    }

    @Override
    protected Object loadInBackground() {
        GroupData groupData = new GroupData();
        groupData.groups = AlbumManager.getInstance().getImageGroups();
        return groupData;
    }

    @Override
    public boolean onBackPressed() {
        // Back ends select mode and is consumed; outside select mode it returns false so the
        // caller handles it.
        if (mAdapter.getSelector().isSelectMode()) {
            mAdapter.stopSelect();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any action runs.
        if (QuickClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.select_all) {
            // Passes the opposite of the button's current selected state; onSelectSizeChanged
            // later sets the button from the real count.
            mAdapter.selectAll(!v.isSelected());
        } else if (id == R.id.select_delete) {
            // The selection is copied into a new list before deleting, and select mode ends only
            // when the delete reports success.
            List<ImageEntity> images = new ArrayList<>(mAdapter.getSelector().getSelectedImages());
            if (!images.isEmpty()) {
                ShareUtil.deleteImages(mActivity, images, new ShareUtil.CompleteListener() {
                    @Override
                    public void onComplete(boolean success) {
                        if (success) {
                            mAdapter.stopSelect();
                        }
                    }
                });
                return;
            }
            // Delete, share and more each show this same hint when nothing is selected.
            ToastUtils.showToast(mActivity, R.string.selected_picture);
        } else if (id == R.id.select_share) {
            if (!mAdapter.getSelector().getSelectedImages().isEmpty()) {
                // Share receives the whole image list plus the selector, rather than only the
                // selected images.
                ShareActivity.share(mActivity, mAdapter.getImages(), mAdapter.getSelector());
                return;
            }
            ToastUtils.showToast(mActivity, R.string.selected_picture);
        } else if (id == R.id.select_menu) {
            if (!mAdapter.getSelector().getSelectedImages().isEmpty()) {
                new MorePopup(mActivity, PicturePageItem.this).show(v);
                return;
            }
            ToastUtils.showToast(mActivity, R.string.selected_picture);
        }
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangeEvent event) {
        if (mLayoutManager != null) {
            // The new span count comes from GalleryConfig.columnCount, not from the event.
            mLayoutManager.setSpanCount(GalleryConfig.columnCount);
            mAdapter.notifyColumnsChanged();
        }
    }

    @Subscribe
    public void onConfigChange(ConfigChangeEvent event) {
        mExpandLayout.regainView();
    }

    /**
     * EventFactory and DataRefreshEvent reload in place. DataChangeEvent, date view and slide mode
     * changes also set isScrollToBottom, so their reload repositions the list.
     */
    @Subscribe
    public void onDataChange(EventFactory event) {
        load();
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        isScrollToBottom = true;
        load();
    }

    @Subscribe
    public void onDataChange(DataRefreshEvent event) {
        load();
    }

    @Subscribe
    public void onDateViewChange(DateViewChangeEvent event) {
        isScrollToBottom = true;
        load();
    }

    @Override
    protected void onLoadEnded(Object object) {
        // The cast assumes the GroupData built by loadInBackground.
        GroupData result = (GroupData) object;
        List<ImageGroupEntity> groups = result.groups;
        mAdapter.setData(groups);
        // The loading animation gives way to the empty-view handling once the global data load has
        // finished or groups exist; an empty result before that keeps the animation running.
        if (GalleryConfig.isDataLoaded || !groups.isEmpty()) {
            mAnimationView.pauseAnimation();
            mAnimationView.setVisibility(View.GONE);
            mRecyclerView.setEmptyView(mEmptyView);
        }
        if (isScrollToBottom) {
            // Posted so the scroll runs after the recycler has taken the new data. With
            // slideReverse the target is the last index (120 items gives 119); otherwise it is
            // position 0.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(GalleryConfig.slideReverse ? mAdapter.getItemCount() - 1 : 0);
                    isScrollToBottom = false;
                }
            });
        }
        // The expand layout gets the adapter's group list and group positions, then the slide
        // direction. The cast that follows requires the host activity to be a MainActivity.
        mExpandLayout.refreshData(mAdapter.getGroupList(), mAdapter.getGroupPositions());
        mExpandLayout.showBottom(GalleryConfig.slideReverse);
        ((MainActivity) mActivity).changeAllImageCount(mAdapter.getImageCount());
    }

    @Override
    public void onMenuItemClick(MenuEntry item, View anchor) {
        BasePopup popup;
        // Slide show and select both need at least one image, and both show the same hint
        // otherwise.
        if (item.getId() == R.string.play_slide_show) {
            if (mAdapter.getImages().size() != 0) {
                PhotoPreviewActivity.openSlideActivity(mActivity, mAdapter.getImages(), null);
                return;
            }
            ToastUtils.showToast(mActivity, R.string.not_play_slide);
        } else if (item.getId() == R.string.select) {
            if (mAdapter.getImages().size() != 0) {
                mAdapter.startSelect();
                return;
            }
            ToastUtils.showToast(mActivity, R.string.not_play_slide);
        } else if (item.getId() == R.string.view_as) {
            popup = new OptionPopup(mActivity, 1, PicturePageItem.this);
            popup.show(anchor);
        } else if (item.getId() == R.string.picture_slide_normal) {
            // Choosing the mode that is already active does nothing. Otherwise the mode is saved,
            // mirrored in GalleryConfig and announced with SlideModeChangeEvent, which this page
            // answers by reloading and repositioning.
            if (!GalleryConfig.slideReverse) {
                return;
            }
            SettingManager.getInstance().setSlideReverse(false);
            GalleryConfig.slideReverse = false;
            EventBus.getDefault().post(SlideModeChangeEvent.create());
        } else if (item.getId() == R.string.picture_slide_reverse) {
            if (GalleryConfig.slideReverse) {
                return;
            }
            SettingManager.getInstance().setSlideReverse(true);
            GalleryConfig.slideReverse = true;
            EventBus.getDefault().post(SlideModeChangeEvent.create());
        } else if (item.getId() == R.string.display_columns) {
            popup = new OptionPopup(mActivity, 2, PicturePageItem.this);
            popup.show(anchor);
        } else if (item.getId() == 2) {
            if (GalleryConfig.columnCount == 2) {
                return;
            }
            SettingManager.getInstance().setColumnCount(2);
            EventBus.getDefault().post(new ColumnsChangeEvent());
        } else if (item.getId() == 3) {
            if (GalleryConfig.columnCount == 3) {
                return;
            }
            SettingManager.getInstance().setColumnCount(3);
            EventBus.getDefault().post(new ColumnsChangeEvent());
        } else if (item.getId() == 4) {
            if (GalleryConfig.columnCount == 4) {
                return;
            }
            SettingManager.getInstance().setColumnCount(4);
            EventBus.getDefault().post(new ColumnsChangeEvent());
        } else if (item.getId() == 5) {
            if (GalleryConfig.columnCount == 5) {
                return;
            }
            SettingManager.getInstance().setColumnCount(5);
            EventBus.getDefault().post(new ColumnsChangeEvent());
        } else if (item.getId() == R.string.date_view) {
            popup = new OptionPopup(mActivity, 3, PicturePageItem.this);
            popup.show(anchor);
        } else if (item.getId() == R.string.date_view_day) {
            // Day view restores the saved column count and clears the fixed count with 0, while
            // month view below forces and fixes 5 columns. Both post DateViewChangeEvent before
            // ColumnsChangeEvent.
            if (GalleryConfig.dateViewType == GalleryConfig.dateViewDay) {
                return;
            }
            GalleryConfig.dateViewType = GalleryConfig.dateViewDay;
            SettingManager.getInstance().setDateViewType(GalleryConfig.dateViewType);
            EventBus.getDefault().post(new DateViewChangeEvent());

            GalleryConfig.columnCount = SettingManager.getInstance().getColumnCount();
            SettingManager.getInstance().setFixedColumnCount(0);
            EventBus.getDefault().post(new ColumnsChangeEvent());
        } else if (item.getId() == R.string.date_view_month) {
            if (GalleryConfig.dateViewType == GalleryConfig.dateViewMonth) {
                return;
            }
            GalleryConfig.dateViewType = GalleryConfig.dateViewMonth;
            SettingManager.getInstance().setDateViewType(GalleryConfig.dateViewType);
            EventBus.getDefault().post(new DateViewChangeEvent());

            GalleryConfig.columnCount = 5;
            SettingManager.getInstance().setFixedColumnCount(5);
            EventBus.getDefault().post(new ColumnsChangeEvent());
        } else {
            // Any other id is treated as a selection action from the more popup.
            omSelectMenuClick(item);
        }
    }

    @Override
    public void onSelectItemChange() {
        mAdapter.notifySelectionChanged();
    }

    @Override
    public void onSelectSizeChanged(int selectCount) {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, selectCount));
        // The select-all button shows as selected only when every image is selected: 50 of 50 sets
        // it, and 49 of 50 clears it.
        refreshAllSelectState(selectCount == mAdapter.getImageCount());
        isAllFavorite = mAdapter.getSelector().isAllFavorite();
    }

    /**
     * Entering or leaving select mode swaps the MainActivity title, resets the count text to 0 and
     * select-all to off, and disables the expand layout while selecting.
     */
    @Override
    public void onSelectStateChanged(boolean start) {
        ((MainActivity) mActivity).changeTitleView(start);
        resetTitleState();
        mExpandLayout.setExpainEnabled(!start);
    }

    @Subscribe
    public void onSlideModeChange(SlideModeChangeEvent event) {
        isScrollToBottom = true;
        load();
    }

    private void omSelectMenuClick(MenuEntry item) {
        // Works on a copy of the selection taken at click time.
        List<ImageEntity> images = new ArrayList<>(mAdapter.getSelector().getSelectedImages());
        if (item.getId() == R.string.copy_to) {
            // Copy and move open the same activity; the boolean is true for copy and false for
            // move.
            MoveToAlbumActivity.openMoveActivity(mActivity, images, true);
        } else if (item.getId() == R.string.move_to) {
            MoveToAlbumActivity.openMoveActivity(mActivity, images, false);
        } else if (item.getId() == R.string.remove_collection || item.getId() == R.string.collection) {
            // Both favorite labels land here. If every selected image is already a favorite they
            // are all unfavorited; otherwise they all become favorites. Select mode ends only on
            // success.
            if (ShareUtil.setFavorite(mActivity, images, !isAllFavorite)) {
                mAdapter.stopSelect();
            }
        } else if (item.getId() == R.string.collage) {
            ShareUtil.openCollage(mActivity, images);
        } else if (item.getId() == R.string.set_up_photos) {
            // Uses the first image; the menu offers this entry only when exactly one image is
            // selected.
            ShareUtil.setAsPhoto(mActivity, images.get(0));
        } else if (item.getId() == R.string.main_exif) {
            DetailActivity.openDetailActivity(mActivity, images);
        }
    }

    private void refreshAllSelectState(boolean selected) {
        mSelectAll.setSelected(selected);
    }

    @Override
    public int scrollToItem(ImageEntity image) {
        // Returns 0 before setup. Otherwise it returns the adapter position and scrolls only when
        // that position is non-negative; a negative position is returned as is, without scrolling.
        if (mAdapter == null || mRecyclerView == null) {
            return 0;
        }
        int position = mAdapter.getPosition(image);
        if (position >= 0) {
            mRecyclerView.scrollToPosition(position);
        }
        return position;
    }

    private void resetTitleState() {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, 0));
        mSelectAll.setSelected(false);
    }

    /**
     * Carries the loaded groups from loadInBackground to onLoadEnded.
     */
    static class GroupData {
        List<ImageGroupEntity> groups;
    }
}
