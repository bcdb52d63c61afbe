/*
 * Feeds a RecyclerView of background choices: eight fixed rows built from string, drawable and
 * color-button settings, followed by one row per downloadable GroupBean supplied through
 * setGroups. Holders never store the selection; they read the selected position and color from the
 * BgSelectListener on each bind, so the owner updates its selection and then calls
 * notifyCheckChanged. That call rebinds every row with a "check" payload, which refreshes only the
 * selection frame, tint and download badge instead of reloading images. For group rows, each bind
 * queries DownloadManager for the group's state and registers the holder with
 * CameraStatistics.addListener under the group name, so download callbacks carrying that name as
 * tag update the row's DownloadProgressView.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.ResourceBean.GroupBean;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.utils.LocalizedNames;
import com.prisario.photoeditor.view.ColorButton;
import com.lb.library.DensityUtil;
import com.lb.library.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import statistics.CameraStatistics;
import download.DownloadListener;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringRes;

public class BgAdapter extends RecyclerView.Adapter<BgAdapter.BgHolder> {
    private BaseActivity activity;
    private List<GroupBean> groupList;
    private BgSelectListener selectListener;
    /**
     * Rounded filled background placed behind the frame of positions 0 and 2; one instance is
     * shared by every holder, so it is built once in the constructor.
     */
    private GradientDrawable normalBackground;
    /**
     * Rounded 2dp stroke laid over the frame of whichever row equals getSelectedPosition(); shared
     * by every holder like normalBackground.
     */
    private GradientDrawable selectedForeground;
    private int cornerRadius;

    public BgAdapter(BaseActivity activity, BgSelectListener selectListener) {
        this.activity = activity;
        this.selectListener = selectListener;
        cornerRadius = DensityUtil.dp2px(activity, 5f);

        normalBackground = new GradientDrawable();
        normalBackground.setColor(ContextCompat.getColor(this.activity, ColorRes.colorBackground));
        normalBackground.setCornerRadius(cornerRadius);

        selectedForeground = new GradientDrawable();
        selectedForeground.setStroke(DensityUtil.dp2px(activity, 2f), ContextCompat.getColor(this.activity, ColorRes.colorSelectedStroke));
        selectedForeground.setCornerRadius(cornerRadius);
    }

    /**
     * A null groupList, before setGroups is first called, still yields the eight built-in rows;
     * with five groups the count is 13, and group rows map to groupList index position - 8.
     */
    @Override
    public int getItemCount() {
        // eight built-in entries come before the downloadable groups
        return groupList != null ? groupList.size() + 8 : 8;
    }

    /**
     * Callers change the listener's selected position or color first, because every row reads that
     * state back while handling the "check" payload.
     */
    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull BgHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BgHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means RecyclerView asked for a full bind, and the super
        // implementation forwards to the two-argument overload that runs bind; any non-empty
        // payload is treated as a selection refresh only.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        holder.refreshCheckState(position);
    }

    @NonNull
    @Override
    public BgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BgHolder(LayoutInflater.from(activity).inflate(LayoutRes.layoutBgItem, parent, false));
    }

    /**
     * Caches one row's views plus the GroupBean it shows; groupBean stays null on built-in rows,
     * which makes download callbacks for those rows do nothing.
     */
    class BgHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private FrameLayout frame;
        private ImageView mGroupIcon;
        private TextView mGroupName;
        private ColorButton colorButton;
        private DownloadProgressView downloadProgressView;
        private GroupBean groupBean;

        public BgHolder(View view) {
            super(view);
            frame = view.findViewById(ResourceIds.frame);
            mGroupIcon = view.findViewById(ResourceIds.groupIcon);
            colorButton = view.findViewById(ResourceIds.colorButton);
            mGroupName = view.findViewById(ResourceIds.groupName);
            downloadProgressView = view.findViewById(ResourceIds.downloadProgress);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Built-in rows report their position with a null group, so the listener tells them
            // apart by position alone.
            if (position < 8) {
                selectListener.onItemClick(position, null);
            } else {
                // Builds the group's save folder and full URL list exactly as refreshCheckState
                // does, so both calls to getDownloadState ask about the same download.
                String saveFile = DownloadPaths.GROUP_DIR + groupBean.getGroup_name();
                List<String> list = new ArrayList<>();
                for (GroupBean.DataListBean bean : groupBean.getDataList()) {
                    list.add(DownloadPaths.BASE_URL + bean.getUrl());
                }
                int state = DownloadManager.getDownloadState(groupBean.getGroup_name(), saveFile, list);
                // States 2, the value the progress view shows while a download runs, and 1 swallow
                // the click.
                if (state == 2 || state == 1) {
                    return;
                }
                // State 0 hands the group to onGroupReady instead of onItemClick; every other
                // state falls through to onItemClick with the group, as state 3 does.
                if (state == 0) {
                    selectListener.onGroupReady(groupBean);
                    return;
                }
                selectListener.onItemClick(position, groupBean);
            }
        }

        /**
         * Clearing groupBean first keeps a recycled holder that last showed a group row from
         * carrying that group into a built-in position; each branch also sets visibility for both
         * the icon and the color button because holders move between positions.
         */
        public void bind(int position) {
            groupBean = null;
            if (position == 0) {
                mGroupName.setText(activity.getString(StringRes.stringLabel0));
                mGroupIcon.setVisibility(View.VISIBLE);
                mGroupIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Clears whatever the image helper loaded into this recycled view before the
                // static resource is set.
                GlideImageUtils.clearImage(activity, mGroupIcon);
                mGroupIcon.setImageResource(DrawableRes.drawableIconNone);
                colorButton.setVisibility(View.GONE);
            } else if (position == 1) {
                mGroupName.setText(activity.getString(StringRes.stringLabel1));
                mGroupIcon.setVisibility(View.GONE);
                colorButton.setVisibility(View.VISIBLE);
                colorButton.setStyle(1);
                colorButton.setRectangleRadius(DensityUtil.dp2px(activity, 5f));
                // Color 0 with false is the unselected look; refreshCheckState swaps in the
                // listener's selected color when position 1 is the selection.
                colorButton.setColor(0, false);
            } else if (position == 2) {
                mGroupName.setText(activity.getString(StringRes.stringLabel2));
                mGroupIcon.setVisibility(View.VISIBLE);
                mGroupIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                GlideImageUtils.clearImage(activity, mGroupIcon);
                mGroupIcon.setImageResource(DrawableRes.drawableIconColor);
                colorButton.setVisibility(View.GONE);
            } else if (position == 3) {
                mGroupName.setText(activity.getString(StringRes.stringLabel3));
                mGroupIcon.setVisibility(View.GONE);
                colorButton.setVisibility(View.VISIBLE);
                colorButton.setStyle(3);
                colorButton.setRectangleRadius(DensityUtil.dp2px(activity, 5f));
                // Positions 3 and 4 use style 3 swatches with fixed opaque ARGB colors, 0xffffffff
                // and 0xff000000.
                colorButton.setColor(0xffffffff, false);
            } else if (position == 4) {
                mGroupName.setText(activity.getString(StringRes.stringLabel4));
                mGroupIcon.setVisibility(View.GONE);
                colorButton.setVisibility(View.VISIBLE);
                colorButton.setStyle(3);
                colorButton.setRectangleRadius(DensityUtil.dp2px(activity, 5f));
                colorButton.setColor(0xff000000, false);
            } else if (position == 5) {
                mGroupName.setText(activity.getString(StringRes.stringLabel5));
                mGroupIcon.setVisibility(View.VISIBLE);
                mGroupIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Positions 5 to 7 load bundled drawables through the rounded helper with radius
                // argument 5, the same value used for group thumbnails.
                GlideImageUtils.loadResourceRounded(activity, DrawableRes.drawableThumb1, mGroupIcon, 5);
                colorButton.setVisibility(View.GONE);
            } else if (position == 6) {
                mGroupName.setText(activity.getString(StringRes.stringLabel6));
                mGroupIcon.setVisibility(View.VISIBLE);
                mGroupIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideImageUtils.loadResourceRounded(activity, DrawableRes.drawableThumb2, mGroupIcon, 5);
                colorButton.setVisibility(View.GONE);
            } else if (position == 7) {
                mGroupName.setText(activity.getString(StringRes.stringLabel7));
                mGroupIcon.setVisibility(View.VISIBLE);
                mGroupIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideImageUtils.loadResourceRounded(activity, DrawableRes.drawableThumb3, mGroupIcon, 5);
                colorButton.setVisibility(View.GONE);
            } else {
                // Group rows are offset by the eight built-in rows, e.g. position 10 binds
                // groupList.get(2).
                groupBean = groupList.get(position - 8);
                mGroupName.setText(LocalizedNames.localize(activity, groupBean.getGroup_name()));
                mGroupIcon.setVisibility(View.VISIBLE);
                mGroupIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The thumbnail cache file is named by the hashCode of the relative background URL
                // under THUMB_DIR; if it exists it is loaded from disk, otherwise the image is
                // shown from the network and downloaded to that file at the same time, so later
                // binds read the file.
                String saveFile = DownloadPaths.THUMB_DIR + groupBean.getGroup_bg_url().hashCode();
                if (new File(saveFile).exists()) {
                    GlideImageUtils.loadUrlRounded(activity, saveFile, mGroupIcon, 5);
                } else {
                    GlideImageUtils.loadUrlWithRadius(activity, DownloadPaths.BASE_URL + groupBean.getGroup_bg_url(), mGroupIcon, 5);
                    DownloadManager.download(DownloadPaths.BASE_URL + groupBean.getGroup_bg_url(), saveFile, true, null);
                }
                colorButton.setVisibility(View.GONE);
            }
            // Ending with refreshCheckState makes full binds and payload binds share one path for
            // selection and download badge state.
            refreshCheckState(position);
        }

        @Override
        public void onDownloadStart(String tag) {
            // The tag is compared with the bound group name because a recycled holder may have
            // registered earlier under another group's name; a null groupBean means a built-in
            // row.
            if (groupBean != null) {
                if (StringUtils.equals(groupBean.getGroup_name(), tag)) {
                    downloadProgressView.setState(2);
                    downloadProgressView.setProgress(0);
                }
            }
        }

        @Override
        public void onDownloadProgress(String tag, long process, long total) {
            if (groupBean != null) {
                if (StringUtils.equals(groupBean.getGroup_name(), tag)) {
                    downloadProgressView.setState(2);
                    // Progress is a fraction of the total, e.g. 250 of 1000 gives 0.25.
                    downloadProgressView.setProgress(process / (float) total);
                }
            }
        }

        @Override
        public void onDownloadEnd(String tag, int state) {
            if (groupBean != null) {
                if (StringUtils.equals(groupBean.getGroup_name(), tag)) {
                    // End state 2 resets the badge and shows the error tip, 0 switches the badge
                    // to state 3, and anything else resets it; visibility is left as
                    // refreshCheckState last set it.
                    if (state == 2) {
                        downloadProgressView.setState(0);
                        DownloadManager.showErrorTip(activity);
                    } else if (state == 0) {
                        downloadProgressView.setState(3);
                    } else {
                        downloadProgressView.setState(0);
                    }
                }
            }
        }

        /**
         * Position 1 shows the listener's selected color only while it is selected; positions 0
         * and 2 get the filled background and tint; every other row clears both, which undoes
         * styling left on a recycled holder.
         */
        public void refreshCheckState(int position) {
            if (position == 1) {
                if (selectListener.getSelectedPosition() == 1) {
                    colorButton.setColor(selectListener.getSelectedColor(), true);
                } else {
                    colorButton.setColor(0, false);
                }
            } else if (position == 0 || position == 2) {
                frame.setBackground(normalBackground);
                mGroupIcon.setColorFilter(ContextCompat.getColor(activity, ColorRes.colorSelectedTint));
            } else {
                frame.setBackground(null);
                mGroupIcon.setColorFilter(null);
            }

            // Group rows recompute the download state on every refresh, hide the badge only for
            // state 3, and register this holder under the group name so later download events
            // reach it.
            if (position >= 8) {
                String saveFile = DownloadPaths.GROUP_DIR + groupBean.getGroup_name();
                List<String> list = new ArrayList<>();
                for (GroupBean.DataListBean bean : groupBean.getDataList()) {
                    list.add(DownloadPaths.BASE_URL + bean.getUrl());
                }
                int state = DownloadManager.getDownloadState(groupBean.getGroup_name(), saveFile, list);
                downloadProgressView.setState(state);
                CameraStatistics.addListener(groupBean.getGroup_name(), this);
                if (state != 3) {
                    downloadProgressView.setVisibility(View.VISIBLE);
                } else {
                    downloadProgressView.setVisibility(View.GONE);
                }
            } else {
                downloadProgressView.setVisibility(View.GONE);
            }

            // The outline appears on the selected position and is cleared on every other row.
            frame.setForeground(selectListener.getSelectedPosition() == position ? selectedForeground : null);
        }
    }

    /**
     * Replaces the list wholesale and redraws everything, since every group position shifts by the
     * eight built-in rows.
     */
    public void setGroups(List<GroupBean> list) {
        this.groupList = list;
        notifyDataSetChanged();
    }

    /**
     * The owner holds the selection; getSelectedColor is read only for position 1, and
     * onGroupReady is called instead of onItemClick when a group's download state is 0.
     */
    public interface BgSelectListener {
        int getSelectedPosition();

        void onItemClick(int position, GroupBean groupBean);

        void onGroupReady(GroupBean groupBean);

        int getSelectedColor();
    }
}
