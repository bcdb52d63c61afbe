/*
 * Shows a picker of downloadable images: position 0 is a none item, position 1 a custom-image
 * item, and later positions map to ServerImageManager's list shifted by two, where entries flagged
 * isLine become divider rows. Selection lives in ServerImageCallback; one shared accent outline is
 * set as the row foreground on whichever item the callback reports, and notifyCheckChanged redraws
 * only that outline and the download state. A server item's click starts a download in state 0, is
 * ignored in states 1 and 2, and otherwise reports the choice through onItemClick once its archive
 * checks as unzipped. Each holder registers itself as download listener in refreshCheckState, and
 * a finished download is unzipped and then selected through MainThreadExecutor.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import com.prisario.photoeditor.entity.ServerImage;
import com.prisario.photoeditor.model.download.DownloadCache;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.utils.ServerImageManager;
import com.prisario.photoeditor.utils.ZipUtils;
import com.lb.library.DensityUtil;
import com.lb.library.MainThreadExecutor;
import com.lb.library.NetworkUtils;
import com.lb.library.ToastUtils;

import statistics.CameraStatistics;
import download.DownloadListener;

import java.util.List;

public class ServerImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AppCompatActivity activity;
    private List<ServerImage> serverImages;
    /**
     * Outline drawn over the selected row: a 2dp accent stroke with 8dp corners, one instance
     * reused by every holder.
     */
    private GradientDrawable selectedForeground;
    private ServerImageCallback callback;

    /**
     * View types; the first two are tied to positions 0 and 1, the others follow each entry's
     * isLine flag.
     */
    private static final int TYPE_NULL = 0;
    private static final int TYPE_CUSTOM = 1;
    private static final int TYPE_LINE = 2;
    private static final int TYPE_DATA = 3;

    public ServerImageAdapter(AppCompatActivity activity, ServerImageCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // The list is fetched once here from the ServerImageManager instance.
        this.serverImages = ServerImageManager.getInstance(activity).getServerImages();
        selectedForeground = new GradientDrawable();
        int radius = DensityUtil.dp2px(activity, 8);
        selectedForeground.setStroke(DensityUtil.dp2px(activity, 2), ContextCompat.getColor(activity, ColorRes.accent));
        selectedForeground.setCornerRadius(radius);
    }

    @Override
    public int getItemCount() {
        // Two fixed items ahead of the server list, e.g. 6 images give 8 rows.
        return serverImages.size() + 2;
    }

    // Positions 0 and 1 hold the fixed "none" and custom image items
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_NULL;
        if (position == 1) return TYPE_CUSTOM;
        // From position 2 on the index is position - 2, e.g. position 5 reads entry 3.
        return serverImages.get(position - 2).isLine() ? TYPE_LINE : TYPE_DATA;
    }

    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Divider rows have nothing to bind; other rows are cast to the holder type
        // onCreateViewHolder made for that view type.
        if (getItemViewType(position) == TYPE_NULL) {
            ((NullHolder) holder).bind(position);
        } else if (getItemViewType(position) == TYPE_CUSTOM) {
            ((CustomImageHolder) holder).bind(position);
        } else if (getItemViewType(position) != TYPE_LINE) {
            ((ServerImageHolder) holder).bind(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Empty payloads mean a full bind; any payload only refreshes outline and download state,
        // again skipping dividers.
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads);
        else {
            if (getItemViewType(position) == TYPE_NULL) {
                ((NullHolder) holder).refreshCheckState();
            } else if (getItemViewType(position) == TYPE_CUSTOM) {
                ((CustomImageHolder) holder).refreshCheckState();
            } else if (getItemViewType(position) != TYPE_LINE) {
                ((ServerImageHolder) holder).refreshCheckState();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NULL) {
            return new NullHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.itemServerImageNull, parent, false));
        } else if (viewType == TYPE_CUSTOM) {
            return new CustomImageHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.itemServerImageCustom, parent, false));
        } else if (viewType == TYPE_LINE) {
            return new LineHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.itemLine, parent, false));
        } else {
            return new ServerImageHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.itemServerImage, parent, false));
        }
    }

    public interface ServerImageCallback {

        boolean isNullSelected();

        boolean isCustomSelected();

        ServerImage getSelectedImage();

        String getCustomImagePath();

        void onItemClick(int position, ServerImage serverImage);
    }

    class ServerImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private ServerImage serverImage;
        private ImageView thumb;
        private DownloadProgressView downloadProgressView;

        public ServerImageHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(ResourceIds.thumb);
            downloadProgressView = itemView.findViewById(ResourceIds.downloadProgressView);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Stored so clicks, download events and refreshes act on the entry this recycled
            // holder currently shows.
            serverImage = serverImages.get(position - 2);
            // In state 3 the thumb file inside the unzip folder is used when that folder exists;
            // otherwise the remote thumbnail is shown while unzipping is started.
            int state = DownloadManager.getState(serverImage.getDownloadPath(), serverImage.getSavePath());
            if (state == 3) {
                if (FileUtils.isPathExists(serverImage.getUnzipPath())) {
                    GlideImageUtils.loadUrlRounded(activity, serverImage.getUnzipPath() + "/thumb", thumb, 5);
                } else {
                    GlideImageUtils.loadUrlWithRadius(activity, serverImage.getThumb(), thumb, 5);
                    ZipUtils.startUnzip(serverImage.getSavePath(), serverImage.getUnzipPath());
                }
            } else {
                GlideImageUtils.loadUrlWithRadius(activity, serverImage.getThumb(), thumb, 5);
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            int state = DownloadManager.getState(serverImage.getDownloadPath(), serverImage.getSavePath());
            // States 1 and 2 ignore the click.
            if (state == 2 || state == 1) {
                return;
            }
            if (state == 0) {
                // State 0 downloads only when a network is connected, setting the progress view to
                // 1 before any download event arrives.
                if (NetworkUtils.isConnected(activity)) {
                    downloadProgressView.setState(1);
                    DownloadManager.download(serverImage.getDownloadPath(), serverImage.getSavePath(), true, this);
                } else {
                    ToastUtils.show(activity, StringRes.noNetwork, 500);
                }
            } else {
                // Any other state selects the image only if checkUnzipped returns true; false
                // returns without selecting.
                boolean suc = ZipUtils.checkUnzipped(serverImage.getSavePath(), serverImage.getUnzipPath());
                if (!suc) return;
                callback.onItemClick(position, serverImage);
            }
        }

        @Override
        public void onDownloadStart(String id) {
            // Events apply only when the id matches this holder's current download path, since the
            // holder may have been rebound to another image.
            if (serverImage != null && serverImage.getDownloadPath() != null && serverImage.getDownloadPath().equals(id)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadProgress(String id, long current, long total) {
            if (serverImage != null && serverImage.getDownloadPath() != null && serverImage.getDownloadPath().equals(id)) {
                downloadProgressView.setState(2);
                // Progress as a fraction, e.g. current 300 of total 1200 gives 0.25.
                downloadProgressView.setProgress(((float) current) / total);
            }
        }

        @Override
        public void onDownloadEnd(String downloadPath, int state) {
            if (serverImage != null && serverImage.getDownloadPath() != null && serverImage.getDownloadPath().equals(downloadPath)) {
                // End state 2 resets the view and shows the failure message; state 0 sets the view
                // to 3 and unzips; any other value just resets.
                if (state == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadFailed(activity);
                } else if (state == 0) {
                    downloadProgressView.setState(3);
                    ZipUtils.unzipWithCallback(serverImage.getSavePath(), serverImage.getUnzipPath(), new ZipUtils.UnzipCallback() {
                        @Override
                        public void onUnzipFinished() {
                            // Selection after unzipping happens only if DownloadCache still holds
                            // this download path, and the click is posted through
                            // MainThreadExecutor rather than run inside the unzip callback.
                            if (DownloadCache.getInstance().contains(downloadPath)) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // getAdapterPosition is read when the runnable runs, so it
                                        // reflects the list at that moment.
                                        callback.onItemClick(getAdapterPosition(), serverImage);
                                    }
                                };
                                MainThreadExecutor.getInstance().execute(runnable);
                            }
                        }
                    });
                } else {
                    downloadProgressView.setState(0);
                }

            }
        }

        public void refreshCheckState() {
            // Each refresh re-reads the state, re-registers this holder for its download path, and
            // shows the progress view in every state except 3.
            int state = DownloadManager.getState(serverImage.getDownloadPath(), serverImage.getSavePath());
            downloadProgressView.setState(state);
            CameraStatistics.addDownloadListener(serverImage.getDownloadPath(), this);
            downloadProgressView.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
            // ServerImage.equals decides the match; a null selection leaves the outline off.
            if (serverImage.equals(callback.getSelectedImage())) {
                ((FrameLayout) itemView).setForeground(selectedForeground);
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }
    }

    class LineHolder extends RecyclerView.ViewHolder {

        private View divider;

        public LineHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(ResourceIds.line);
            // A 1dp-rounded bar in the item icon color, built once per holder.
            GradientDrawable drawable = new GradientDrawable();
            int radius = DensityUtil.dp2px(activity, 1);
            drawable.setColor(ContextCompat.getColor(activity, ColorRes.itemIcon));
            drawable.setCornerRadius(radius);
            divider.setBackground(drawable);
        }
    }

    class CustomImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView thumb, icon;
        private GradientDrawable maskDrawable;

        public CustomImageHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(ResourceIds.thumb);
            icon = itemView.findViewById(ResourceIds.icon);
            itemView.setOnClickListener(this);
            // Thumb background in the item background color with 5dp corners, visible while no
            // custom image is loaded.
            GradientDrawable drawable = new GradientDrawable();
            int colorBackground = ColorRes.itemBackground;
            drawable.setColor(ContextCompat.getColor(activity, colorBackground));
            drawable.setCornerRadius(DensityUtil.dp2px(activity, 5));
            thumb.setBackground(drawable);
            icon.setColorFilter(ContextCompat.getColor(activity, ColorRes.itemIcon));

            // Background color at alpha 200 of 255, laid behind the icon only while a custom image
            // is shown.
            maskDrawable = new GradientDrawable();
            maskDrawable.setColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(activity, colorBackground), 200));
            maskDrawable.setCornerRadius(DensityUtil.dp2px(activity, 5));
        }

        public void bind(int position) {
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Both the custom and none items pass a null ServerImage, so position 1 versus 0 is
            // what tells them apart here.
            callback.onItemClick(position, null);
        }

        public void refreshCheckState() {
            // A null or empty path clears the thumb and the icon mask; otherwise the custom image
            // loads with radius 5 and the mask is set.
            if (TextUtils.isEmpty(callback.getCustomImagePath())) {
                thumb.setImageDrawable(null);
                icon.setBackground(null);
            } else {
                GlideImageUtils.loadUrlRounded(activity, callback.getCustomImagePath(), thumb, 5);
                icon.setBackground(maskDrawable);
            }
            if (callback.isCustomSelected()) {
                ((FrameLayout) itemView).setForeground(selectedForeground);
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }
    }

    class NullHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView icon;

        public NullHolder(View itemView) {
            super(itemView);
            // Icon background in the item background color with 5dp corners, tinted like the
            // custom item's icon.
            icon = itemView.findViewById(ResourceIds.icon);
            itemView.setOnClickListener(this);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ContextCompat.getColor(activity, ColorRes.itemBackground));
            drawable.setCornerRadius(DensityUtil.dp2px(activity, 5));
            icon.setBackground(drawable);
            icon.setColorFilter(ContextCompat.getColor(activity, ColorRes.itemIcon));
        }

        public void bind(int position) {
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            callback.onItemClick(position, null);
        }

        public void refreshCheckState() {
            // Outline only when the callback reports the none item selected.
            if (callback.isNullSelected()) {
                ((FrameLayout) itemView).setForeground(selectedForeground);
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }

    }

}
