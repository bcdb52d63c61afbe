/*
 * Shows a grid with one fixed add-photo cell first, so position 0 is that cell and position n
 * shows photos.get(n - 1). Badges and delete buttons come from PhotoAddCallback: each bound photo
 * asks getSelectedIndex for its number, and a zero hides both views. setPhotos rebinds every cell,
 * while setSelectMode and notifyCheckChanged send a "check" payload that refreshes only the badge
 * and delete button and leaves thumbnails alone. Clicks go back through the callback with the
 * adapter position and the bound photo, which is null for the add cell.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.GlideImageUtils;

import java.util.List;

public class PhotoAddAdapter extends RecyclerView.Adapter<PhotoAddAdapter.PhotoHolder> {

    private AppCompatActivity activity;
    private PhotoAddCallback listener;
    private List<Photo> photos;
    /**
     * Read by refreshCheck: 0 shows the delete button on selected photos, any other value hides
     * it.
     */
    private int selectMode = 0;

    public PhotoAddAdapter(AppCompatActivity activity, PhotoAddCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra item for the add cell, so a null list still gives 1 and 4 photos give 5.
        return photos == null ? 1 : photos.size() + 1;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public void notifyCheckChanged() {
        // The "check" payload is routed to the three-argument onBindViewHolder, which runs
        // refreshCheck only.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        // Position 0 binds null, which bind treats as the add cell; later positions shift down by
        // one into the list.
        holder.bind(position == 0 ? null : photos.get(position - 1));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind through the two-argument overload; any payload
        // refreshes only the check views.
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads);
        else
            holder.refreshCheck();
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.itemPhotoAdd, parent, false));
    }

    /**
     * Replaces the list and rebinds every item, thumbnail loads included.
     */
    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        notifyCheckChanged();
    }

    public interface PhotoAddCallback {

        /**
         * Gets a null photo when the add cell is tapped.
         */
        void onItemClick(int position, Photo photo);

        /**
         * Returns the photo's place in the selection for the badge text; 0 means unselected.
         */
        int getSelectedIndex(Photo photo);

        void onDeleteClick(int position, Photo photo);
    }

    class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Photo last bound here; null marks the add cell and is read again by onClick and
         * refreshCheck.
         */
        private Photo photo;
        private ImageView ivPhoto, ivDelete;
        private TextView tvSelectSize;

        public PhotoHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(ResourceIds.ivPhoto);
            tvSelectSize = itemView.findViewById(ResourceIds.tvSelectSize);
            ivDelete = itemView.findViewById(ResourceIds.ivDelete);
            ivDelete.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void bind(Photo photo) {
            this.photo = photo;
            if (photo == null) {
                // Holders are recycled between photo cells and the add cell, so each branch resets
                // background, tint and scale type set by the other.
                ivPhoto.setBackground(new ColorDrawable(ContextCompat.getColor(activity, ColorRes.itemBackground)));
                ivPhoto.setColorFilter(ContextCompat.getColor(activity, ColorRes.itemIcon));
                ivPhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Clears what GlideImageUtils last loaded into the view before the add icon is
                // set.
                GlideImageUtils.clearImage(activity, ivPhoto);
                ivPhoto.setImageResource(DrawableRes.addPhoto);
            } else {
                ivPhoto.setBackground(null);
                ivPhoto.setColorFilter(null);
                ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideImageUtils.loadSizedThumbnail(activity, photo.getData(), ivPhoto);
            }
            refreshCheck();
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == ResourceIds.ivDelete) {
                // The position passed counts the add cell, so the photo's list index is one less.
                listener.onDeleteClick(getAdapterPosition(), photo);
            } else {
                listener.onItemClick(getAdapterPosition(), photo);
            }
        }

        public void refreshCheck() {
            if (photo == null) {
                tvSelectSize.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
            } else {
                // Only mode 0 offers the delete button on selected photos
                if (selectMode == 0) {
                    // E.g. the third photo picked gets 3, shown as "3" with the delete button; an
                    // unpicked photo gets 0 and both views hide.
                    int position = listener.getSelectedIndex(photo);
                    tvSelectSize.setText(String.valueOf(position));
                    tvSelectSize.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                    ivDelete.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                } else if (selectMode == 2) {
                    // Mode 2 shows the selection number but never the delete button.
                    int position = listener.getSelectedIndex(photo);
                    tvSelectSize.setText(String.valueOf(position));
                    tvSelectSize.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                    ivDelete.setVisibility(View.GONE);
                } else {
                    int position = listener.getSelectedIndex(photo);
                    tvSelectSize.setText(String.valueOf(position));
                    tvSelectSize.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                    ivDelete.setVisibility(View.GONE);
                }
            }
        }
    }
}
