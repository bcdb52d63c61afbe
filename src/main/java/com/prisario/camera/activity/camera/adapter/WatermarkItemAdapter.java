/*
 * Lists the watermarks of one WatermarkGroup as thumbnails, working with a WatermarkPagerAdapter
 * host that holds the current watermark, the selected position and the view pager. On bind, each
 * row reads its download state from WatermarkLoader and registers as download listener for its zip
 * URL. A tap on a state-0 item checks the network, selects it on the host, stores the previous
 * position under the URL and starts the download. On a successful end the zip is unzipped in the
 * background, with that stored position passed to WatermarkUnzipper together with the listener. A
 * tap on a finished item unzips it if its folder is missing, or else selects it directly.
 */
package com.prisario.camera.activity.camera.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.camera.watermarks.Watermark;
import com.prisario.camera.watermarks.WatermarkGroup;
import com.prisario.camera.watermarks.WatermarkLoader;
import com.prisario.camera.watermarks.WatermarkUnzipper;
import com.lb.library.DebugConfig;
import com.lb.library.FileUtils;
import com.lb.library.NetworkUtils;
import com.lb.library.ToastUtils;

import download.DownloadListener;

import hd.photo.video.selfie.camera.R;

import java.util.List;

public class WatermarkItemAdapter
    extends RecyclerView.Adapter<WatermarkItemAdapter.WatermarkHolder> {
  /**
   * Selection state shared across pages: current watermark, selected position and the view pager.
   */
  private final WatermarkPagerAdapter host;
  private final Activity activity;
  /**
   * Taken from the group once at construction; the adapter never replaces it.
   */
  private final List<Watermark> watermarks;
  private WatermarkItemAdapter.OnWatermarkItemSelectedListener listener;

  public WatermarkItemAdapter(WatermarkGroup watermarkGroup, Activity activity,
      WatermarkPagerAdapter host) {
    this.watermarks = watermarkGroup.getWatermarks();
    this.activity = activity;
    this.host = host;
  }

  @Override
  public int getItemCount() {
    return watermarks == null ? 0 : watermarks.size();
  }

  @Override
  public void onBindViewHolder(WatermarkItemAdapter.WatermarkHolder holder, int position,
      List<Object> payloads) {
    if (payloads.isEmpty()) {
      // An empty payload falls through to the two-argument bind.
      super.onBindViewHolder(holder, position, payloads);
    } else {
      // A payload only redraws the selection border.
      holder.setUpBorder();
    }
  }

  @Override
  public WatermarkItemAdapter
      .WatermarkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new WatermarkItemAdapter.WatermarkHolder(LayoutInflater.from(activity).inflate(R.layout.water_mark_item_view, parent, false));
  }

  @Override
  public void onBindViewHolder(WatermarkItemAdapter.WatermarkHolder holder, int position) {
    holder.bindView(watermarks.get(position));
  }

  public void setOnWatermarkItemSelectedListener(
      WatermarkItemAdapter.OnWatermarkItemSelectedListener listener) {
    this.listener = listener;
  }

  public interface OnWatermarkItemSelectedListener {
    void onWatermarkItemSelected(Watermark watermark);

    void unziped(String watermarkDir, int loadedPosition);
  }

  public class WatermarkHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
    private final AppCompatImageView thumbView;
    private final DownloadProgressView mDownloadProgressView;
    private Watermark watermark;

    public WatermarkHolder(View itemView) {
      super(itemView);
      thumbView = itemView.findViewById(R.id.image_view);
      mDownloadProgressView = itemView.findViewById(R.id.watermark_progress);
      itemView.setOnClickListener(this);
    }

    public void bindView(Watermark watermark) {
      this.watermark = watermark;
      Glide.with(activity.getApplicationContext())
          .load(watermark.getThumbUrl())
          .placeholder(R.drawable.watermark_default_icon)
          .into(thumbView);
      // The state is read before this holder is bound as listener, then shown on the progress
      // view.
      int state = WatermarkLoader.queryWatermarkState(watermark.getZipUrl(), "watermark");
      WatermarkLoader.bindDownloadListener(watermark.getZipUrl(), "watermark", this);
      mDownloadProgressView.setState(state);
      setUpBorder();
    }

    @Override
    public void onClick(View v) {
      String downloadUrl = watermark.getZipUrl();
      int state = WatermarkLoader.queryWatermarkState(downloadUrl, "watermark");
      // States 1 and 2, which the download callbacks set while loading, ignore taps.
      if (state != 2 && state != 1) {
        // targetIndex is the pager's current page; preIndex is the host's previously selected
        // position, used after selection or unzip.
        int targetIndex = host.getBottomOverlay().getWatermarkViewPager().getCurrentItem();
        int preIndex = host.getSelectedPosition();
        if (state == 0) {
          // With no network the tap shows a toast and returns without selecting anything.
          if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, R.string.p_network_request_exception, 0);
            return;
          } else {
            host.selectWatermark(watermark, targetIndex);
            String url = downloadUrl;
            // Stores preIndex under the URL so that onDownloadEnd can take it back for the
            // unzipper.
            WatermarkLoader.putPendingValue(url, preIndex);
            mDownloadProgressView.setState(1);
            WatermarkLoader.startDownload(downloadUrl, "watermark", this);
          }
        } else {
          // Any other state selects the watermark on the host right away.
          host.setCurrentWatermark(watermark);
          host.setSelectedPosition(targetIndex);
          // The target folder is the watermark dir plus "/mark" and the id, e.g. id 12 gives
          // ".../mark12".
          String dirPath = WatermarkLoader.getWatermarkDir()
              + "/mark"
              + watermark.getWatermarkId();
          // If the folder is missing, the page is kept on the watermark and the zip is unzipped in
          // the background; otherwise the listener, which must be set, is notified and the host
          // refreshes with preIndex.
          if (!FileUtils.exists(dirPath)) {
            watermark.setIndex(targetIndex);
            WatermarkUnzipper.unzipInBackground(WatermarkLoader.getItemPath(watermark), dirPath, listener, preIndex);
          } else {
            listener.onWatermarkItemSelected(watermark);
            host.refreshSelection(preIndex);
          }
          if (DebugConfig.debug) {
            ToastUtils.showDebugId(activity, "" + watermark.getWatermarkId());
          }
        }
      }
    }

    @Override
    public void onDownloadStart(String name) {
      // Events are matched by a name ending with this row's zip URL, because the holder may since
      // have been rebound to another watermark.
      if (name != null && watermark != null && name.endsWith(watermark.getZipUrl())) {
        mDownloadProgressView.setState(2);
        mDownloadProgressView.setProgress(0f);
      }
    }

    @Override
    public void onDownloadProgress(String name, long loadedSize, long totalSize) {
      if (name != null && watermark != null && name.endsWith(watermark.getZipUrl())) {
        mDownloadProgressView.setState(2);
        // Fraction from 0 to 1, e.g. 512 of 2048 bytes gives 0.25; a totalSize of 0 yields NaN or
        // infinity from float division.
        mDownloadProgressView.setProgress((loadedSize / (float) totalSize));
      }
    }

    @Override
    public void onDownloadEnd(String name, int state) {
      if (name != null && watermark != null && name.endsWith(watermark.getZipUrl())) {
        // Only end state 0 counts as success; any other state resets the view to 0.
        if (state == 2 || state != 0) {
          mDownloadProgressView.setState(0);
        } else {
          mDownloadProgressView.setState(3);
          String absolutePath = WatermarkLoader.getItemPath(watermark);
          // Takes the position stored at tap time; this path unzips into the watermark root dir
          // rather than a "mark" subfolder.
          int index = WatermarkLoader.takePendingValue(watermark.getZipUrl());
          WatermarkUnzipper.unzipInBackground(absolutePath, WatermarkLoader.getWatermarkDir(), listener, index);
        }
      }
    }

    public void setUpBorder() {
      // Compares by identity with the host's current watermark; a match gets the sticker-selected
      // foreground and others get none. itemView must be a FrameLayout.
      Drawable drawable = watermark == host.getCurrentWatermark() ? ContextCompat.getDrawable(activity, R.drawable.shape_sticker_selected) : null;
      ((FrameLayout) itemView).setForeground(drawable);
    }
  }
}
