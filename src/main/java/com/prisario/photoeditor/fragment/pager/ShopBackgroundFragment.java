/*
 * Lists background resource groups in a three-column grid and reloads them from ArtConfigLoader
 * whenever a ResourceUpdateEvent arrives on the app bus. A result for request code 37 with
 * RESULT_OK updates the adapter's check marks and hands the returned group path to ShopActivity as
 * resource type 0, the same type number given to the adapter.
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

public class ShopBackgroundFragment extends BaseFragment {
    private ShopResourcesAdapter shopResourcesAdapter;

    @Override
    protected int getViewLayoutId() {
        return ResourceIdsPrimary.fragmentShopResources;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code or result code are ignored.
        if (requestCode == 37 && resultCode == Activity.RESULT_OK) {
            shopResourcesAdapter.notifyCheckChanged();
            // The path comes from the key_use_group extra of the returned intent.
            String usePath = data.getStringExtra("key_use_group");
            ((ShopActivity) mActivity).useResource(0, usePath);
        }
    }

    @Override
    protected void onBindView(View contextView, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = contextView.findViewById(ResourceIds.recyclerView);
        // The adapter receives this fragment as well as the activity, and its type 0 matches the
        // type later passed to useResource.
        shopResourcesAdapter = new ShopResourcesAdapter((ShopActivity) mActivity, this, 0);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        int space = DensityUtil.dp2px(mActivity, 8.0f);
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(space));
        recyclerView.setAdapter(shopResourcesAdapter);
        // Calling the handler with null fills the grid at once; the handler never reads its
        // argument.
        onResourceUpdate(null);
    }

    @Subscribe
    public void onResourceUpdate(ResourceUpdateEvent resourceUpdateEvent) {
        // The config is loaded again on every call, so each event shows the latest background
        // groups.
        ResourceBean bean = ArtConfigLoader.loadResourceConfig(mActivity);
        shopResourcesAdapter.setGroups(bean.getBackgrounds());
    }
}
