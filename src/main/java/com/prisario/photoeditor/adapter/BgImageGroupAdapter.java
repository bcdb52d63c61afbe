/*
 * Backs a RecyclerView of background groups. Position 0 is drawn as a fixed option with a bundled
 * icon and label, and each later position shows a group's localized name and cover image. On each
 * bind the row reads the group's download state from DownloadManager, shows it on a
 * DownloadProgressView, and registers the holder with CameraStatistics so download callbacks can
 * update that view. A click becomes a GroupSelectListener call chosen by that state, and the
 * listener's checked position decides which row gets the stroke outline.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.utils.LocalizedNames;
import com.lb.library.DensityUtil;
import com.lb.library.StringUtils;

import statistics.CameraStatistics;
import download.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

/**
 * Shows a fixed first option followed by downloadable background groups. Until setGroupBeans is
 * called the list is empty and the count is zero.
 */
public class BgImageGroupAdapter extends RecyclerView.Adapter<BgImageGroupAdapter.GroupHolder> {


    private GroupSelectListener listener;
    /**
     * Rounded fill drawn behind the first row only; one instance is shared by every holder.
     */
    private GradientDrawable fillDrawable;
    /**
     * Rounded 2dp outline set as the foreground of the checked row; also shared by every holder.
     */
    private GradientDrawable strokeDrawable;
    private AppCompatActivity activity;
    /**
     * Held by reference; position 0 also reads element 0, so the fixed option is shown in place of
     * groupBeans.get(0).
     */
    private List<ResourceBean.GroupBean> groupBeans;


    public BgImageGroupAdapter(AppCompatActivity activity, GroupSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Both drawables use a 5dp corner radius converted to pixels for the screen density.
        int radius = DensityUtil.dp2px(activity, 5f);
        fillDrawable = new GradientDrawable();
        fillDrawable.setColor(ContextCompat.getColor(activity, ColorRes.groupFill));
        fillDrawable.setCornerRadius(radius);
        strokeDrawable = new GradientDrawable();
        strokeDrawable.setStroke(DensityUtil.dp2px(activity, 2f), ContextCompat.getColor(activity, ColorRes.groupStroke));
        strokeDrawable.setCornerRadius(radius);
    }

    @Override
    public int getItemCount() {
        return groupBeans != null ? groupBeans.size() : 0;
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position, List<Object> payloads) {
        // With no payloads the superclass forwards to the two-argument onBindViewHolder for a full
        // bind; any non-empty payload only redraws the download state and outline, leaving name
        // and image as loaded.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.imageGroupItem, parent, false));
    }


    /**
     * Also acts as the DownloadListener for whatever group it currently shows, so every callback
     * compares group names before touching the view.
     */
    class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private FrameLayout frame;
        private ImageView mGroupIcon;
        private TextView mGroupName;
        private DownloadProgressView downloadProgressView;
        private ResourceBean.GroupBean groupBean;

