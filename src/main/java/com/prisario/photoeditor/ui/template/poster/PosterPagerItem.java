/*
 * Shows one template type as a grid of previews, each cell with a download progress view and a
 * highlight for the template the PosterFragment is using. Clicking a cell does one of two things:
 * it starts the download (and optionally a progress dialog), or, once the archive is unpacked,
 * passes the template to the fragment. Each holder is also the DownloadListener for its own
 * download. It ignores any callback whose path is not its current template's, because holders are
 * reused for other templates while downloads run. refreshData sends a "check" payload so cells
 * update their state and highlight without reloading previews.
 */
package com.prisario.photoeditor.ui.template.poster;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.dialog.DialogTemplateDownload;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.fragment.PosterFragment;
import com.prisario.photoeditor.manager.FeatureFlags;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.utils.ZipUtils;
import com.lb.library.DensityUtil;
import com.lb.library.NetworkUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtils;

import statistics.CameraStatistics;
import download.DownloadListener;

import java.util.List;

import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import decoration.EdgeSpacingDecoration;

public class PosterPagerItem extends BasePager {

    private List<TemplateBean.Template> templates;
    private TemplateAdapter adapter;
    private RecyclerView recyclerView;
    private PosterFragment fragment;
    private DialogTemplateDownload templateDialog;

    public PosterPagerItem(AppCompatActivity activity, PosterFragment fragment, List<TemplateBean.Template> templates) {
        super(activity);
        this.templates = templates;
        this.fragment = fragment;
        // initView must run first because it creates the adapter that initData fills.
        initView();
        initData();
    }

