/*
 * Drives the background menu of the freestyle editor: a horizontal list whose first eight entries
 * are fixed actions and whose later entries are downloaded background groups. onItemClick routes
 * each tap either to a direct change on the parent view or to a sub-view attached into the shared
 * panel, and every branch first starts or ends the activity's color-picker mode. selectedType is
 * the selection index the adapter reads back through getSelectedPosition, so changes go through
 * setSelectedType to refresh the check marks. Groups come from the resource config and are
 * reloaded when a named group cannot be found.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.LocalizedNames;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.lb.library.DensityUtil;
import com.lb.library.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.onlineconfig.ArtConfigLoader;
import app.resources.ResourceIds;
import resources.ResourceLayouts;

import decoration.SpaceItemDecoration;

public class FreestyleBgMenu extends BaseMenu {

    private RecyclerView recyclerView;
    private FreestyleMenuHost panel;

    private BgAdapter adapter;
    private List<ResourceBean.GroupBean> groups = new ArrayList<>();

    /**
     * Starts at 5, the same index onItemClick uses for the color entry, until another choice is
     * made.
     */
    private int selectedType = 5;
    private FreestyleActivity activity;
    private FreestyleParentView parentView;
    private FreestyleBgBlurView blurView;

    public FreestyleBgMenu(FreestyleActivity activity, FreestyleParentView parentView) {
        super(activity);
        this.activity = activity;
        this.parentView = parentView;
        initView();
    }

    @Override
    public void initView() {

        view.findViewById(ResourceIds.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onColorPickerEnd();
                activity.onBackPressed();
            }
        });

        panel = new FreestyleMenuHost((ViewGroup) view.findViewById(ResourceIds.sub_menu_container));
        recyclerView = view.findViewById(ResourceIds.bg_recycler_view);

        int space = DensityUtil.dip2px(activity, 4f);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, true, false, space, space));
        recyclerView.setAdapter(adapter = new BgAdapter(activity, new BgAdapter.BgSelectListener() {

            @Override
            public int getSelectedColor() {
                // The picker entry shows a color only when the background came from the picker;
                // otherwise 0 is returned and the background object is not read.
                return parentView.isPickerColor() ? (int) parentView.getBgObject() : 0;
            }

            @Override
            public int getSelectedPosition() {
                return selectedType;
            }

            @Override
            public void onItemClick(int pos, ResourceBean.GroupBean group) {
                if (pos == 0) {
                    activity.onColorPickerEnd();
                    // Entry 0 leaves picker mode and opens the shop screen.
                    ShopActivity.openActivity(activity, 2, 4, false, 34);
                } else if (pos == 1) {
                    activity.onColorPickerStart();
                } else if (pos == 2) {
                    activity.onColorPickerEnd();
                    // The blur view is created once and reused, so onImageBlurPickBack can hand it
                    // a picked image later; the color, gradient and matte views are built anew on
                    // each tap.
                    if (blurView == null) {
                        blurView = new FreestyleBgBlurView(activity, parentView, FreestyleBgMenu.this);
                    }
                    blurView.attach(panel);
                } else if (pos == 3) {
                    activity.onColorPickerEnd();
                    // White and black are applied at once and marked selected here, with no
                    // sub-panel.
                    parentView.setColorBg(Color.WHITE, false);
                    setSelectedType(pos);
                } else if (pos == 4) {
                    activity.onColorPickerEnd();
                    parentView.setColorBg(Color.BLACK, false);
                    setSelectedType(pos);
                } else if (pos == 5) {
                    activity.onColorPickerEnd();
                    new FreestyleBgColorView(activity, parentView, FreestyleBgMenu.this).attach(panel);
                } else if (pos == 6) {
                    activity.onColorPickerEnd();
                    new FreestyleBgGradientView(activity, parentView, FreestyleBgMenu.this).attach(panel);
                } else if (pos == 7) {
                    activity.onColorPickerEnd();
                    new FreestyleBgMatteView(activity, parentView, FreestyleBgMenu.this).attach(panel);
                } else {
                    activity.onColorPickerEnd();
                    // Positions 8 and above are background groups.
                    showBackgroundGroup(group);
                }
            }

            @Override
            public void onGroupReady(ResourceBean.GroupBean group) {
                activity.onColorPickerEnd();
                ShopDetailsActivity.openActivity(activity, 0, group, 39);
            }
        }));
        // Fills the list from the config that is available now, before the resource config is
        // requested.
        reloadGroups();
        ArtConfigLoader.requestResourceConfig();
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open sub-panel; the result of hidePanel tells the caller whether
        // back was consumed.
        return panel.hidePanel();
    }

    private void showBackgroundGroup(ResourceBean.GroupBean groupBean) {
        // background groups follow the eight fixed entries of the list
        int pos = groups.indexOf(groupBean) + 8;
        // Example: the group at index 2 in groups becomes list position 10, which the image view
        // receives and the list scrolls to.
        List<String> data = FileUtils.getDownloadPaths(groupBean.getDataList(), groupBean.getGroup_name(), 0);
        new FreestyleBgImageView(activity, parentView, this, pos, data, LocalizedNames.getLocalizedName(activity, groupBean.getGroup_name())).attach(panel);
        recyclerView.scrollToPosition(pos);
    }

    @Override
    protected int getLayoutId() {
        return ResourceLayouts.layout_freestyle_bg;
    }

    @Override
    public int getHeight() {
        return DensityUtil.dip2px(activity, 152f);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
        // Hiding leaves picker mode and closes any open sub-panel.
        activity.onColorPickerEnd();
        panel.hidePanel();
    }

    public void reloadGroups() {
        // The same list instance is cleared and refilled, then handed to the adapter again.
        groups.clear();
        List<ResourceBean.GroupBean> list = ArtConfigLoader.loadResourceConfig(activity).getBackgrounds();
        groups.addAll(list);
        adapter.setGroups(groups);
    }

    /**
     * Called with a picked color: the true flag goes to setColorBg, and entry 1, the picker,
     * becomes selected.
     */
    public void setColorBackground(int color) {
        parentView.setColorBg(color, true);
        setSelectedType(1);
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
        adapter.notifyCheckChanged();
    }

    public void onImageBlurPickBack(String path) {
        if (blurView != null) {
            blurView.onImageBlurPickBack(path);
        }
    }

    public void openGroup(String name) {
        // Matches the current groups first; if no name matches, the config is reloaded once and
        // the search retried, and a name still missing opens nothing.
        if (groups == null || recyclerView == null) {
            return;
        }
        if (!tryOpenGroup(name)) {
            reloadGroups();
            tryOpenGroup(name);
        }
    }

    private boolean tryOpenGroup(String name) {
        // Names are compared with StringUtils.isEquals and the first matching group is opened.
        for (ResourceBean.GroupBean group : groups) {
            if (StringUtils.isEquals(group.getGroup_name(), name)) {
                showBackgroundGroup(group);
                return true;
            }
        }
        return false;
    }
}
