/*
 * Shows the downloadable fonts in a two-column grid, labelled downloading, done or free. Tapping a
 * font that is already unzipped uses it. Tapping one that is neither unzipped nor downloading
 * starts a download keyed by the font's download path. When it ends, the archive is unzipped in
 * the background and the grid redraws. Holders are recycled, so each one listens by download path
 * and looks up the matching font when a download ends.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FontEntity;
import download.DownloadListener;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.utils.ZipUtils;

import java.util.ArrayList;
import java.util.List;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import font.FontManager;
import hd.photo.video.selfie.camera.R;

/**
 * Shop page of the font library. A font not yet on the device is downloaded and unzipped on tap;
 * a font that is there is handed to {@link ShopActivity#useFont(FontEntity)}.
 */
public class ShopTextFragment extends BaseFragment {

    /**
     * Shared by the adapter and every holder; filled again on each bind so it follows the current
     * font library.
     */
    private final List<FontEntity> fonts = new ArrayList<>();
    private FontAdapter adapter;

    @Override
    protected int getViewLayoutId() {
        return ResourceIdsPrimary.fragmentShopResources;
    }

    @Override
    protected void onBindView(View contextView, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        // Read anew, so a font library the online config replaced shows. The first font is the
        // system one, which has nothing to download.
        List<FontEntity> all = FontManager.getInstance().loadFontEntities();
        fonts.clear();
        fonts.addAll(all.subList(1, all.size()));
        RecyclerView recyclerView = contextView.findViewById(ResourceIds.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        adapter = new FontAdapter();
        recyclerView.setAdapter(adapter);
    }

    /** Where a font's archive is downloaded to. */
    private static String getSavePath(FontEntity font) {
        // The archive is saved in the font folder under the file name taken from its download
        // path, and isReady and the unzip step look for it there.
        return DownloadPaths.fontDir + DownloadManager.getFileName(font.getDownloadPath());
    }

    private class FontAdapter extends RecyclerView.Adapter<FontHolder> {

        @Override
        public int getItemCount() {
            return fonts.size();
        }

        @Override
        public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FontHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_shop_font, parent, false));
        }

        @Override
        public void onBindViewHolder(FontHolder holder, int position) {
            holder.bind(fonts.get(position));
        }
    }

    /**
     * Each holder is the download listener for its own font's download.
     */
    private class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private final ImageView ivPreview;
        private final TextView tvState;
        private FontEntity font;

        FontHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(R.id.ivFontPreview);
            tvState = itemView.findViewById(R.id.tvFontState);
            itemView.setOnClickListener(this);
        }

        /**
         * A recycled holder gets a new font here. If that font is downloading, the holder joins
         * the running download so it still hears its end.
         */
        void bind(FontEntity font) {
            this.font = font;
            GlideImageUtils.loadUrlDefault(mActivity, DownloadPaths.remoteBaseUrl + font.getThumbPath(), ivPreview);
            if (DownloadManager.isDownloading(font.getDownloadPath())) {
                DownloadManager.addListener(font.getDownloadPath(), this);
                tvState.setText(R.string.downloading);
            } else {
                // Outside a download, the label is done when the archive is unzipped and free
                // otherwise, so a failed download shows free again after a redraw.
                tvState.setText(isReady(font) ? R.string.done : R.string.free);
            }
        }

        private boolean isReady(FontEntity font) {
            return ZipUtils.isUnzipped(getSavePath(font), font.getUnzipPath());
        }

        @Override
        public void onClick(View v) {
            // A tap while this font is downloading does nothing, so one font never has two
            // downloads at once.
            if (isReady(font)) {
                ((ShopActivity) mActivity).useFont(font);
            } else if (!DownloadManager.isDownloading(font.getDownloadPath())) {
                tvState.setText(R.string.downloading);
                DownloadManager.startDownload(font.getDownloadPath(), getSavePath(font), true, this);
            }
        }

        @Override
        public void onDownloadStart(String path) {
        }

        @Override
        public void onDownloadProgress(String path, long current, long total) {
        }

        @Override
        public void onDownloadEnd(String path, int result) {
            // The holder may have been rebound to another font since the download began, so the
            // font is found by the path that ended; the holder's current font is used only if none
            // matches.
            FontEntity downloaded = font;
            for (FontEntity f : fonts) {
                if (f.getDownloadPath().equals(path)) {
                    downloaded = f;
                    break;
                }
            }
            if (result != DownloadManager.RESULT_SUCCESS) {
                DownloadManager.showDownloadFailed(mActivity);
                // Redraws every item; the failed font is no longer downloading, so bind sets its
                // label back to free.
                adapter.notifyDataSetChanged();
                return;
            }
            // Redraws only after unzipping finishes, because isReady checks the unzipped files and
            // the label would still show free before then.
            ZipUtils.unzipAsync(getSavePath(downloaded), downloaded.getUnzipPath(), new ZipUtils.UnzipCallback() {
                @Override
                public void onComplete() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
