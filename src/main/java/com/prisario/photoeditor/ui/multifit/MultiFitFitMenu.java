/*
 * Hosts the fit tools of the multi-fit screen as four tabs: background, border, shadow and size.
 * Tapping a tab moves the selected look to it. The tab's panel is then either created and added to
 * the shared fitOneLevelView container or, if it exists already, brought to the front, so each
 * panel is built once and keeps its state. The background panel also gets a MultiFitBgHost on the
 * second-level container, and back presses go to that host.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DensityUtil;

import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

public class MultiFitFitMenu extends BaseMenu implements View.OnClickListener {

    private MultiFitActivity mActivity;
    private MultiFitConfigure multiFitConfigure;
    private FrameLayout fitOneLevelView;
    private LinearLayout btnBg;
    private LinearLayout btnBorder;
    private LinearLayout btnShadow;
    private LinearLayout btnSize;
    /**
     * Tab currently highlighted; it is null until initView selects the background tab.
     */
    private LinearLayout currentSelectView;

    private MultiFitBgView multiFitBgView;
    private MultiFitBorderView multiFitBorderView;
    private MultiFitShadowView multiFitShadowView;
    private MultiFitSizeView multiFitSizeView;
    /**
     * Second-level view stack that the background panel pushes onto and onBackPressed pops from.
     */
    private MultiFitBgHost bgTwoLevelMenu;

    public MultiFitFitMenu(MultiFitActivity activity, MultiFitConfigure multiFitConfigure) {
        super(activity);
        mActivity = activity;
        this.multiFitConfigure = multiFitConfigure;
        initView();
    }

    /**
     * Either argument may be null; the old tab is null on the very first selection.
     */
    public void changeSelectView(LinearLayout oldView, LinearLayout newView) {
        if (oldView != null) {
            TabLayoutUtils.setTabSelected(mActivity, oldView, false);
        }
        if (newView != null) {
            TabLayoutUtils.setTabSelected(mActivity, newView, true);
        }
        currentSelectView = newView;
    }

    @Override
    public int getHeight() {
        // Fixed menu height of 258dp, converted to pixels for the current screen density.
        return DensityUtil.dpToPx(mActivity, 258);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.layoutMultiFitFit;
    }

    @Override
    public void initView() {
        view.findViewById(ResourceIds.btnBack).setOnClickListener(this);
        fitOneLevelView = view.findViewById(ResourceIds.fitOneLevelView);

        bgTwoLevelMenu = new MultiFitBgHost((ViewGroup) view.findViewById(ResourceIds.fitTwoLevelView));

        btnBg = view.findViewById(ResourceIds.btnBg);
        TabLayoutUtils.initTab(btnBg, DrawableRes.icBackground,
                StringRes.background, this);

        btnBorder = view.findViewById(ResourceIds.btnBorder);
        TabLayoutUtils.initTab(btnBorder, DrawableRes.icBorder,
                StringRes.border, this);

        btnShadow = view.findViewById(ResourceIds.btnShadow);
        TabLayoutUtils.initTab(btnShadow, DrawableRes.icShadow,
                StringRes.shadow, this);

        btnSize = view.findViewById(ResourceIds.btnSize);
        TabLayoutUtils.initTab(btnSize, DrawableRes.icSize,
                StringRes.size, this);
        // Opens the background tab at startup. Because currentSelectView is still null the guard
        // passes and multiFitBgView is created here, which the three background helpers at the end
        // rely on.
        onClick(btnBg);
    }

    @Override
    public boolean onBackPressed() {
        // The result of removing the host's top view becomes this menu's back-press result.
        return bgTwoLevelMenu.removeTopView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.btnBack) {
            mActivity.onBackPressed();
        } else if (id == ResourceIds.btnBg) {
            // Re-tapping the active tab returns early, so its panel is neither re-added nor
            // reordered; the other three tabs use the same guard.
            if (currentSelectView == btnBg) {
                return;
            }
            changeSelectView(currentSelectView, btnBg);
            if (multiFitBgView == null) {
                // Built lazily on first open; later opens only reorder the existing child inside
                // the container.
                multiFitBgView = new MultiFitBgView(mActivity, multiFitConfigure, bgTwoLevelMenu);
                multiFitBgView.addTo(fitOneLevelView);
            } else {
                multiFitBgView.bringToFront(fitOneLevelView);
            }
        }
        else if (id == ResourceIds.btnBorder) {
            if (currentSelectView == btnBorder) {
                return;
            }
            changeSelectView(currentSelectView, btnBorder);
            if (multiFitBorderView == null) {
                multiFitBorderView = new MultiFitBorderView(mActivity, multiFitConfigure);
                multiFitBorderView.addTo(fitOneLevelView);
            } else {
                multiFitBorderView.bringToFront(fitOneLevelView);
            }
        }
        else if (id == ResourceIds.btnShadow) {
            if (currentSelectView == btnShadow) {
                return;
            }
            changeSelectView(currentSelectView, btnShadow);
            if (multiFitShadowView == null) {
                multiFitShadowView = new MultiFitShadowView(mActivity, multiFitConfigure);
                multiFitShadowView.addToLayout(fitOneLevelView);
            } else {
                multiFitShadowView.bringToFront(fitOneLevelView);
            }
        }else if (id == ResourceIds.btnSize) {
            if (currentSelectView == btnSize) {
                return;
            }
            changeSelectView(currentSelectView, btnSize);
            if (multiFitSizeView == null) {
                multiFitSizeView = new MultiFitSizeView(mActivity, multiFitConfigure);
                multiFitSizeView.addToLayout(fitOneLevelView);
            } else {
                multiFitSizeView.bringToFront(fitOneLevelView);
            }
        }
    }

    /**
     * Forwards a picked blur image path to the background panel, which exists from construction
     * on.
     */
    public void onImageBlurPickBack(String path) {
        multiFitBgView.onImageBlurPicked(path);
    }

    public void openGroup(String newGroupName) {
        // Asks the background panel to open the group with the given name.
        multiFitBgView.selectGroupByName(newGroupName);
    }

    public void refreshImageData() {
        // Makes the background panel reload its groups, for example after the image data changed.
        multiFitBgView.reloadGroups();
    }
}
