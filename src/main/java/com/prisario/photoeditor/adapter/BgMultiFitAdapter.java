/*
 * Backs a RecyclerView of background choices with seven built-in rows followed by downloadable
 * groups. Rows 0 and 1 show bundled icons on a tinted fill, rows 2 and 3 are white and black
 * ColorButton swatches, rows 4 to 6 show bundled images, and row 7 onward shows
 * groupBeans.get(position - 7) with its cover and download state. Group rows register with
 * CameraStatistics as DownloadListeners and update their progress view from start, progress and
 * end callbacks. Clicks go to GroupSelectListener, for groups according to the DownloadManager
 * state, and updateCheckState redraws the checked outline across all rows.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Color;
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
import com.prisario.photoeditor.view.ColorButton;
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

public class BgMultiFitAdapter extends RecyclerView.Adapter<BgMultiFitAdapter.BgHolder> {

    private GroupSelectListener listener;
    /**
     * Holds 5dp in pixels, the corner radius of both drawables.
     */
    private int radius;
    /**
     * Rounded fill drawn behind rows 0 and 1; one instance is shared by every holder.
     */
    private GradientDrawable fillDrawable;
    /**
     * Rounded 2dp outline set as the foreground of the checked row, built-in or group.
     */
    private GradientDrawable strokeDrawable;
    private AppCompatActivity activity;
    /**
     * Null until setGroupBeans; index i of this list appears at adapter position i + 7.
     */
    private List<ResourceBean.GroupBean> groupBeans;

    public BgMultiFitAdapter(AppCompatActivity activity, GroupSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
        radius = DensityUtil.dp2px(activity, 5f);

        fillDrawable = new GradientDrawable();
        fillDrawable.setColor(ContextCompat.getColor(activity, ColorRes.groupFill));
        fillDrawable.setCornerRadius(radius);

        strokeDrawable = new GradientDrawable();
        strokeDrawable.setStroke(DensityUtil.dp2px(activity, 2f), ContextCompat.getColor(activity, ColorRes.groupStroke));
        strokeDrawable.setCornerRadius(radius);
    }

    // Seven built-in items come before the downloadable groups
    @Override
    public int getItemCount() {
        // A null list still shows the seven built-in rows.
        return groupBeans != null ? 7 + groupBeans.size() : 7;
    }

    public void updateCheckState() {
        // Each row receives a "check" payload, so it only runs refreshCheckState instead of
        // reloading images.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(BgHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(BgHolder holder, int position, List<Object> payloads) {
        // Empty payloads go through the superclass to the two-argument bind; any other payload
        // only refreshes state.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public BgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BgHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.multiFitItem, parent, false));

    }

    /**
     * A holder is reused across built-in and group rows, so every branch of bind sets the
     * visibility of both the icon and the color button.
     */
    class BgHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private FrameLayout frame;
        private ImageView mGroupIcon ;
        private TextView mGroupName;
        private ColorButton colorButton;
        private DownloadProgressView downloadProgressView;
        /**
         * Non-null only while a group row is bound; download callbacks do nothing while it is
         * null.
         */
        private ResourceBean.GroupBean groupBean;

        public BgHolder(View itemView) {
            super(itemView);
            frame = (FrameLayout) itemView.findViewById(ResourceIds.frame);
            mGroupIcon = (ImageView) itemView.findViewById(ResourceIds.groupIcon);
            colorButton = (ColorButton) itemView.findViewById(ResourceIds.colorButton);
            mGroupName = (TextView) itemView.findViewById(ResourceIds.groupName);
            downloadProgressView = (DownloadProgressView) itemView.findViewById(ResourceIds.downloadProgress);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Reset first so a holder recycled from a group row to a built-in row stops reacting
            // to that group's downloads.
            groupBean = null;
            if (position == 0) {
                mGroupName.setText(activity.getString(StringRes.firstOptionName));
                mGroupIcon.setVisibility(View.VISIBLE);
                mGroupIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Clears any image a recycled holder loaded through GlideImageUtils before the
                // fixed icon is set.
                GlideImageUtils.clearImage(activity, mGroupIcon);
                mGroupIcon.setImageResource(DrawableRes.firstOptionIcon);
                colorButton.setVisibility(View.GONE);
            } else if (position == 1) {
                mGroupName.setText(activity.getString(StringRes.secondOptionName));
                mGroupIcon.setVisibility(View.VISIBLE);
                mGroupIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                GlideImageUtils.clearImage(activity, mGroupIcon);
                mGroupIcon.setImageResource(DrawableRes.secondOptionIcon);
                colorButton.setVisibility(View.GONE);
            } else if (position == 2) {
                mGroupName.setText(activity.getString(StringRes.whiteOptionName));
                mGroupIcon.setVisibility(View.GONE);
                colorButton.setVisibility(View.VISIBLE);
                // The swatch is drawn by ColorButton in style 3 with the same 5dp radius as the
                // drawables; row 3 repeats this with black.
                colorButton.setStyle(3);
                colorButton.setRectangleRadius(DensityUtil.dp2px(activity, 5f));
                colorButton.setColor(Color.WHITE, false);
            } else if (position == 3) {
                mGroupName.setText(activity.getString(StringRes.blackOptionName));
                mGroupIcon.setVisibility(View.GONE);
                colorButton.setVisibility(View.VISIBLE);
                colorButton.setStyle(3);
                colorButton.setRectangleRadius(DensityUtil.dp2px(activity, 5f));
                colorButton.setColor(Color.BLACK, false);
            } else if (position == 4) {
                mGroupName.setText(activity.getString(StringRes.fourthOptionName));
                mGroupIcon.setVisibility(View.VISIBLE);
                mGroupIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Rows 4 to 6 load bundled images through GlideImageUtils with radius 5, the same
                // radius as group covers.
                GlideImageUtils.loadResourceRounded(activity, DrawableRes.fourthOptionImage, mGroupIcon, 5);
                colorButton.setVisibility(View.GONE);
            } else if (position == 5) {
                mGroupName.setText(activity.getString(StringRes.fifthOptionName));
                mGroupIcon.setVisibility(View.VISIBLE);
                mGroupIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideImageUtils.loadResourceRounded(activity, DrawableRes.fifthOptionImage, mGroupIcon, 5);
                colorButton.setVisibility(View.GONE);
            } else if (position == 6) {
                mGroupName.setText(activity.getString(StringRes.sixthOptionName));
                mGroupIcon.setVisibility(View.VISIBLE);
                mGroupIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideImageUtils.loadResourceRounded(activity, DrawableRes.sixthOptionImage, mGroupIcon, 5);
                colorButton.setVisibility(View.GONE);
            } else {
                // The group index is the position minus the seven built-ins; for example position
                // 9 binds groupBeans.get(2).
                groupBean = groupBeans.get(position - 7);
                mGroupName.setText(LocalizedNames.getName(activity, groupBean.getGroup_name()));
                mGroupIcon.setVisibility(View.VISIBLE);
                mGroupIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The cache file is named by the hash code of the relative cover URL; when it is
                // missing, the cover loads from the server and is downloaded into that path for
                // later binds.
                String toPath = DownloadPaths.coverCachePath+groupBean.getGroup_bg_url().hashCode();
                if (new File(toPath).exists()) {
                    GlideImageUtils.loadUrlRounded(activity, toPath, mGroupIcon, 5);
                } else {
                    GlideImageUtils.loadUrlWithRadius(activity, DownloadPaths.serverUrl + groupBean.getGroup_bg_url(), mGroupIcon, 5);
                    DownloadManager.downloadFile(DownloadPaths.serverUrl + groupBean.getGroup_bg_url(), toPath, true, null);
                }
                colorButton.setVisibility(View.GONE);
            }
            // Both bind paths end here, so a full bind and a payload refresh leave tint,
            // background, progress and outline in the same state.
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // Uses the current adapter position because rows may have moved since bind.
            int position = getAdapterPosition();
            if (position < 7) {
                // All seven built-in rows are reported with a null group and no download check.
                listener.onItemClick(position, null);
            } else {
                int state;
                // Uses the same folder and URL list as refreshCheckState so click handling matches
                // the displayed state.
                String toDir = DownloadPaths.groupPath + groupBean.getGroup_name();
                List<String> urlList = new ArrayList<>();
                for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
                    urlList.add(DownloadPaths.serverUrl + dataListBean.getUrl());
                }
                state = DownloadManager.getDownloadState(groupBean.getGroup_name(), toDir, urlList);
                // States 1 and 2 mean a download is running, so the click does nothing.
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
            // rebound.
            if (groupBean != null && StringUtils.isEqual(groupBean.getGroup_name(), groupName)) {
                // End state 2 resets the view to 0 and shows the download tip, end state 0 sets
                // view state 3, and anything else resets to 0.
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
                // Float division, so 256 of 1024 gives 0.25; a total of zero yields NaN or
                // infinity rather than an exception.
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
            // Rows 0 and 1 get the fill and tint; every other row clears both, since holders move
            // between row kinds.
            if (position == 0 || position == 1) {
                frame.setBackground(fillDrawable);
                mGroupIcon.setColorFilter(ContextCompat.getColor(activity, ColorRes.groupIconTint));
            } else {
                frame.setBackground(null);
                mGroupIcon.setColorFilter(null);
            }
            // Built-in rows never show download progress.
            if (position < 7) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                String toDir = DownloadPaths.groupPath + groupBean.getGroup_name();
                List<String> urlList = new ArrayList<>();
                for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
                    urlList.add(DownloadPaths.serverUrl + dataListBean.getUrl());
                }
                int state = DownloadManager.getDownloadState(groupBean.getGroup_name(), toDir, urlList);
                // The DownloadManager state goes straight to the progress view, which is hidden
                // only for state 3.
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
            // Any row, built-in or group, gets the outline when it matches getCheckedPosition.
            frame.setForeground(listener.getCheckedPosition() == position ? strokeDrawable : null);
        }
    }

    public void setGroupBeans(List<ResourceBean.GroupBean> groupBeans) {
        // Stored by reference and every row rebound; passing null leaves only the seven built-in
        // rows.
        this.groupBeans = groupBeans;
        notifyDataSetChanged();
    }

    /**
     * onItemClick receives a null group for rows 0 to 6; getCheckedPosition is compared with
     * adapter positions that count the seven built-ins.
     */
    public interface GroupSelectListener {
        void onItemClick(int position, ResourceBean.GroupBean groupBean);

        int getCheckedPosition();

        void onGroupReady(ResourceBean.GroupBean groupBean);
    }


}
