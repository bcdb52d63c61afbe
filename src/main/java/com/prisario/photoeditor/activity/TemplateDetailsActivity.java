/*
 * Lists the templates of one category in a two-column grid, and a tap either downloads a template
 * or selects it. bindView reads the category from the intent and keeps each matching template from
 * the loaded config in the shared templates list that the adapter reads. Before keeping a
 * template, it fills in the template's download, save and unzip paths. Each holder works out from
 * the save and unzip paths whether its template is ready. When a download ends, every template
 * with that download key is unzipped and the whole grid is redrawn.
 */
package com.prisario.photoeditor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.utils.LocalizedNames;
import com.prisario.photoeditor.utils.ZipUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.onlineconfig.ArtConfigLoader;
import download.DownloadListener;
import events.SelectedTemplateEvent;
import hd.photo.video.selfie.camera.R;

/**
 * Poster templates of one category. A template not on the device is downloaded and unzipped on
 * tap; a ready one is chosen: {@link SelectedTemplateEvent} is posted and the screen closes.
 */
public class TemplateDetailsActivity extends BaseActivity {

    private static final String KEY_TYPE = "key_template_type";

    private final List<TemplateBean.Template> templates = new ArrayList<>();
    private TemplateAdapter adapter;

    /**
     * The type string is put under KEY_TYPE and must equal a template's type exactly for that
     * template to be listed.
     */
    public static void openActivity(Context context, String type) {
        context.startActivity(new Intent(context, TemplateDetailsActivity.class).putExtra(KEY_TYPE, type));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template_details;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Without this extra the type is null, and equals(null) is false for every template, so
        // the grid stays empty.
        String type = getIntent().getStringExtra(KEY_TYPE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(LocalizedNames.getTypeName(this, type));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TemplateBean bean = ArtConfigLoader.loadTemplateConfig(this);
        if (bean != null && bean.getTemplates() != null) {
            for (TemplateBean.Template template : bean.getTemplates()) {
                // The match is exact and case-sensitive, and templates with a null type are
                // skipped.
                if (template.getType() != null && template.getType().equals(type)) {
                    // Paths as the template category sheet sets them.
                    template.setDownloadPath(DownloadPaths.baseUrl + template.getTemplate());
                    // The save path and the unzip path both come from the download file's name in
                    // saveFolder and differ only in the flag passed to getFileName.
                    template.setSavePath(DownloadPaths.saveFolder + FileUtils.getFileName(template.getDownloadPath(), true));
                    template.setUnzipPath(DownloadPaths.saveFolder + FileUtils.getFileName(template.getDownloadPath(), false));
                    // The config's own template objects are changed in place and kept, so the
                    // selection event later carries these filled paths.
                    templates.add(template);
                }
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new TemplateAdapter();
        recyclerView.setAdapter(adapter);
    }

    private class TemplateAdapter extends RecyclerView.Adapter<TemplateHolder> {

        @Override
        public int getItemCount() {
            return templates.size();
        }

        @Override
        public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TemplateHolder(LayoutInflater.from(TemplateDetailsActivity.this)
                    .inflate(R.layout.item_template_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, int position) {
            holder.bind(templates.get(position));
        }
    }

    /**
     * Holders are recycled, so onDownloadEnd finds templates by the download key instead of
     * trusting the holder's current template.
     */
    private class TemplateHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private final ImageView ivPreview;
        private final TextView tvState;
        private TemplateBean.Template template;

        TemplateHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(R.id.iv_template_preview);
            tvState = itemView.findViewById(R.id.tv_template_state);
            itemView.setOnClickListener(this);
        }

        void bind(TemplateBean.Template template) {
            this.template = template;
            GlideImageUtils.loadUrlWithRadius(TemplateDetailsActivity.this, DownloadPaths.baseUrl + template.getPreview(), ivPreview, 8);
            // A download may have been started from an earlier bind of another holder, so this
            // holder joins it as a listener and also hears its end.
            if (DownloadManager.isDownloading(template.getDownloadPath())) {
                DownloadManager.addListener(template.getDownloadPath(), this);
                tvState.setText(R.string.downloading);
            } else {
                // A ready template shows no label, and one not on the device shows the free label.
                tvState.setText(isReady() ? null : getString(R.string.free));
            }
        }

        private boolean isReady() {
            // Readiness is checked again on every bind and tap, so an archive removed from disk
            // makes the tile downloadable again.
            return ZipUtils.isValidZip(template.getSavePath(), template.getUnzipPath());
        }

        @Override
        public void onClick(View v) {
            // A ready template is posted with its paths and the screen closes, leaving the
            // receiver to open it.
            if (isReady()) {
                EventBus.getDefault().post(new SelectedTemplateEvent(template));
                finish();
            } else if (!DownloadManager.isDownloading(template.getDownloadPath())) {
                tvState.setText(R.string.downloading);
                DownloadManager.startDownload(template.getDownloadPath(), template.getSavePath(), true, this);
            }
        }

        @Override
        public void onDownloadStart(String key) {
        }

        @Override
        public void onDownloadProgress(String key, long current, long total) {
        }

        @Override
        public void onDownloadEnd(String key, int result) {
            // Every template whose download path equals the key is unzipped, so templates sharing
            // one archive become ready together.
            if (result == DownloadManager.RESULT_SUCCESS) {
                for (TemplateBean.Template downloaded : templates) {
                    if (downloaded.getDownloadPath().equals(key)) {
                        ZipUtils.unzip(downloaded.getSavePath(), downloaded.getUnzipPath());
                    }
                }
            } else {
                DownloadManager.showDownloadFailed(TemplateDetailsActivity.this);
            }
            // The grid is redrawn on success and on failure, so labels change to blank or go back
            // to free.
            adapter.notifyDataSetChanged();
        }
    }
}
