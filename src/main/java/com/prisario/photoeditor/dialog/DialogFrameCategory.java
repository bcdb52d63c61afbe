/*
 * Shows a bottom-sheet grid of frames for one frame type and lets the user pick one, downloading
 * and unzipping remote frames on demand. show() supplies the current frame, the type title and the
 * list; FrameAdapter binds each item through FrameHolder, which fills in the frame's download,
 * save and unzip paths, picks a local or remote preview and reflects the DownloadManager state. A
 * tap either selects the frame (dismiss, then FrameSelectedEvent) or starts a download with the
 * holder as listener, optionally with a DialogFrameDownload kept in the shared dialogDownload
 * field to which the holder forwards download events. Every dismiss through this class posts
 * FrameCategoryClosedEvent first.
 */
package com.prisario.photoeditor.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseBottomSheetDialog;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.FeatureFlags;
import com.prisario.photoeditor.model.download.DownloadCache;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.utils.LocalizedNames;
import com.prisario.photoeditor.utils.ZipUtils;
import com.prisario.photoeditor.view.editor.frame.FrameDrawables;
import com.lb.library.MainThreadExecutor;
import com.lb.library.NetworkUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.DensityUtil;
import com.lb.library.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import statistics.CameraStatistics;
import download.DownloadListener;

import java.util.List;

import app.resources.DrawableRes;
import resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringRes;

import event.FrameCategoryClosedEvent;
import event.FrameSelectedEvent;

import decoration.EdgeSpacingDecoration;

public class DialogFrameCategory extends BaseBottomSheetDialog implements View.OnClickListener {
    private RecyclerView recyclerView;
    private FrameAdapter frameAdapter;
    private TextView tvTitle;
    private FrameBean.Frame currentFrame;

    /**
     * One field shared by every holder: it keeps only the most recently opened download dialog,
     * and each holder forwards events to it only when the event path matches its own frame.
     */
    private DialogFrameDownload dialogDownload;
    /**
     * Foreground drawn over the item whose frame equals currentFrame.
     */
    private Drawable drawable;

    public DialogFrameCategory(Context context) {
        super(context);
    }

