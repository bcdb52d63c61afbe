/*
 * Builds the fit editor's horizontal background strip and turns taps on it into changes on
 * FitView. Adapter positions 0 to 7 are fixed actions: ShopActivity, color picking, FitBgBlurView,
 * white, black, then the FitBgColorView, FitBgGradientView and FitBgMatteView panels. Later
 * positions are the downloaded background groups held in groupList. Sub-panels are shown through
 * FitTwoLevelView and are given this object back. The checked item is the selectedIndex field,
 * which the adapter reads through the listener and which setSelectedIndex refreshes.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.LocalizedNames;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtil;
import com.lb.library.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.onlineconfig.ArtConfigLoader;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import decoration.SpaceItemDecoration;

public class FitBgView {
    private PhotoEditorActivity activity;
    private View rootView;
    private RecyclerView bgRecyclerView;
    private BgAdapter bgAdapter;
    private List<ResourceBean.GroupBean> groupList = new ArrayList<>();
    private FitTwoLevelView twoLevelView;
    private FitView fitView;
    private FitBgBlurView blurView;
    /**
     * Adapter position of the checked item. It starts at 2, the entry that opens FitBgBlurView,
     * and changes only through setSelectedIndex, which also refreshes the adapter's check marks.
     */
    private int selectedIndex = 2;

    public FitBgView(PhotoEditorActivity activity, final FitFragment fragment,
                     FitTwoLevelView twoLevelView, final FitView fitView) {

        this.activity = activity;
        this.twoLevelView = twoLevelView;
        this.fitView = fitView;
        rootView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.fitBgLayout, null);
        bgRecyclerView = rootView.findViewById(ResourceIds.bgList);
        int px = DensityUtil.dp2px(this.activity, 4.0f);
        bgRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.HORIZONTAL, false));
        bgRecyclerView.addItemDecoration(new SpaceItemDecoration(0, true, false, px, px));
        bgAdapter = new BgAdapter(this.activity, new BgAdapter.BgSelectListener() {
            @Override
            public int getSelectedColor() {
                // While color picking is on, the background object is read as the picked color
                // int; otherwise 0 is reported.
                return fitView.isPickerColor() ? (int) fitView.getBgObject() : 0;
            }

            @Override
            public int getSelectedPosition() {
                return selectedIndex;
            }

            @Override
            public void onItemClick(int position, ResourceBean.GroupBean entity) {
                // Positions 3 and 4 apply a color at once and move the check mark here. The other
                // fixed positions open a screen or panel and leave selectedIndex unchanged. Every
                // branch except position 1 turns color picking off first.
                if (position == 0) {
                    fitView.setColorPickerEnabled(false);
                    ShopActivity.openActivity(fragment, 0, 4, false, 34);
                } else if (position == 1) {
                    fitView.setColorPickerEnabled(true);
                } else if (position == 2) {
                    fitView.setColorPickerEnabled(false);
                    // The blur panel is created once and then reused, so onBlurImagePicked can
                    // still reach it after the panel has been closed and reopened.
                    if (blurView == null) {
                        blurView = new FitBgBlurView(FitBgView.this.activity, fragment, fitView, FitBgView.this);
                    }
                    blurView.attach(twoLevelView);

                } else if (position == 3) {
                    fitView.setColorPickerEnabled(false);
                    fitView.setColorBg(Color.WHITE, false);
                    setSelectedIndex(position);

                } else if (position == 4) {
                    fitView.setColorPickerEnabled(false);
                    fitView.setColorBg(Color.BLACK, false);
                    setSelectedIndex(position);

                } else if (position == 5) {
                    fitView.setColorPickerEnabled(false);
                    // Color, gradient and matte panels are built anew on each tap, unlike the blur
                    // panel.
                    new FitBgColorView(FitBgView.this.activity, fitView, FitBgView.this).attach(twoLevelView);

                } else if (position == 6) {
                    fitView.setColorPickerEnabled(false);
                    new FitBgGradientView(FitBgView.this.activity, fitView, FitBgView.this).attach(twoLevelView);

                } else if (position == 7) {
                    fitView.setColorPickerEnabled(false);
                    new FitBgMatteView(FitBgView.this.activity, fitView, FitBgView.this).attach(twoLevelView);

                } else {
                    fitView.setColorPickerEnabled(false);
                    showGroup(entity);
                }
            }

            @Override
            public void onGroupReady(ResourceBean.GroupBean entity) {
                // Opens ShopDetailsActivity for the given group, with color picking turned off.
                fitView.setColorPickerEnabled(false);
                ShopDetailsActivity.openActivity(fragment, 0, entity, 39);
            }
        });
        bgRecyclerView.setAdapter(bgAdapter);
        // The list is filled from the config as it stands now, before ArtConfigLoader.refresh is
        // requested.
        reloadGroups();
        ArtConfigLoader.refresh();
    }

    private void showGroup(ResourceBean.GroupBean entity) {
        // Example: the group at index 2 of groupList sits at adapter position 10. The image panel
        // is given that position and the strip scrolls there.
        int index = groupList.indexOf(entity);
        // the first eight items of the list are fixed entries before the groups
        int position = index + 8;
        // Paths come from FileUtils for the group's data list and name. The panel title is the
        // group name localized through LocalizedNames.
        List<String> pathList = FileUtils.getPathList(entity.getDataList(), entity.getGroup_name(), 0);
        FitBgImageView imageView = new FitBgImageView(activity, fitView, this, position,
                pathList, LocalizedNames.getLocalizedName(activity, entity.getGroup_name()));
        imageView.attach(twoLevelView);
        bgRecyclerView.scrollToPosition(position);
    }

    /**
     * Linear search by group name using StringUtils.isEqual. It shows the first match and returns
     * true, or returns false when no group has that name.
     */
    private boolean showGroupByName(String groupName) {
        for (ResourceBean.GroupBean groupBean : groupList) {
            if (StringUtils.isEqual(groupBean.getGroup_name(), groupName)) {
                showGroup(groupBean);
                return true;
            }
        }
        return false;
    }

    public void addToLayout(FrameLayout container) {
        container.addView(rootView);
    }

    public void bringToFront(FrameLayout container) {
        container.bringChildToFront(rootView);
    }

    /**
     * Forwards a picked image path to the blur panel. The path is dropped if position 2 was never
     * tapped, because then no blur panel exists.
     */
    public void onBlurImagePicked(String path) {
        if (blurView != null) {
            blurView.onImageBlurPickBack(path);
        }
    }

    public void selectGroupByName(String groupName) {
        if (groupList != null && bgRecyclerView != null) {
            // If the name is not in the current list, the list is reloaded from config and
            // searched once more. A second miss shows nothing.
            if (!showGroupByName(groupName)) {
                reloadGroups();
                showGroupByName(groupName);
            }
        }
    }

    public void reloadGroups() {
        // groupList is cleared and refilled rather than replaced, so the list instance handed to
        // the adapter stays the same.
        groupList.clear();
        List<ResourceBean.GroupBean> grounds = ArtConfigLoader.getConfig(activity).getBackgrounds();
        groupList.addAll(grounds);
        bgAdapter.setGroups(groupList);
    }

    /**
     * Applies a color from the picker as the background and checks position 1, the picker entry.
     */
    public void setPickerColor(int color) {
        fitView.setColorBg(color, true);
        setSelectedIndex(1);
    }


    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        bgAdapter.notifyCheckChanged();
    }

}
