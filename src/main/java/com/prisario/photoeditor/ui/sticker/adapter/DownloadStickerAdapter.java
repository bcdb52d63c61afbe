/*
 * Shows sticker thumbnails from a list of path strings in a RecyclerView and reports the tapped
 * path to a listener. setStickers replaces the whole list together with a local flag and requests
 * a full refresh. When bound, each holder picks a Glide loading helper by that flag and keeps its
 * path for clicks.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.view.square.SquareImageView;

import java.util.List;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

public class DownloadStickerAdapter extends RecyclerView.Adapter<DownloadStickerAdapter.DownloadStickerHolder> {

    private AppCompatActivity activity;
    private OnStickerClickListener listener;
    private List<String> stickers;
    /**
     * Applies to the whole current list and chooses which loader bind uses.
     */
    private boolean local;

    public DownloadStickerAdapter(AppCompatActivity activity, OnStickerClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Zero items until setStickers is called, so the null list is never indexed.
        return stickers == null ? 0 : stickers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadStickerHolder holder, int position) {
        holder.bind(stickers.get(position));
    }

    @NonNull
    @Override
    public DownloadStickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DownloadStickerHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.item_download_sticker, parent, false));
    }

    public void setStickers(List<String> stickers, boolean local) {
        this.stickers = stickers;
        this.local = local;
        // Full refresh, because both the list and the local flag may have changed.
        notifyDataSetChanged();
    }

    class DownloadStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SquareImageView stickerThumb;
        /**
         * Set on every bind, so a recycled holder reports the sticker it shows now.
         */
        private String path;

        public DownloadStickerHolder(@NonNull View itemView) {
            super(itemView);
            stickerThumb = itemView.findViewById(ResourceIds.sticker_thumb);
            itemView.setOnClickListener(this);
        }

        public void bind(String path) {
            this.path = path;
            // Local paths use the no-fade loader and all others use the default one.
            if (local) {
                GlideImageUtils.loadUrlNoFade(activity, path, stickerThumb);
            } else {
                GlideImageUtils.loadUrlDefault(activity, path, stickerThumb);
            }
        }

        @Override
        public void onClick(View v) {
            listener.onStickerSelected(path);
        }
    }

    public interface OnStickerClickListener {
        void onStickerSelected(String path);
    }
}
