/*
 * Shows a bottom sheet that lists one category's templates in a two-column staggered grid. show()
 * sets the title, scrolls back to the top and swaps in the list. Each row works out its template's
 * download, save and unzip paths when bound, reads the row's state from DownloadManager and
 * registers itself for download events under its path. A tap starts a download (optionally
 * mirrored in a DialogTemplateDownload), is ignored while one is in progress, or checks the
 * archive, closes the sheet and posts a SelectedTemplateEvent. Every dismissal first posts a
 * CloseTemplateCategoryEvent.
 */
package com.prisario.photoeditor.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prisario.photoeditor.base.BaseBottomSheetDialog;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.FeatureFlags;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.utils.LocalizedNames;
import com.prisario.photoeditor.utils.ZipUtils;
import com.lb.library.NetworkUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.DensityUtil;
import com.lb.library.ToastUtils;

import statistics.CameraStatistics;
import download.DownloadListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import hd.photo.video.selfie.camera.R;

import events.SelectedTemplateEvent;
import events.CloseTemplateCategoryEvent;

import decoration.EdgeSpacingDecoration;

public class DialogTemplateCategory extends BaseBottomSheetDialog implements View.OnClickListener {
    private TemplateAdapter templateAdapter;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    /**
     * One field shared by all rows that holds the last download dialog opened from any row. Rows
     * forward events to it only while it is visible, and the dialog's own path check then drops
     * events for other templates.
     */
    private DialogTemplateDownload dialogDownload;

    public DialogTemplateCategory(Context context) {
        super(context);
    }