    private void initData() {
        adapter.setTemplates(templates);
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsPrimary.posterPagerLayout, null);
        recyclerView = mContentView.findViewById(ResourceIds.posterRecycler);
        // Six columns on tablets and four otherwise; the 4dp spacing below is converted to pixels
        // for the decoration.
        int spanCount = ScreenUtil.isTablet(mActivity) ? 6 : 4;
        int spa = DensityUtil.dpToPx(mActivity, 4.0f);
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(spa));
        GridLayoutManager manager = new GridLayoutManager(mActivity, spanCount);
        recyclerView.setLayoutManager(manager);
        adapter = new TemplateAdapter(mActivity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    public View getContentView() {
        return super.getContentView();
    }

    @Override
    public void refreshData() {
        adapter.refreshAllCheckStates();
    }

    /**
     * Holds the template list by reference and the single highlight drawable that every holder
     * sets as its foreground.
     */
    private class TemplateAdapter extends RecyclerView.Adapter<TemplateHolder> {

        private Drawable highlightDrawable;
        private List<TemplateBean.Template> templates;
        private LayoutInflater inflater;

        public TemplateAdapter(Activity activity) {
            inflater = activity.getLayoutInflater();
            highlightDrawable = ContextCompat.getDrawable(mActivity, DrawableRes.highlight);
        }

        private void refreshAllCheckStates() {
            // Every bound item gets the "check" payload, which the three-argument onBindViewHolder
            // turns into a state-only refresh.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            return templates == null ? 0 : templates.size();
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, int position) {
            TemplateBean.Template template = templates.get(position);
            holder.bind(template);
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, int position, List<Object> payloads) {
            // An empty payload list falls through to the two-argument bind for a full bind. Any
            // payload, whatever its value, only refreshes the check state of an already bound
            // holder, so mTemplate is set.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @Override
        public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TemplateHolder(inflater.inflate(ResourceIdsPrimary.posterItemLayout, parent, false));
        }

        public void setTemplates(List<TemplateBean.Template> models) {
            this.templates = models;
            notifyDataSetChanged();
        }
    }

    private class TemplateHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;
        private TemplateBean.Template mTemplate;
        private FrameLayout rootView;

        public TemplateHolder(View root) {
            super(root);
            // The click listener goes on the whole item view, while the highlight foreground goes
            // on the itemRoot frame.
            rootView = root.findViewById(ResourceIds.itemRoot);
            ivPreview = root.findViewById(ResourceIds.ivPreview);
            downloadProgressView = root.findViewById(ResourceIds.downloadProgress);
            root.setOnClickListener(this);
        }

        /**
         * Paths are rewritten on the template object on every bind. The download path is the
         * remote root plus the template name. The save and unzip paths both use that URL's file
         * name under the local root, differing only in the boolean passed to getFileName.
         */
        public void bind(TemplateBean.Template mTemplate) {
            this.mTemplate = mTemplate;
            mTemplate.setDownloadPath(DownloadPaths.remoteRoot + mTemplate.getTemplate());
            mTemplate.setSavePath(DownloadPaths.localRoot + FileUtils.getFileName(mTemplate.getDownloadPath(), true));
            mTemplate.setUnzipPath(DownloadPaths.localRoot + FileUtils.getFileName(mTemplate.getDownloadPath(), false));
            // The preview comes from the remote root plus the preview name, with an 8 corner
            // radius.
            GlideImageUtils.loadUrlWithRadius(mActivity, DownloadPaths.remoteRoot + mTemplate.getPreview(), ivPreview, 8);

            int state = DownloadManager.getDownloadState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            // 已下载但尚未解压时补做解压
            if (state == 3
                    && !FileUtils.isPathExists(mTemplate.getUnzipPath())) {
                // The unzip runs inside binding, on whichever thread binds the list.
                ZipUtils.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // State 0 starts a download and needs a network, while states 1 and 2 make clicks do
            // nothing. Any other state applies the template, but only if ensureUnzipped succeeds.
            int state = DownloadManager.getDownloadState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            if (state == 0) {
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    ToastUtils.showToast(mActivity, StringRes.networkUnavailable, 500);
                    return;
                }
                // The cell shows state 1 right away, before the manager sends any start callback.
                downloadProgressView.setState(1);
                // This holder is passed as the listener, so progress reaches whichever template
                // the holder shows when each callback arrives; the path checks below filter out
                // the rest.
                DownloadManager.startDownload(mTemplate.getDownloadPath(), mTemplate.getSavePath(), true, this);

                // The dialog is optional, and its reference stays on the holder so later callbacks
                // can be forwarded to it.
                if (FeatureFlags.templateDialogEnabled) {
                    templateDialog = DialogTemplateDownload.create(mTemplate);
                    templateDialog.show(mActivity.getSupportFragmentManager(), templateDialog.getTag());
                }

            } else if (state != 1 && state != 2
                    && ZipUtils.ensureUnzipped(mTemplate.getSavePath(), mTemplate.getUnzipPath())) {
                fragment.setTemplate(mTemplate);
                // All cells are refreshed so the highlight moves from the previous template to
                // this one.
                adapter.refreshAllCheckStates();
            }
        }

        @Override
        public void onDownloadStart(String path) {
            // Each callback acts only when the path matches the holder's current template, and
            // forwards to the dialog only while it is visible.
            if (mTemplate != null && mTemplate.getDownloadPath().equals(path)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0.0f);
                if (templateDialog != null && templateDialog.isVisible()) {
                    templateDialog.onDownloadStart(path);
                }
            }
        }

        @Override
        public void onDownloadEnd(String path, int result) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(path)) {
                // Result 2 resets the cell and shows the manager's error, and result 0 marks state
                // 3 and unzips at once. Any other result quietly resets the cell to state 0.
                if (result == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadError(mActivity);
                } else if (result == 0) {
                    downloadProgressView.setState(3);
                    ZipUtils.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
                } else {
                    downloadProgressView.setState(0);
                }

                if (templateDialog != null && templateDialog.isVisible()) {
                    templateDialog.onDownloadEnd(path, result);
                }
            }
        }

        @Override
        public void onDownloadProgress(String path, long current, long total) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(path)) {
                downloadProgressView.setState(2);
                // Progress is the fraction current/total, so 512 of 2048 bytes gives 0.25. A total
                // of 0 yields NaN or Infinity from float division.
                downloadProgressView.setProgress(((float) current) / total);
                if (templateDialog != null && templateDialog.isVisible()) {
                    templateDialog.onDownloadProgress(path, current, total);
                }
            }
        }

        public void refreshCheckState() {
            // The download manager supplies the state again on every refresh, and the progress
            // view is hidden only for state 3.
            int state = DownloadManager.getDownloadState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            downloadProgressView.setState(state);
            CameraStatistics.register(mTemplate.getDownloadPath(), this);
            downloadProgressView.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
            // Highlight uses equals against the fragment's current template, so only the matching
            // cell gets the shared drawable and all others are cleared.
            rootView.setForeground(mTemplate.equals(fragment.getCurrentTemplate()) ? adapter.highlightDrawable : null);
        }
    }
}
