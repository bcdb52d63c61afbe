/*
 * Lists bitmap pen styles as thumbnails and reports a chosen style to a DrawBitmapSelectListener,
 * which also says which style is checked. Some styles are bundled under AppStorage.basePath and
 * some are fetched as zip archives. Each holder keeps the style it last bound. Taps on
 * downloadable styles first go through DownloadManager, either starting a download or making sure
 * the archive is unzipped; only then is the style passed to the listener. The holder is also the
 * DownloadListener for its style's URL: it updates its progress view and unzips when a download
 * ends. refreshCheckStates sends a "check" payload so rows redraw only the outline and download
 * indicator.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.AppStorage;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.utils.ZipUtils;
import com.prisario.photoeditor.view.draw.BitmapPenStyle;
import com.prisario.gallery.view.square.SquareFrameLayout;
import com.lb.library.DensityUtil;
import com.lb.library.NetworkUtils;
import com.lb.library.ToastUtils;

import statistics.CameraStatistics;
import download.DownloadListener;

import java.util.List;

public class DrawBitmapAdapter extends RecyclerView.Adapter<DrawBitmapAdapter.BitmapHolder> {

    private AppCompatActivity activity;
    private List<BitmapPenStyle> styles;
    private GradientDrawable checkForeground;
    private DrawBitmapSelectListener listener;

    public DrawBitmapAdapter(AppCompatActivity activity, List<BitmapPenStyle> styles, DrawBitmapSelectListener listener) {
        this.activity = activity;
        this.styles = styles;
        this.listener = listener;
        checkForeground = new GradientDrawable();
        checkForeground.setStroke(DensityUtil.dp2px(activity, 2.0F), ContextCompat.getColor(activity, ColorRes.checkStroke));
        checkForeground.setCornerRadius(DensityUtil.dp2px(activity, 4.0F));
    }

    public interface DrawBitmapSelectListener {
        BitmapPenStyle getSelectedStyle();

        void onStyleSelected(BitmapPenStyle style);
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    public void refreshCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(BitmapHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BitmapHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public BitmapHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BitmapHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.itemDrawBitmap, viewGroup, false));
    }

    class BitmapHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private SquareFrameLayout frameLayout;
        private ImageView thumb;
        private DownloadProgressView downloadProgressView;
        /**
         * This is the style from the last bind; the click handler, download callbacks and check
         * refresh all read this field rather than a position.
         */
        private BitmapPenStyle bitmapPenStyle;

        public BitmapHolder(View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(ResourceIds.frameLayout);
            thumb = itemView.findViewById(ResourceIds.thumb);
            downloadProgressView = itemView.findViewById(ResourceIds.downloadProgress);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            bitmapPenStyle = styles.get(position);
            // For downloadable styles, the thumbnail is loaded from the remote base URL until
            // DownloadManager reports state 3. Once it is 3, the unpacked folder's icon is used if
            // that folder exists.
            if (bitmapPenStyle.isDownload()) {
                int downloadState = DownloadManager.getState(bitmapPenStyle.getUrl(), bitmapPenStyle.getSavePath());
                if (downloadState != 3) {
                    GlideImageUtils.loadUrlImage(activity, DownloadPaths.baseUrl + bitmapPenStyle.getThumb(), thumb, 5);
                } else if (!FileUtils.exists(bitmapPenStyle.getPath())) {
                    // downloaded but not unpacked yet: show the remote thumb and unzip
                    GlideImageUtils.loadUrlImage(activity, DownloadPaths.baseUrl + bitmapPenStyle.getThumb(), thumb, 5);
                    ZipUtils.unzip(bitmapPenStyle.getSavePath(), bitmapPenStyle.getPath());
                } else {
                    GlideImageUtils.loadImage(activity, bitmapPenStyle.getPath().concat("/icon"), thumb, 5);
                }
            } else {
                // Bundled styles store a path relative to AppStorage.basePath, with the icon
                // inside that folder.
                GlideImageUtils.loadImage(activity, AppStorage.basePath.concat(bitmapPenStyle.getPath()).concat("/icon"), thumb, 5);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            if (bitmapPenStyle.isDownload()) {
                int downloadState = DownloadManager.getState(bitmapPenStyle.getUrl(), bitmapPenStyle.getSavePath());
                // States 1 and 2 leave the tap with no effect, so repeated taps in those states
                // start nothing.
                if (downloadState == 2 || downloadState == 1) {
                    return;
                }
                // State 0 starts a download with this holder as its listener and returns without
                // selecting, so selection needs a later tap.
                if (downloadState == 0) {
                    // Without a connection, a short toast is shown and nothing else changes.
                    if (!NetworkUtils.isConnected(activity)) {
                        ToastUtils.show(activity, StringRes.networkUnavailable, 500);
                        return;
                    }
                    downloadProgressView.setState(1);
                    DownloadManager.startDownload(bitmapPenStyle.getUrl(), bitmapPenStyle.getSavePath(), true, this);
                    return;
                } else if (!ZipUtils.ensureUnzipped(bitmapPenStyle.getSavePath(), bitmapPenStyle.getPath())) {
                    return;
                }
            }
            listener.onStyleSelected(bitmapPenStyle);
            // This calls the adapter's refreshCheckStates so the outline also leaves the
            // previously selected row.
            refreshCheckStates();
        }

        @Override
        public void onDownloadStart(String url) {
            // Holders are recycled, so a callback may arrive for a URL this holder no longer
            // shows. The URL check keeps another style's progress off this view.
            if (bitmapPenStyle != null && bitmapPenStyle.getUrl() != null && bitmapPenStyle.getUrl().equals(url)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadProgress(String url, long downloadSize, long length) {
            if (bitmapPenStyle != null && bitmapPenStyle.getUrl() != null && bitmapPenStyle.getUrl().equals(url)) {
                downloadProgressView.setState(2);
                // Progress is the downloaded fraction, e.g. 250 of 1000 bytes gives 0.25.
                downloadProgressView.setProgress(downloadSize / (float) length);
            }
        }

        @Override
        public void onDownloadEnd(String url, int state) {
            if (bitmapPenStyle != null && bitmapPenStyle.getUrl() != null && bitmapPenStyle.getUrl().equals(url)) {
                // An end state of 2 resets the view to 0 and shows the failure message. State 0
                // sets the view to 3 and unzips into the style's path. Any other state resets the
                // view to 0.
                if (state == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadFailure(activity);
                } else if (state == 0) {
                    downloadProgressView.setState(3);
                    ZipUtils.unzip(bitmapPenStyle.getSavePath(), bitmapPenStyle.getPath());
                } else {
                    downloadProgressView.setState(0);
                }
            }
        }

        public void refreshCheckState(int index) {
            if (bitmapPenStyle.isDownload()) {
                int downloadState = DownloadManager.getState(bitmapPenStyle.getUrl(), bitmapPenStyle.getSavePath());
                downloadProgressView.setState(downloadState);
                // The holder registers itself for the current style's URL on every check refresh,
                // not only when a download is started from a click.
                CameraStatistics.registerListener(bitmapPenStyle.getUrl(), BitmapHolder.this);
                // The progress view is hidden only at state 3; every other state keeps it visible.
                downloadProgressView.setVisibility(downloadState == 3 ? View.GONE : View.VISIBLE);
            } else {
                downloadProgressView.setVisibility(View.GONE);
            }
            // Selection is decided by equals against the listener's style, not by position.
            frameLayout.setForeground(bitmapPenStyle.equals(listener.getSelectedStyle()) ? checkForeground : null);
        }
    }
}
