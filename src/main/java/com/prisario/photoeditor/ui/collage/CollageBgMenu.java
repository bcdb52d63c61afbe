/*
 * Builds the collage background menu: a horizontal list with eight fixed entries first (shop,
 * picker, blur, white, black, solid color, gradient, texture), followed by downloadable background
 * groups from the resource config. Most taps first end color picking. A tap then either sets a
 * color directly or opens a sub-panel in the CollageMenuHolder, and those panels report back
 * through setSelectedIndex once confirmed. selectedIndex drives the check mark the adapter draws,
 * and back presses first try to close an open sub-panel.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.LocalizedNames;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.lb.library.DensityUtil;
import com.lb.library.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.onlineconfig.ArtConfigLoader;
import decoration.SpaceItemDecoration;
import app.resources.ResourceIds;
import resources.ResourceLayouts;

public class CollageBgMenu extends BaseMenu {
    private CollageActivity activity;
    private CollageParentView parentView;
    private RecyclerView recyclerView;
    private BgAdapter adapter;
    /**
     * Background groups from the resource config, in list order after the fixed entries; the
     * adapter is given this same list object.
     */
    private List<ResourceBean.GroupBean> groups = new ArrayList<>();
    private CollageMenuHolder menuContainer;

    /**
     * Checked entry of the list; it starts at 3, the white background entry.
     */
    private int selectedIndex = 3;

    /**
     * Created on first use and then reused, unlike the other panels, which are built fresh on each
     * tap; keeping it lets onImageBlurPickBack reach it.
     */
    private CollageBgBlurView blurView;

    public CollageBgMenu(CollageActivity activity, CollageParentView parentView) {
        super(activity);
        this.activity = activity;
        this.parentView = parentView;
        initView();
    }

    @Override
    protected int getLayoutId() {
        return ResourceLayouts.collage_bg_menu;
    }

    @Override
    public int getHeight() {
        return DensityUtil.dp2px(activity, 152.0f);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {
        // Picking is ended before the sub-panel closes, so the picker does not stay active once
        // the menu is hidden.
        activity.onColorPickerEnd();
        menuContainer.close();
    }

    @Override
    public void initView() {
        view.findViewById(ResourceIds.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onColorPickerEnd();
                activity.onBackPressed();
            }
        });
        menuContainer = new CollageMenuHolder((ViewGroup) view.findViewById(ResourceIds.sub_menu_container));
        recyclerView = view.findViewById(ResourceIds.bg_list);
        int space = DensityUtil.dp2px(activity, 4.0f);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, true, false, space, space));
        final CollageParentView p = parentView;
        adapter = new BgAdapter(activity, new BgAdapter.BgSelectListener() {

            @Override
            public int getSelectedColor() {
                // The background object is cast to an int only when the parent reports a picked
                // color; otherwise 0 is returned.
                return p.isPickerColor() ? (int) p.getBgObject() : 0;
            }

            @Override
            public int getSelectedPosition() {
                return selectedIndex;
            }

            @Override
            public void onItemClick(int position, ResourceBean.GroupBean group) {
                if (position == 0) {//shop
                    activity.onColorPickerEnd();
                    ShopActivity.openActivity(activity, 1, 4, false, 34);
                } else if (position == 1) {//picker
                    activity.onColorPickerStart();
                } else if (position == 2) {//图片模糊
                    activity.onColorPickerEnd();
                    if (blurView == null) {
                        blurView = new CollageBgBlurView(activity, p, CollageBgMenu.this);
                    }
                    blurView.attach(menuContainer);
                } else if (position == 3) {//白色背景
                    activity.onColorPickerEnd();
                    // The fixed color entries apply the color and move the check mark at once;
                    // panel entries leave that to their own confirm button.
                    p.setColorBg(Color.WHITE, false);
                    setSelectedIndex(position);
                } else if (position == 4) {//黑色背景
                    activity.onColorPickerEnd();
                    p.setColorBg(Color.BLACK, false);
                    setSelectedIndex(position);
                } else if (position == 5) {//纯色
                    activity.onColorPickerEnd();
                    new CollageBgColorView(activity, p, CollageBgMenu.this).attach(menuContainer);
                } else if (position == 6) {//渐变
                    activity.onColorPickerEnd();
                    new CollageBgGradientView(activity, p, CollageBgMenu.this).attach(menuContainer);
                } else if (position == 7) {//质感
                    activity.onColorPickerEnd();
                    new CollageBgMatteView(activity, p, CollageBgMenu.this).attach(menuContainer);
                } else {
                    // Any position from 8 up is a downloaded group.
                    activity.onColorPickerEnd();
                    showGroup(group);
                }
            }

            @Override
            public void onGroupReady(ResourceBean.GroupBean group) {
                activity.onColorPickerEnd();
                ShopDetailsActivity.openActivity(activity, 0, group, 39);
            }
        });
        recyclerView.setAdapter(adapter);
        // Loads the local config first so the list has groups right away, then requests the online
        // config.
        reloadGroups();
        ArtConfigLoader.requestResourceConfig();
    }

    public void reloadGroups() {
        // Clearing before adding keeps a repeated reload from duplicating groups.
        groups.clear();
        ResourceBean bean = ArtConfigLoader.loadResourceConfig(activity);
        groups.addAll(bean.getBackgrounds());
        adapter.setGroups(groups);
    }

    public void pickColor(int color) {
        // Picked colors pass true to setColorBg, while the fixed white and black entries pass
        // false; the check mark moves to the picker entry, 1.
        parentView.setColorBg(color, true);
        setSelectedIndex(1);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // The adapter refreshes its check mark from getSelectedPosition.
        adapter.notifyCheckChanged();
    }

    @Override
    public boolean onBackPressed() {
        // Returns whatever the holder's close reports, so the caller learns whether a sub-panel
        // used up the back press.
        return menuContainer.close();
    }

    private void showGroup(ResourceBean.GroupBean group) {
        // group items come after the eight fixed entries of the list
        int openIndex = groups.indexOf(group) + 8;
        List<String> filePaths = FileUtils.getDownloadPaths(group.getDataList(), group.getGroup_name(), 0);
        String localizedStyle = LocalizedNames.getLocalizedName(activity, group.getGroup_name());
        new CollageBgImageView(activity, parentView, this, openIndex, filePaths, localizedStyle).attach(menuContainer);
        // Scrolls the menu list so the opened group's entry is visible.
        recyclerView.scrollToPosition(openIndex);
    }

    private boolean findAndShowGroup(String style) {
        for (ResourceBean.GroupBean group : groups) {
            // The first group whose name matches is opened, and the search stops there.
            if (StringUtils.equals(group.getGroup_name(), style)) {
                showGroup(group);
                return true;
            }
        }
        return false;
    }

    public void onImageBlurPickBack(String imagePath) {
        // A blur image result is dropped when the blur panel was never opened.
        if (blurView != null) {
            blurView.onImageBlurPickBack(imagePath);
        }
    }

    public void openGroup(String style) {
        if (groups == null || recyclerView == null) {
            return;
        }
        // A style missing from the current list causes one reload from the config and a second
        // search; if it is still absent, nothing opens.
        if (!findAndShowGroup(style)) {
            reloadGroups();
            findAndShowGroup(style);
        }
    }
}