        public GroupHolder(View itemView) {
            super(itemView);
            frame = (FrameLayout) itemView.findViewById(ResourceIds.frame);
            mGroupIcon = (ImageView) itemView.findViewById(ResourceIds.groupIcon);
            mGroupName = (TextView) itemView.findViewById(ResourceIds.groupName);
            downloadProgressView = (DownloadProgressView) itemView.findViewById(ResourceIds.downloadProgress);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            groupBean = groupBeans.get(position);
            if (position == 0) {
                frame.setBackground(fillDrawable);
                mGroupName.setText(activity.getString(StringRes.firstOptionName));
                mGroupIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Cleared through GlideImageUtils before the fixed icon is set, because a recycled
                // holder may have been showing a group cover loaded that way.
                GlideImageUtils.clearImage(activity, mGroupIcon);
                mGroupIcon.setImageResource(DrawableRes.firstOptionIcon);
            } else {
                // Cleared because the holder may be recycled from position 0, which carries the
                // fill background.
                frame.setBackground(null);
                mGroupName.setText(LocalizedNames.getName(activity, groupBean.getGroup_name()));
                mGroupIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                // The cache file is named by the hash code of the relative cover URL; for example
                // a hash of -12345 gives coverCachePath followed by "-12345".
                String toPath = DownloadPaths.coverCachePath+groupBean.getGroup_bg_url().hashCode();
                // A cached cover loads from disk; otherwise the image loads from the server and
                // the same URL is downloaded into the cache path so later binds find the file.
                if (new File(toPath).exists()) {
                    GlideImageUtils.loadUrlRounded(activity, toPath, mGroupIcon, 5);
                } else {
                    GlideImageUtils.loadUrlWithRadius(activity, DownloadPaths.serverUrl + groupBean.getGroup_bg_url(), mGroupIcon, 5);
                    DownloadManager.downloadFile(DownloadPaths.serverUrl + groupBean.getGroup_bg_url(), toPath, true, null);
                }
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // Uses the current adapter position because rows may have moved since they were bound.
            int position = getAdapterPosition();
            if (position == 0) {
                listener.onItemClick(position, null);
            } else {
                int state;
                // The state query uses the group's folder plus the full server URL of each data
                // item, the same inputs refreshCheckState uses, so clicks agree with what is
                // displayed.
                String toDir = DownloadPaths.groupPath + groupBean.getGroup_name();
                List<String> urlList = new ArrayList<>();
                for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
                    urlList.add(DownloadPaths.serverUrl + dataListBean.getUrl());
                }
                state = DownloadManager.getDownloadState(groupBean.getGroup_name(), toDir, urlList);
                if (state == 2 || state == 1) { //正在下载
                    return;
                }
                // State 0 goes to onGroupReady; any other remaining state, such as 3, goes to
                // onItemClick with the group.
                if (state == 0) {
                    listener.onGroupReady(groupBean);
                } else {
                    listener.onItemClick(position, groupBean);
                }
            }
        }

        @Override
        public void onDownloadEnd(String groupName, int state) {
            // The name check drops events for a group this holder no longer shows after being
            // recycled.
            if (groupBean != null && StringUtils.isEqual(groupBean.getGroup_name(), groupName)) {
                // End state 2 resets the view to 0 and shows the download tip, end state 0 sets
                // view state 3, and any other end state resets to 0.
                if (state == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadTip(activity);
                } else if (state == 0) {
                    downloadProgressView.setState(3);
                } else {
                    downloadProgressView.setState(0);
                }
            }
        }

        @Override
        public void onDownloadProgress(String groupName, long loaded, long total) {
            if (groupBean != null && StringUtils.isEqual(groupBean.getGroup_name(), groupName)) {
                downloadProgressView.setState(2);
                // Float division, so 512 of 1024 gives 0.5; a total of zero yields NaN or infinity
                // rather than an exception.
                downloadProgressView.setProgress(((float) loaded) / total);
            }
        }

        @Override
        public void onDownloadStart(String groupName) {
            if (groupBean != null && StringUtils.isEqual(groupBean.getGroup_name(), groupName)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0);
            }
        }

        public void refreshCheckState(int position) {
            if (position == 0) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                String toDir = DownloadPaths.groupPath + groupBean.getGroup_name();
                List<String> urlList = new ArrayList<>();
                for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
                    urlList.add(DownloadPaths.serverUrl + dataListBean.getUrl());
                }
                int state = DownloadManager.getDownloadState(groupBean.getGroup_name(), toDir, urlList);
                // The DownloadManager state is passed straight to the progress view, which is
                // hidden only for state 3.
                downloadProgressView.setState(state);
                // Registered under the group name on every refresh so this holder hears that
                // group's download events.
                CameraStatistics.addDownloadListener(groupBean.getGroup_name(), this);
                if (state == 3) {
                    downloadProgressView.setVisibility(View.GONE);
                } else {
                    downloadProgressView.setVisibility(View.VISIBLE);
                }
            }
            // The first item never shows the selection stroke
            frame.setForeground(position != 0 && listener.getCheckedPosition() == position ? strokeDrawable : null);
        }
    }

    public void setGroupBeans(List<ResourceBean.GroupBean> groupBeans) {
        // Passing null drops the count back to zero; notifyDataSetChanged rebinds every row.
        this.groupBeans = groupBeans;
        notifyDataSetChanged();
    }

    public interface GroupSelectListener {
        void onItemClick(int position, ResourceBean.GroupBean groupBean);

        void onGroupReady(ResourceBean.GroupBean groupBean);

        /**
         * Compared against adapter positions on every refresh, so it must return the position of
         * the selected row.
         */
        int getCheckedPosition();
    }


}
