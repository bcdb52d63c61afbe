/*
 * Lists the downloadable resource groups of one shop tab, showing each group's localized name and
 * a preview image fetched from the download base URL. setGroups replaces the list and rebinds all
 * rows, while notifyCheckChanged sends a payload that reaches only the holder's refresh step.
 * Tapping a row opens the details screen for that group through the fragment and type given at
 * construction.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.utils.LocalizedNames;

import java.util.List;

import resources.LayoutIds;
import resources.ViewIds;

public class ShopResourcesAdapter extends RecyclerView.Adapter<ShopResourcesAdapter.ResourcesHolder> {
    private ShopActivity activity;
    private int fragmentType;
    private Fragment fragment;
    private List<ResourceBean.GroupBean> groups;

    public ShopResourcesAdapter(ShopActivity activity, Fragment fragment, int fragmentType) {
        this.activity = activity;
        this.fragment = fragment;
        this.fragmentType = fragmentType;
    }

    @Override
    public ResourcesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResourcesHolder(LayoutInflater.from(activity).inflate(LayoutIds.layout_resource_group, parent, false));
    }

    @Override
    public int getItemCount() {
        // groups is null until setGroups is called, which yields an empty list.
        return groups == null ? 0 : groups.size();
    }

    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void setGroups(List<ResourceBean.GroupBean> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ResourcesHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(ResourcesHolder holder, int position, List<Object> payloads) {
        // Any non-empty payload, whatever its value, takes the refresh path and skips reloading
        // the name and image.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refresh();
        }
    }

    class ResourcesHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mGroupImagePreview;
        private TextView mGroupName;
        private ResourceBean.GroupBean groupBean;

        public ResourcesHolder(View itemView) {
            super(itemView);
            mGroupImagePreview = itemView.findViewById(ViewIds.group_image_preview);
            mGroupName = itemView.findViewById(ViewIds.group_name);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            groupBean = groups.get(position);
            mGroupName.setText(LocalizedNames.localize(activity, groupBean.getGroup_name()));
            // The preview path from the group is relative and is appended to the base download
            // URL.
            GlideImageUtils.loadUrlDefault(activity, DownloadPaths.baseUrl + groupBean.getPreview_bg_url(), mGroupImagePreview);
            refresh();
        }

        public void refresh() {
        }

        @Override
        public void onClick(View v) {
            // Passes the fragment as the launcher instead of the activity, together with the tab
            // type given to the constructor.
            ShopDetailsActivity.openActivity(fragment, fragmentType, groupBean, 37);
        }
    }
}
