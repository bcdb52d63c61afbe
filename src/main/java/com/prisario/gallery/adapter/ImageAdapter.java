package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Base of the image lists. Subclasses give the count, the holders and the binding through the
 * "2" methods; payloads reach the binding so a partial update can skip the image load.
 */
public abstract class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    public abstract void onBindViewHolder2(ImageViewHolder holder, int position, List<Object> payloads);

    public abstract ImageViewHolder onCreateViewHolder2(ViewGroup parent, int viewType);

    protected abstract int getItemCount2();

    @Override
    public final ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder2(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(ImageViewHolder holder, int position) {
        onBindViewHolder2(holder, position, Collections.emptyList());
    }

    @Override
    public final void onBindViewHolder(ImageViewHolder holder, int position, List<Object> payloads) {
        onBindViewHolder2(holder, position, payloads);
    }

    @Override
    public final int getItemCount() {
        return getItemCount2();
    }

    /**
     * The holder of one image cell.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
