/*
 * Shows each MultiFitPhoto in the list as a square tile in a RecyclerView, drawn by a MultiFitView
 * that shares one MultiFitConfigure across all tiles. setPhotos triggers a full rebind, in which
 * the holder loads the photo bitmap and its background with Glide. The notify methods instead send
 * a named payload for every item. The payload bind then runs only the matching reload or redraw,
 * so a settings change does not reload every image.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.entity.MultiFitPhoto;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.multifit.MultiFitView;
import drawable.LoadingDrawable;

import java.util.List;

import resources.LayoutIds;
import resources.ViewIds;

public class MultiFitAdapter extends RecyclerView.Adapter<MultiFitAdapter.MultiFitHolder> {
    private MultiFitActivity activity;
    private MultiFitConfigure configure;
    private List<MultiFitPhoto> photos;
    /**
     * Edge length in pixels of every tile, used both for the item's layout size and as the decode
     * width for the photo.
     */
    private int itemSize;

    public MultiFitAdapter(MultiFitActivity activity, MultiFitConfigure configure, int itemSize) {
        this.activity = activity;
        this.configure = configure;
        this.itemSize = itemSize;
    }

    @Override
    public MultiFitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout layout = (FrameLayout) LayoutInflater.from(activity).inflate(LayoutIds.layout_multi_fit_item, parent, false);
        // Replacing the inflated params forces a square itemSize by itemSize cell, whatever sizes
        // the layout file sets.
        layout.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
        return new MultiFitHolder(layout);
    }

    @Override
    public int getItemCount() {
        // photos stays null until setPhotos is called, so the list shows zero items instead of
        // failing.
        return photos == null ? 0 : photos.size();
    }

    public void notifyBackgroundChanged() {
        // The payload makes RecyclerView call the three-argument onBindViewHolder, which applies
        // only the named change; without it every visible tile would go through bind and reload
        // both images.
        notifyItemRangeChanged(0, getItemCount(), "background");
    }

    public void notifyScaleChanged() {
        notifyItemRangeChanged(0, getItemCount(), "scale");
    }

    public void notifyBorderChanged() {
        notifyItemRangeChanged(0, getItemCount(), "border");
    }

    public void notifyShadowChanged() {
        notifyItemRangeChanged(0, getItemCount(), "shadow");
    }

    public void notifyFrameChanged() {
        notifyItemRangeChanged(0, getItemCount(), "frame");
    }

    public void notifyBitmapChanged() {
        notifyItemRangeChanged(0, getItemCount(), "bitmap");
    }

    public void setPhotos(List<MultiFitPhoto> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MultiFitHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(MultiFitHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            // With no payload the base class falls back to the two-argument onBindViewHolder, that
            // is, a full bind.
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        // Every matching payload is handled, so changes coalesced into one bind are all applied.
        if (payloads.contains("bitmap")) {
            holder.loadBitmap();
        }
        if (payloads.contains("background")) {
            holder.loadBackground();
        }
        if (payloads.contains("scale")) {
            holder.refreshScale();
        }
        if (payloads.contains("border")) {
            holder.refreshBorder();
        }
        if (payloads.contains("shadow")) {
            holder.refreshShadow();
        }
        if (payloads.contains("frame")) {
            holder.refreshFrame();
        }
    }

    class MultiFitHolder extends RecyclerView.ViewHolder {
        private MultiFitView multiFitView;
        /**
         * Photo currently shown, reassigned on each bind and compared by reference in the
         * background callback.
         */
        private MultiFitPhoto photo;
        private LoadingDrawable loadingDrawable;
        /**
         * Last bitmap request of this holder, kept so it can be cancelled when the holder is
         * rebound.
         */
        private CustomTarget<Bitmap> bitmapTarget;

        public MultiFitHolder(View itemView) {
            super(itemView);
            multiFitView = itemView.findViewById(ViewIds.multi_fit_view);
            loadingDrawable = new LoadingDrawable();
            itemView.findViewById(ViewIds.loading_view).setBackground(loadingDrawable);
        }

        public void bind(int position) {
            photo = photos.get(position);
            // Every holder gets the same configure object, so changing it and then calling a
            // notify method affects all tiles.
            multiFitView.setMultiFitConfigure(configure);
            loadBitmap();
            loadBackground();
        }

        public void loadBackground() {
            // When backgrounds are not shared, each tile gets its own blurred copy of its photo,
            // using the configure's current blur progress.
            if (!configure.isSameBg()) {
                // The callback is ignored if the holder has moved on to another photo.
                final MultiFitPhoto requested = photo;
                GlideImageUtils.loadBlur(activity, configure.getImageBlurProgress(), photo.getRealPath(), new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (requested != photo) {
                            return;
                        }
                        multiFitView.setBgBitmap(resource);
                        multiFitView.refreshView();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
            } else {
                // A null background bitmap removes any blurred one left from an earlier bind or
                // setting.
                multiFitView.setBgBitmap(null);
                multiFitView.refreshView();
            }
        }

        public void loadBitmap() {
            // The spinner starts and the old image is cleared, so a recycled holder never shows
            // the previous photo while the new one decodes.
            loadingDrawable.start();
            multiFitView.setImageBitmap(null);
            if (bitmapTarget != null) {
                // Cancelling the earlier request stops a slow load for a former position from
                // landing in this tile after it is rebound.
                Glide.with(activity).clear(bitmapTarget);
            }
            // The photo's own transformation is applied during decoding; into returns the same
            // target object, which is kept for the next clear.
            bitmapTarget = Glide.with(activity).asBitmap().load(photo.getRealPath()).override(itemSize, 1)
                    .transform(photo.getTransformation())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            loadingDrawable.stop();
                            multiFitView.setImageBitmap(resource);
                            multiFitView.refreshView();
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        }

        public void refreshScale() {
            // The refresh methods only redraw, since MultiFitView already holds the shared
            // configure from bind; no image is reloaded.
            multiFitView.refreshView();
        }

        public void refreshBorder() {
            multiFitView.refreshView();
        }

        public void refreshShadow() {
            multiFitView.refreshView();
        }

        public void refreshFrame() {
            multiFitView.refreshView();
        }
    }
}