    @Override
    protected void bindView(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        tvTitle = view.findViewById(R.id.tv_title);
        recyclerView = view.findViewById(R.id.recycler_view);
        // The two columns must match the division by 2 in TemplateHolder.bind, which sizes each
        // preview to half the usable width.
        int spanCount = 2;
        int gap = DensityUtil.dp2px(mActivity, 8f);
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(gap));
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        templateAdapter = new TemplateAdapter(mActivity);
        recyclerView.setAdapter(templateAdapter);
    }

    @Override
    public void dismiss() {
        // Posts the close event before dismissing, for every path that closes the sheet: the close
        // button, a row selection and direct calls.
        EventBus.getDefault().post(new CloseTemplateCategoryEvent());
        super.dismiss();
    }

    @Override
    protected int getBackgroundRadius() {
        return DensityUtil.dp2px(mActivity, 16f);
    }

    @Override
    protected int getHeight() {
        // Example: a 2340 px screen at density 3 gives 2340 - 168 = 2172 px.
        return ScreenUtil.getScreenHeight(mActivity) - DensityUtil.dp2px(mActivity, 56f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_dialog_template_category;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public void show(TemplateBean.Type type, List<TemplateBean.Template> templates) {
        // Relies on bindView having already set tvTitle, recyclerView and templateAdapter.
        tvTitle.setText(LocalizedNames.getLocalizedName(mActivity, type.getType()));
        // Resets the scroll position, so a reused sheet opens the new category at the top instead
        // of at the previous list's position.
        recyclerView.scrollToPosition(0);
        templateAdapter.setTemplates(templates);
        super.show();
    }

    private class TemplateAdapter extends RecyclerView.Adapter<TemplateHolder> {

        private List<TemplateBean.Template> templates;
        private LayoutInflater inflater;

        public TemplateAdapter(Activity activity) {
            this.inflater = activity.getLayoutInflater();
        }


        @Override
        public int getItemCount() {
            // A null list, which is what exists before the first setTemplates call, shows an empty
            // grid.
            return templates == null ? 0 : templates.size();
        }

        @Override
        public void onBindViewHolder(@NonNull TemplateHolder holder, int position) {
            holder.bind(templates.get(position));
        }

        @Override
        public void onBindViewHolder(@NonNull TemplateHolder holder, int position, @NonNull List<Object> payloads) {
            // A non-empty payload only re-reads the download state without reloading the image or
            // recomputing paths. An empty payload goes to super, which calls the full two-argument
            // bind.
            if (payloads.isEmpty())
                super.onBindViewHolder(holder, position, payloads);
            else
                holder.refreshCheckState();
        }

        @NonNull
        @Override
        public TemplateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TemplateHolder(inflater.inflate(R.layout.layout_item_template, parent, false));
        }

        public void setTemplates(List<TemplateBean.Template> templates) {
            this.templates = templates;
            // Keeps the caller's list reference and redraws every row.
            notifyDataSetChanged();
        }
    }

    private class TemplateHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;
        private TemplateBean.Template mTemplate;

        public TemplateHolder(@NonNull View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(R.id.iv_preview);
            downloadProgressView = itemView.findViewById(R.id.view_download);
            itemView.setOnClickListener(this);
        }

        public void bind(TemplateBean.Template template) {
            mTemplate = template;
            // Writes the paths onto the template itself, so the download dialog and the
            // SelectedTemplateEvent receiver see the same values.
            template.setDownloadPath(DownloadPaths.baseUrl + template.getTemplate());
            template.setSavePath(DownloadPaths.saveFolder + FileUtils.getFileName(template.getDownloadPath(), true));
            template.setUnzipPath(DownloadPaths.saveFolder + FileUtils.getFileName(template.getDownloadPath(), false));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivPreview.getLayoutParams();
            // Float division keeps the fractional aspect ratio instead of truncating it to an
            // integer.
            float rate = (float) template.getWidth() / template.getHeight();
            // Example: a 1080 px screen with 32dp = 96 px at density 3 gives (1080 - 96) / 2 = 492
            // px wide. A 600x800 template then has a rate of 0.75 and a height of 656 px.
            params.width = (ScreenUtil.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 32f)) / 2;
            params.height = (int) (params.width / rate);
            ivPreview.setLayoutParams(params);
            GlideImageUtils.loadUrlWithRadius(mActivity, DownloadPaths.baseUrl + template.getPreview(), ivPreview, 8);
            // state 3: downloaded, unzip if the folder is missing
            if (DownloadManager.getState(template.getDownloadPath(), template.getSavePath()) == 3) {
                // Extracts only when the unzip folder is absent, so a rebind does not repeat the
                // work.
                if (!FileUtils.isPathExists(template.getUnzipPath())) {
                    ZipUtils.unzip(template.getSavePath(), template.getUnzipPath());
                }
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // Asks the manager for the current state on each tap rather than trusting the view's
            // last shown state.
            int state = DownloadManager.getState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            // states 1 and 2: download already queued or running
            if (state == 2 || state == 1) {
                return;
            }
            if (state == 0) {
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    ToastUtils.showToast(mActivity, R.string.resStringNoNetwork, 500);
                    return;
                }
                // Puts the view into state 1 at once, before the manager reports a start.
                downloadProgressView.setState(1);
                DownloadManager.download(mTemplate.getDownloadPath(), mTemplate.getSavePath(), true, this);
                // The download is already under way at this point; the dialog only mirrors its
                // progress.
                if (FeatureFlags.showDownloadDialog) {
                    dialogDownload = DialogTemplateDownload.create(mTemplate);
                    dialogDownload.show(mActivity.getSupportFragmentManager(), dialogDownload.getTag());
                }
                return;
            }
            // Every state other than 0, 1 and 2 reaches this check, and an invalid archive makes
            // the tap do nothing.
            if (!ZipUtils.isValidZip(mTemplate.getSavePath(), mTemplate.getUnzipPath())) {
                return;
            }
            // dismiss() posts CloseTemplateCategoryEvent, so subscribers receive it before
            // SelectedTemplateEvent.
            dismiss();
            EventBus.getDefault().post(new SelectedTemplateEvent(mTemplate));
        }

        @Override
        public void onDownloadEnd(String downloadPath, int result) {
            // Rows are recycled and registered per path, so this check drops callbacks for a
            // template this row no longer shows.
            if (mTemplate != null && mTemplate.getDownloadPath().equals(downloadPath)) {
                // Result 2 resets the view and shows the failure notice. Result 0 shows state 3
                // and extracts the archive. Any other result resets the view to 0.
                if (result == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadFailed(mActivity);
                } else {
                    downloadProgressView.setState(result == 0 ? 3 : 0);
                    if (result == 0) {
                        ZipUtils.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
                    }
                }
                // Passes the event on only while the dialog is showing; the dialog then checks the
                // path against its own template.
                if (dialogDownload != null && dialogDownload.isVisible())
                    dialogDownload.onDownloadEnd(downloadPath, result);
            }
        }

        @Override
        public void onDownloadProgress(String downloadPath, long currentSize, long totalSize) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(downloadPath)) {
                downloadProgressView.setState(2);
                // Passes a fraction from 0 to 1 rather than a bar value; for example, 300 of 1200
                // bytes gives 0.25.
                downloadProgressView.setProgress(currentSize / (float) totalSize);
                if (dialogDownload != null && dialogDownload.isVisible())
                    dialogDownload.onDownloadProgress(downloadPath, currentSize, totalSize);
            }
        }

        @Override
        public void onDownloadStart(String downloadPath) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(downloadPath)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0f);
                if (dialogDownload != null && dialogDownload.isVisible())
                    dialogDownload.onDownloadStart(downloadPath);
            }
        }

        public void refreshCheckState() {
            int state = DownloadManager.getState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            downloadProgressView.setState(state);
            // Registers again on every bind and payload refresh, so callbacks for the row's
            // current path reach this holder.
            CameraStatistics.addListener(mTemplate.getDownloadPath(), this);
            // Hides the overlay in state 3 and shows it for every other state.
            downloadProgressView.setVisibility(state == 3 ? View.GONE
                    : View.VISIBLE);
        }
    }
}
