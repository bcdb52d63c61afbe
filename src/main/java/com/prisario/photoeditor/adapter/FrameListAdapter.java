/*
 * Shows frame types as a vertical list in which each type gets a title row and a horizontal row of
 * its frames, built from the FrameBean given to setFrameBean. Tapping a title opens a category
 * dialog for that type. Tapping a frame either hands it to the FrameSelectListener or, for a
 * non-local frame not yet fetched, starts a download whose progress, end state and unzip are
 * reported back to that item's holder. The listener is the shared source of the current selection,
 * and refreshCheckStates pushes a "check" payload down through each row's inner adapter so that
 * only foregrounds and download badges are redrawn.
 */
package com.prisario.photoeditor.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.dialog.DialogFrameCategory;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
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
import com.lb.library.DensityUtil;
import com.lb.library.MainThreadExecutor;
import com.lb.library.NetworkUtils;
import com.lb.library.ToastUtils;

import java.util.List;

import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import statistics.CameraStatistics;
import download.DownloadListener;

import decoration.SpaceItemDecoration;

/**
 * Outer adapter: even positions hold title holders and odd positions hold row holders, and both
 * index into the type list by position / 2.
 */
public class FrameListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private AppCompatActivity activity;
	private FrameSelectListener listener;
	/**
	 * Null until setFrameBean is called; while it is null the list has no items.
	 */
	private FrameBean frameBean;
	/**
	 * Created on the first title tap and then reused by every title row.
	 */
	private DialogFrameCategory categoryDialog;
	/**
	 * Shared by all frame holders and replaced on each started download when the flag is on, so
	 * callbacks forward to whichever dialog was created last, and only while it is visible.
	 */
	private DialogFrameDownload downloadDialog;
	/**
	 * Loaded once in the constructor and set as the foreground of any cell whose frame equals the
	 * listener's selected frame.
	 */
	private Drawable checkedForeground;

	public FrameListAdapter(AppCompatActivity activity, FrameSelectListener listener) {
		this.activity = activity;
		this.listener = listener;
		checkedForeground = ContextCompat.getDrawable(activity, DrawableRes.selectedForeground);
	}

	// Each type takes two rows: a title row followed by a row of its frames
	@Override
	public int getItemCount() {
		// For example, 3 types give 6 positions: 0, 2 and 4 are titles, and 1, 3 and 5 are rows.
		return frameBean == null ? 0 : frameBean.getTypes().size() * 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The parity of the position picks the view type, 0 for titles and 1 for frame rows;
		// onCreateViewHolder and both bind methods rely on this mapping.
		return position % 2 == 0 ? 0 : 1;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == 0) {
			((FrameTitleHolder) holder).bind(position);
		} else {
			((FrameRowHolder) holder).bind(position);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
		// Without a payload the base call falls back to a full bind; a "check" payload only
		// refreshes row holders, because title rows show no selection.
		if (payloads.isEmpty()) {
			super.onBindViewHolder(holder, position, payloads);
		} else if (getItemViewType(position) == 1) {
			((FrameRowHolder) holder).refreshCheckState();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 0) {
			return new FrameTitleHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.frameTitleLayout, parent, false));
		}
		return new FrameRowHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.frameRowLayout, parent, false));
	}

	public void refreshCheckStates() {
		// Sends the "check" payload to every outer position, and the odd ones pass it on to their
		// inner adapter.
		notifyItemRangeChanged(0, getItemCount(), "check");
	}

	private class FrameTitleHolder extends RecyclerView.ViewHolder implements OnClickListener {

		private TextView tvTitle;
		private FrameBean.Type type;

		public FrameTitleHolder(View itemView) {
			super(itemView);
			tvTitle = itemView.findViewById(ResourceIds.frameTypeTitle);
			itemView.setOnClickListener(this);
		}

		public void bind(int position) {
			// Integer division maps both rows of a type to the same index; for example, positions
			// 4 and 5 both give type 2.
			type = frameBean.getTypes().get(position / 2);
			tvTitle.setText(LocalizedNames.getFrameTypeName(activity, type.getType()));
		}

		@Override
		public void onClick(View v) {
			if (categoryDialog == null) {
				categoryDialog = new DialogFrameCategory(activity);
			}
			// The guard stops a second show while the dialog is open; the dialog gets the current
			// selection, the tapped type and that type's frames.
			if (!categoryDialog.isShowing()) {
				categoryDialog.show(listener.getSelectedFrame(), type, FrameDrawables.getFramesOfType(frameBean, type.getType()));
			}
		}

	}

	private class FrameRowHolder extends RecyclerView.ViewHolder {

		private RecyclerView recyclerView;
		private FrameItemAdapter frameAdapter;
		private FrameBean.Type type;

		public FrameRowHolder(View itemView) {
			super(itemView);
			recyclerView = itemView.findViewById(ResourceIds.frameRecyclerView);
			// The inner list is set up once per holder with 8dp spacing and a horizontal layout;
			// rebinding only swaps the frame list.
			int space = DensityUtil.dipToPx(activity, 8.0f);
			recyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
			recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
			// The inner adapter lives as long as the holder, so a recycled row reuses it with the
			// list passed in by bind.
			frameAdapter = new FrameItemAdapter(activity);
			recyclerView.setAdapter(frameAdapter);
		}

		public void bind(int position) {
			type = frameBean.getTypes().get(position / 2);
			// setFrames calls notifyDataSetChanged, so every cell of the row is rebound.
			frameAdapter.setFrames(FrameDrawables.getFramesOfType(frameBean, type.getType()));
		}

		public void refreshCheckState() {
			frameAdapter.refreshCheckStates();
		}
	}

	/**
	 * Inner adapter for one type's frames; it keeps no selection itself and asks the outer
	 * listener on each refresh.
	 */
	private class FrameItemAdapter extends RecyclerView.Adapter<FrameHolder> {

		private List<FrameBean.Frame> frames;
		private LayoutInflater inflater;

		public FrameItemAdapter(Activity activity) {
			this.inflater = activity.getLayoutInflater();
		}

		public void setFrames(List<FrameBean.Frame> frames) {
			this.frames = frames;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return frames == null ? 0 : frames.size();
		}

		public void refreshCheckStates() {
			notifyItemRangeChanged(0, getItemCount(), "check");
		}

		@Override
		public void onBindViewHolder(FrameHolder holder, int position) {
			holder.bind(frames.get(position));
		}

		@Override
		public void onBindViewHolder(FrameHolder holder, int position, List<Object> payloads) {
			if (payloads.isEmpty()) {
				super.onBindViewHolder(holder, position, payloads);
			} else {
				// Any payload leads only to the check refresh, so the preview is not reloaded.
				holder.refreshCheckState();
			}
		}

		@Override
		public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new FrameHolder(inflater.inflate(ResourceIdsPrimary.frameItemLayout, parent, false));
		}
	}

	/**
	 * One frame cell; it also serves as the download listener for its own frame.
	 */
	private class FrameHolder extends RecyclerView.ViewHolder implements OnClickListener, DownloadListener {

		private ImageView ivPreview;
		private DownloadProgressView downloadProgressView;
		private FrameBean.Frame frame;

		public FrameHolder(View itemView) {
			super(itemView);
			this.ivPreview = itemView.findViewById(ResourceIds.framePreview);
			this.downloadProgressView = itemView.findViewById(ResourceIds.downloadProgressView);
			itemView.setOnClickListener(this);
		}

		public void bind(FrameBean.Frame frame) {
			this.frame = frame;

			// Local frames load their preview from the base url plus the preview path and need no
			// download paths.
			if (FrameDrawables.isLocal(frame)) {
				GlideImageUtils.loadUrlDefault(activity, DownloadPaths.baseUrl + frame.getPreview(), ivPreview);
			} else {
				// The download, save and unzip paths are derived again on every bind; save and
				// unzip paths both sit in the local directory and differ only in the flag passed
				// to getFileName.
				frame.setDownloadPath(DownloadPaths.baseUrl + frame.getFrame());
				frame.setSavePath(DownloadPaths.localDir + FileUtils.getFileName(frame.getDownloadPath(), true));
				frame.setUnzipPath(DownloadPaths.localDir + FileUtils.getFileName(frame.getDownloadPath(), false));
				// Status 3 is the only case that uses the archive on disk: the unzipped preview is
				// shown if its folder exists, otherwise the remote preview is shown while the
				// saved archive is unzipped.
				if (DownloadManager.getStatus(frame.getDownloadPath(), frame.getSavePath()) == 3) {
					if (FileUtils.isPathExists(frame.getUnzipPath())) {
						GlideImageUtils.loadUrlWithPlaceholder(activity, frame.getUnzipPath().concat("/preview"), ivPreview);
					} else {
						GlideImageUtils.loadUrlDefault(activity, DownloadPaths.baseUrl + frame.getPreview(), ivPreview);
						// Once this unzip has produced the folder, later binds take the branch
						// above and show the local preview.
						ZipUtils.unzip(frame.getSavePath(), frame.getUnzipPath());
					}
				} else {
					GlideImageUtils.loadUrlDefault(activity, DownloadPaths.baseUrl + frame.getPreview(), ivPreview);
				}
			}

			// For non-local frames this also registers the holder for download callbacks on its
			// path.
			refreshCheckState();
		}

		@Override
		public void onClick(View v) {
			// Local frames need no download and go to the listener at once.
			if (frame == null || FrameDrawables.isLocal(frame)) {
				listener.onFrameSelected(frame);
				return;
			}

			// 0 starts a download, 1 and 2 ignore the click, any other status selects the unzipped frame
			final int status = DownloadManager.getStatus(frame.getDownloadPath(), frame.getSavePath());
			if (status == 2 || status == 1) {
				return;
			}
			if (status == 0) {
				// Without network only a short toast appears and the download status is left as it
				// was.
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					ToastUtils.show(activity, StringRes.networkError, 500);
				} else {
					// The badge moves to state 1 at once; onDownloadStart later sets it to 2, and
					// onDownloadProgress keeps it at 2.
					downloadProgressView.setState(1);
					DownloadManager.startDownload(frame.getDownloadPath(), frame.getSavePath(), true, this);
					if (FeatureFlags.showDownloadDialog) {
						// Stored in the shared field so the download callbacks can forward start,
						// progress and end to it while it is visible.
						downloadDialog = DialogFrameDownload.create(frame);
						downloadDialog.show(activity.getSupportFragmentManager(), downloadDialog.getTag());
					}
				}
			} else {
				// A downloaded archive that has not been unzipped yet ignores the tap, since
				// selection needs the unzipped folder.
				if (!ZipUtils.isUnzipReady(frame.getSavePath(), frame.getUnzipPath())) {
					return;
				}
				listener.onFrameSelected(frame);
			}
		}

		@Override
		public void onDownloadStart(String path) {
			// Callbacks for other paths are dropped because a recycled holder may now show a
			// different frame.
			if (frame == null || frame.getDownloadPath() == null || !frame.getDownloadPath().equals(path)) {
				return;
			}
			downloadProgressView.setState(2);
			downloadProgressView.setProgress(0);
			if (downloadDialog != null && downloadDialog.isVisible()) {
				downloadDialog.onDownloadStart(path);
			}
		}

		@Override
		public void onDownloadProgress(String path, long cur, long total) {
			if (frame == null || frame.getDownloadPath() == null || !frame.getDownloadPath().equals(path)) {
				return;
			}
			downloadProgressView.setState(2);
			// Progress is the fraction cur / total; for example, 512 of 2048 bytes gives 0.25.
			downloadProgressView.setProgress((float) cur / total);
			if (downloadDialog != null && downloadDialog.isVisible()) {
				downloadDialog.onDownloadProgress(path, cur, total);
			}
		}

		@Override
		public void onDownloadEnd(String path, int state) {
			if (frame == null || frame.getDownloadPath() == null || !frame.getDownloadPath().equals(path)) {
				return;
			}
			// End state 2 resets the badge and shows the failure message, state 0 unzips in the
			// background, and any other state only resets the badge.
			if (state == 2) {
				downloadProgressView.setState(0);
				DownloadManager.showDownloadFailed(activity);
			} else if (state == 0) {
				downloadProgressView.setState(3);
				// The frame is captured in a final local because the holder's field may point at
				// another frame by the time the unzip completes.
				final FrameBean.Frame downloadedFrame = frame;
				ZipUtils.unzipAsync(downloadedFrame.getSavePath(), downloadedFrame.getUnzipPath(), new ZipUtils.UnzipCallback() {
					@Override
					public void onComplete() {
						// Selection after unzip is posted to the main thread, and only while the
						// archive is in the download cache (which holds file paths, not urls) and
						// the activity is an editor.
						if (activity instanceof BaseEditorActivity && DownloadCache.getInstance().contains(downloadedFrame.getSavePath())) {
							MainThreadExecutor.getInstance().post(new Runnable() {
								@Override
								public void run() {
									listener.onFrameSelected(downloadedFrame);
								}
							});
						}
					}
				});
			} else {
				downloadProgressView.setState(0);
			}
			// The dialog is told about every end state, after the badge has been updated.
			if (downloadDialog != null && downloadDialog.isVisible()) {
				downloadDialog.onDownloadEnd(path, state);
			}
		}

		public void refreshCheckState() {
			// Non-local frames take their badge state from the download status, and the badge is
			// hidden only at status 3; local frames never show it.
			boolean isLocal = FrameDrawables.isLocal(frame);
			if (!isLocal) {
				int status = DownloadManager.getStatus(frame.getDownloadPath(), frame.getSavePath());
				downloadProgressView.setState(status);
				CameraStatistics.registerListener(frame.getDownloadPath(), this);
				downloadProgressView.setVisibility(status == 3 ? View.GONE : View.VISIBLE);
			} else {
				downloadProgressView.setVisibility(View.GONE);
			}

			// Selection is decided by equals against the listener's frame, and every cell that
			// does not match has its foreground cleared.
			if (frame.equals(listener.getSelectedFrame())) {
				((FrameLayout) itemView).setForeground(checkedForeground);
			} else {
				((FrameLayout) itemView).setForeground(null);
			}
		}

	}

	/**
	 * Replacing the bean redraws the whole list, including the titles and every row's frames.
	 */
	public void setFrameBean(FrameBean frameBean) {
		this.frameBean = frameBean;
		notifyDataSetChanged();
	}

	/**
	 * Implemented by the host, which receives chosen frames and reports the selection used by the
	 * dialog and by the check states.
	 */
	public interface FrameSelectListener {
		void onFrameSelected(FrameBean.Frame frame);

		FrameBean.Frame getSelectedFrame();
	}
}
