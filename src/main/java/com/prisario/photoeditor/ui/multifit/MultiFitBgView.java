/*
 * The main background menu: a horizontal list whose first seven positions are fixed entries,
 * followed by downloaded image groups. The fixed entries, in order, are the shop, blur, white,
 * black, color, gradient and matte. White and black are applied directly. The other fixed entries
 * and every image group open a sub-panel on the shared host, and those panels call
 * setSelectedIndex when confirmed. The adapter reads the highlight from selectedIndex through
 * getCheckedPosition. The blur panel is created once and kept, so picker results can be forwarded
 * to it, while the other panels are built anew on each tap.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgMultiFitAdapter;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.LocalizedNames;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DensityUtil;
import com.lb.library.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.onlineconfig.ArtConfigLoader;
import hd.photo.video.selfie.camera.R;

import decoration.SpaceItemDecoration;

/**
 * 背景主菜单：分组列表，点击后打开对应的子面板，
 * 并通过 setSelectedIndex 刷新选中项。
 */
public class MultiFitBgView {

    private MultiFitActivity activity;
    private MultiFitConfigure configure;
    /**
     * Shared host on which every sub-panel is shown.
     */
    private MultiFitBgHost host;

    private View rootView;
    private BgMultiFitAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Image groups from the resource config; list position i maps to menu position i + 7.
     */
    private List<ResourceBean.GroupBean> groups = new ArrayList<>();
    /**
     * Starts at 2, the white entry.
     */
    private int selectedIndex = 2;

    /**
     * Created on first use and reused, so onImageBlurPicked always reaches the panel that started
     * the pick.
     */
    private MultiFitBgBlurView blurView;

    public MultiFitBgView(MultiFitActivity activity, MultiFitConfigure configure, MultiFitBgHost host) {
        this.activity = activity;
        this.configure = configure;
        this.host = host;

        rootView = activity.getLayoutInflater().inflate(R.layout.editor_multi_fit_menu_bg_main, null);
        // Consumes all touches so they do not pass through the menu to views beneath it.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_bg_main);
        int mediumSpace = DensityUtil.dp2px(activity, 4.0f);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, true, false, mediumSpace, mediumSpace));

        adapter = new BgMultiFitAdapter(activity, new BgMultiFitAdapter.GroupSelectListener() {

            @Override
            public int getCheckedPosition() {
                return selectedIndex;
            }

            @Override
            public void onItemClick(int position, ResourceBean.GroupBean group) {
                // Position 0 opens the shop, so it never becomes the selected index.
                if (position == 0) {
                    ShopActivity.openActivity(activity, 4, 4, false, 34);
                    return;
                }
                if (position == 1) {
                    if (blurView == null) {
                        blurView = new MultiFitBgBlurView(activity, configure, MultiFitBgView.this);
                    }
                    blurView.attach(host);
                    return;
                }
                if (position == 2) {
                    // White and black need no confirmation, so the highlight moves straight away;
                    // false is passed to setColorBg unchanged.
                    configure.setColorBg(Color.WHITE, false);
                    activity.refreshBackground();
                    setSelectedIndex(position);
                    return;
                }
                if (position == 3) {
                    configure.setColorBg(Color.BLACK, false);
                    activity.refreshBackground();
                    setSelectedIndex(position);
                    return;
                }
                if (position == 4) {
                    new MultiFitBgColorView(activity, configure, MultiFitBgView.this).attach(host);
                    return;
                }
                if (position == 5) {
                    new MultiFitBgGradientView(activity, configure, MultiFitBgView.this).attach(host);
                    return;
                }
                if (position == 6) {
                    new MultiFitBgMatteView(activity, configure, MultiFitBgView.this).attach(host);
                    return;
                }
                // Positions 7 and up are image groups.
                openImageGroup(group);
            }

            @Override
            public void onGroupReady(ResourceBean.GroupBean group) {
                ShopDetailsActivity.openActivity(activity, 0, group, 39);
            }
        });
        recyclerView.setAdapter(adapter);

        // Fills the list from the config already loaded, then asks for a fresh one. groups changes
        // only when reloadGroups is called again.
        reloadGroups();
        ArtConfigLoader.requestResourceConfig();
    }

    public void addTo(FrameLayout overlay) {
        overlay.addView(rootView);
    }

    public void bringToFront(FrameLayout overlay) {
        overlay.bringChildToFront(rootView);
    }

    /**
     * Forwards an image path picked for blur. It does nothing if the blur panel has never been
     * opened.
     */
    public void onImageBlurPicked(String path) {
        if (blurView != null) {
            blurView.onImageBlurPickBack(path);
        }
    }

    /**
     * Opens the named image group. If it is not in the current list, the list is reloaded once and
     * searched again; if it is still missing, nothing opens.
     */
    public void selectGroupByName(final String groupName) {
        if (groups == null || recyclerView == null) {
            return;
        }
        if (!openGroupByName(groupName)) {
            reloadGroups();
            openGroupByName(groupName);
        }
    }

    /**
     * Returns true and opens the first group whose name equals groupName, otherwise false.
     */
    private boolean openGroupByName(String groupName) {
        for (ResourceBean.GroupBean g : groups) {
            if (StringUtils.isEqual(g.getGroup_name(), groupName)) {
                openImageGroup(g);
                return true;
            }
        }
        return false;
    }

    private void openImageGroup(ResourceBean.GroupBean group) {
        // 前 7 项是固定入口，图片分组从第 7 项开始
        int index = groups.indexOf(group) + 7;
        List<String> pathList = FileUtils.getDownloadPaths(group.getDataList(), group.getGroup_name(), 0);
        // index is passed so the panel can mark this entry on confirm.
        new MultiFitBgImageView(activity, configure, this, index,
                pathList, LocalizedNames.getDisplayName(activity, group.getGroup_name())).attach(host);
        // Scrolls so the entry being edited is visible in the menu.
        recyclerView.scrollToPosition(index);
    }

    public void reloadGroups() {
        // The same list object is refilled and handed to the adapter again.
        groups.clear();
        List<ResourceBean.GroupBean> loaded = ArtConfigLoader.loadResourceConfig(activity).getBackgrounds();
        groups.addAll(loaded);
        adapter.setGroupBeans(groups);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Makes the adapter re-read getCheckedPosition and redraw its check marks.
        adapter.updateCheckState();
    }
}