    @Override
    protected void bindView(View root) {
        root.findViewById(ResourceIds.dialog_dismiss).setOnClickListener(this);
        tvTitle = root.findViewById(ResourceIds.dialog_load);
        recyclerView = root.findViewById(ResourceIds.recycler_view);
        // Three columns on tablets and two elsewhere, with 8 dp edge spacing between cells.
        int spanCount = ScreenUtil.isTablet(mActivity) ? 3 : 2;
        int sapa = DensityUtil.dpToPx(mActivity, 8.0F);
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(sapa));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, spanCount));
        frameAdapter = new FrameAdapter(mActivity);
        recyclerView.setAdapter(frameAdapter);
        drawable = ContextCompat.getDrawable(mActivity, DrawableRes.drawableFrameSelected);
    }

    @Override
    public void dismiss() {
        // Posted before super.dismiss(), so on selection the closed event always precedes
        // FrameSelectedEvent.
        EventBus.getDefault().post(new FrameCategoryClosedEvent());
        super.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.layout_frame_category;
    }

    @Override
    protected int getBackgroundRadius() {
        return DensityUtil.dpToPx(mActivity, 16.0F);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Needs bindView to have run first, because tvTitle, recyclerView and frameAdapter are set
     * there. The list is swapped and the grid scrolled to the top before the sheet is shown, so a
     * reopened sheet starts at the first item.
     */
    public void show(FrameBean.Frame currentFrame, FrameBean.Type type, List<FrameBean.Frame> frames) {
        this.currentFrame = currentFrame;
        tvTitle.setText(LocalizedNames.getTypeName(mActivity, type.getType()));
        recyclerView.scrollToPosition(0);
        frameAdapter.setFrames(frames);
        super.show();
    }

    @Override
    protected int getHeight() {
        // Leaves 56 dp of the screen uncovered, e.g. a 2000 px screen at density 3 gives 2000 -
        // 168 = 1832 px.
        return ScreenUtil.getScreenHeight(mActivity) - DensityUtil.dpToPx(mActivity, 56.0F);
    }

    private class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView ivPreview;
        private FrameBean.Frame frame;
        private DownloadProgressView downloadProgressView;

        public FrameHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(ResourceIds.iv_frame_preview);
            downloadProgressView = itemView.findViewById(ResourceIds.frame_download_progress);
            itemView.setOnClickListener(this);
        }

        /**
         * Writes the derived paths into the frame entity itself, so onClick, refreshCheckState and
         * the download callbacks all read the same values later.
         */
        public void bind(FrameBean.Frame entity) {
            frame = entity;
            if (FrameDrawables.isBuiltInFrame(entity)) {
                GlideImageUtils.loadUrlDefault(mActivity, DownloadPaths.remoteBaseUrl + frame.getPreview(), ivPreview);
            } else {
                // The save path and the unzip path both sit in the download directory and are
                // named from the download url through FileUtils.getFileName with flag true and
                // false.
                frame.setDownloadPath(DownloadPaths.remoteBaseUrl + frame.getFrame());
                String downloadDirAbsolutePath = DownloadPaths.downloadDir;
                frame.setSavePath(downloadDirAbsolutePath + FileUtils.getFileName(frame.getDownloadPath(), true));
                frame.setUnzipPath(downloadDirAbsolutePath + FileUtils.getFileName(frame.getDownloadPath(), false));
                // In state 3 the local "/preview" file from the unzip directory is used when that
                // directory exists. Otherwise the remote preview is shown and the archive is
                // unzipped from the save path.
                if (DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath()) == 3) {
                    if (FileUtils.isPathExists(frame.getUnzipPath())) {
                        GlideImageUtils.loadUrlWithPlaceholder(mActivity, frame.getUnzipPath() + "/preview", ivPreview);
                    } else {
                        GlideImageUtils.loadUrlDefault(mActivity, DownloadPaths.remoteBaseUrl + frame.getPreview(), ivPreview);
                        ZipUtils.unzip(frame.getSavePath(), frame.getUnzipPath());
                    }
                } else {
                    GlideImageUtils.loadUrlDefault(mActivity, DownloadPaths.remoteBaseUrl + frame.getPreview(), ivPreview);
                }
            }
            refreshCheckState();
        }

        /**
         * Built-in frames skip every download check and are selected at once. For downloadable
         * frames, state 1 or 2 ignores the tap, state 0 starts a download and returns without
         * selecting, and any other state selects only if ZipUtils.ensureUnzipped returns true.
         */
        @Override
        public void onClick(View v) {
            if (frame != null && !FrameDrawables.isBuiltInFrame(frame)) {
                int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                if (state == 2 || state == 1) {
                    return;
                } else if (state == 0) {
                    if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                        // With no network the download is not started, and the state stays as it
                        // was.
                        ToastUtils.showToast(mActivity, StringRes.stringNoNetwork, 500);
                        return;
                    }
                    // Sets state 1 on the progress view before the manager's first callback, so
                    // the item reacts to the tap immediately.
                    downloadProgressView.setState(1);
                    // This holder is the listener, so a holder rebound to another frame filters
                    // callbacks by comparing download paths.
                    DownloadManager.startDownload(frame.getDownloadPath(), frame.getSavePath(), true, this);
                    if (FeatureFlags.frameDownloadDialogEnabled) {
                        dialogDownload = DialogFrameDownload.create(frame);
                        dialogDownload.show(mActivity.getSupportFragmentManager(), dialogDownload.getTag());
                    }
                    return;
                } else if (!ZipUtils.ensureUnzipped(frame.getSavePath(), frame.getUnzipPath())) {
                    return;
                }
            }
            dismiss();
            EventBus.getDefault().post(new FrameSelectedEvent(frame));
        }

        @Override
        public void onDownloadStart(String path) {
            // The path check drops events for a frame this recycled holder no longer shows.
            if (frame != null && frame.getDownloadPath() != null && frame.getDownloadPath().equals(path)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0.0F);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(path);
                }
            }
        }

        @Override
        public void onDownloadProgress(String path, long downLoadSize, long totalSize) {
            if (frame != null && frame.getDownloadPath() != null && frame.getDownloadPath().equals(path)) {
                downloadProgressView.setState(2);
                // Progress is a 0..1 fraction here, e.g. 300 of 1200 bytes gives 0.25, unlike the
                // scaled int used by the dialog.
                downloadProgressView.setProgress((float) downLoadSize / totalSize);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(path, downLoadSize, totalSize);
                }

            }
        }

        @Override
        public void onDownloadEnd(String path, int result) {
            if (frame != null && frame.getDownloadPath() != null && frame.getDownloadPath().equals(path)) {
                // Result 2 resets the item to state 0 and shows the failure message; result 0
                // marks state 3 and unzips; any other result only resets to state 0.
                if (result == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadFailed(mActivity);
                } else if (result == 0) {
                    downloadProgressView.setState(3);
                    // Captured in a local variable because the holder may be rebound to another
                    // frame before the unzip finishes.
                    final FrameBean.Frame downloadedFrame = frame;
                    ZipUtils.unzipWithCallback(frame.getSavePath(), frame.getUnzipPath(), new ZipUtils.UnzipCallback() {
                        @Override
                        public void onUnzipped() {
                            // The unzip callback may arrive off the main thread, so the dismiss
                            // and event are posted to it. Auto-select happens only in an editor
                            // activity and only when the cache marks the archive (a file path,
                            // not the url) as downloaded.
                            if (mActivity instanceof BaseEditorActivity && DownloadCache.getInstance().isDownloaded(downloadedFrame.getSavePath())) {
                                MainThreadExecutor.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismiss();
                                        EventBus.getDefault().post(new FrameSelectedEvent(downloadedFrame));
                                    }
                                });
                            }
                        }
                    });
                } else {
                    downloadProgressView.setState(0);
                }
                // Forwarded after the item is updated, so the dialog sees every result, failures
                // included, and closes or starts its timer.
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadEnd(path, result);
                }
            }
        }

        /**
         * Runs from bind and from payload-only rebinds. For downloadable frames it syncs the
         * progress view with DownloadManager and registers this holder with CameraStatistics under
         * the download path.
         */
        public void refreshCheckState() {
            int visible = View.GONE;
            if (!FrameDrawables.isBuiltInFrame(frame)) {
                int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                downloadProgressView.setState(state);
                CameraStatistics.register(frame.getDownloadPath(), this);
                if (state != 3) {
                    visible = View.VISIBLE;
                }
            }
            // The progress view stays visible in every state except 3, and built-in frames never
            // show it.
            downloadProgressView.setVisibility(visible);
            ((FrameLayout) itemView).setForeground(frame.equals(currentFrame) ? drawable : null);
        }
    }

    private class FrameAdapter extends RecyclerView.Adapter<FrameHolder> {
        private LayoutInflater inflater;
        private List<FrameBean.Frame> frames;

        public FrameAdapter(Activity activity) {
            this.inflater = activity.getLayoutInflater();
        }

        @Override
        public int getItemCount() {
            return frames == null ? 0 : frames.size();
        }

        @Override
        public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FrameHolder(inflater.inflate(LayoutIds.layout_frame_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FrameHolder holder, int position) {
            holder.bind(frames.get(position));
        }

        /**
         * A non-empty payload only refreshes the download state and selection mark, without
         * reloading the preview. An empty payload falls back to a full bind through the
         * two-argument onBindViewHolder.
         */
        @Override
        public void onBindViewHolder(@NonNull FrameHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        /**
         * Keeps the given list and rebinds everything, and getItemCount reports 0 while no list is
         * set.
         */
        public void setFrames(List<FrameBean.Frame> frames) {
            this.frames = frames;
            notifyDataSetChanged();
        }
    }
}
