/*
 * Shows the sticker groups of the resource config in a three-column grid. The list is loaded when
 * the view is bound and again on every ResourceUpdateEvent, so groups from a newer config appear
 * without rebuilding the page. A group chosen on its details screen comes back through
 * onActivityResult. It refreshes the adapter's checked state and passes the group name to the shop
 * activity as kind 1.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.ShopResourcesAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.ResourceBean;
import com.lb.library.DensityUtil;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import app.onlineconfig.ArtConfigLoader;
import event.ResourceUpdateEvent;
import decoration.EdgeSpacingDecoration;

import org.greenrobot.eventbus.Subscribe;

/**
 * Shop page for sticker groups (resource kind 1, from resource_art.json); a group used from its
 * details screen goes to {@link ShopActivity#useResource(int, String)}.
 */
public class ShopStickerFragment extends BaseFragment {
    private ShopResourcesAdapter shopResourcesAdapter;

    @Override
    protected int getViewLayoutId() {
        return ResourceIdsPrimary.fragmentShopResources;
    }

    /**
     * Registering on the app bus is what lets onResourceUpdate receive ResourceUpdateEvent.
     */
    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 37 with RESULT_OK is handled; the chosen group's name comes in the
        // "key_use_group" extra.
        if (requestCode == 37 && resultCode == Activity.RESULT_OK) {
            shopResourcesAdapter.notifyCheckChanged();
            ((ShopActivity) mActivity).useResource(1, data.getStringExtra("key_use_group"));
        }
    }

    @Override
    protected void onBindView(View contextView, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = contextView.findViewById(ResourceIds.recyclerView);
        // Kind 1 given to the adapter matches the kind passed to useResource, so both refer to
        // sticker groups.
        shopResourcesAdapter = new ShopResourcesAdapter((ShopActivity) mActivity, this, 1);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(DensityUtil.dp2px(mActivity, 8.0f)));
        recyclerView.setAdapter(shopResourcesAdapter);
        // Fills the grid once at bind time; the handler ignores its event, so null works here.
        onResourceUpdate(null);
    }

    @Subscribe
    public void onResourceUpdate(ResourceUpdateEvent resourceUpdateEvent) {
        ResourceBean bean = ArtConfigLoader.loadResourceConfig(mActivity);
        shopResourcesAdapter.setGroups(bean.getStickers());
    }
}
