/*
 * Builds the album list of the add-photo menus and reports taps on it. setAlbums rebuilds the
 * whole list on each call and places the given albums between two synthetic entries with fixed
 * negative bucket ids. bind tells the entries apart by bucket id and draws each of the three kinds
 * differently. The all-photos entry asks the callback for its count and cover, and the gallery
 * entry has neither. A device album uses its own count and cover.
 */
package com.prisario.photoeditor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

import hd.photo.video.selfie.camera.R;

/**
 * Album list of the editors' add-photo menus: "all photos" (bucket -100) first, then the device
 * albums, then the system gallery entry (bucket -101), each with a cover and a photo count.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {

    /**
     * bind compares bucket ids with these two values, so a device album passed in with either id
     * would be drawn as that synthetic entry.
     */
    public static final long BUCKET_ALL = -100L;
    public static final long BUCKET_GALLERY = -101L;

    private final Activity activity;
    private final AlbumCallback callback;
    private final List<Album> albums = new ArrayList<>();

    public AlbumAdapter(Activity activity, AlbumCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * A null or empty list still gives two rows; three device albums give five, with the synthetic
     * entries at positions 0 and 4.
     */
    public void setAlbums(List<Album> list) {
        albums.clear();
        albums.add(new Album(BUCKET_ALL, activity.getString(R.string.photo_all)));
        if (list != null) {
            albums.addAll(list);
        }
        albums.add(new Album(BUCKET_GALLERY, activity.getString(R.string.camera_gallery)));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(activity).inflate(R.layout.item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, int position) {
        holder.bind(albums.get(position));
    }

    class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView ivCover;
        private final TextView tvName;
        private final TextView tvCount;
        private Album album;

        AlbumHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.ivAlbumCover);
            tvName = itemView.findViewById(R.id.tvAlbumName);
            tvCount = itemView.findViewById(R.id.tvAlbumCount);
            itemView.setOnClickListener(this);
        }

        void bind(Album album) {
            this.album = album;
            tvName.setText(album.getBucketDisplayName());
            Photo cover = null;
            if (album.getBucketId() == BUCKET_ALL) {
                // The count comes from the callback, and the cover is asked for only when the
                // count is above zero, as getFirstPhoto's contract says.
                int count = callback.getAllPhotoCount();
                tvCount.setText(String.valueOf(count));
                cover = count > 0 ? callback.getFirstPhoto() : null;
            } else if (album.getBucketId() == BUCKET_GALLERY) {
                // The gallery entry shows no count, and its cover stays null, so its image is
                // cleared below.
                tvCount.setText(null);
            } else {
                tvCount.setText(String.valueOf(album.getCount()));
                cover = album.getCover();
            }
            // Holders are reused, so a row without a cover must be cleared, or it would keep the
            // image of the album it showed before.
            if (cover != null) {
                GlideImageUtils.loadSizedThumbnail(activity, cover.getData(), ivCover);
            } else {
                // The pending Glide load is cancelled first so that a late result cannot refill
                // the view after the drawable is set to null.
                GlideImageUtils.clearImage(activity, ivCover);
                ivCover.setImageDrawable(null);
            }
        }

        @Override
        public void onClick(View v) {
            // The position counts the all-photos entry, so the first device album is at position
            // 1.
            callback.onAlbumClick(getAdapterPosition(), album);
        }
    }

    /**
     * Source of the "all photos" entry and receiver of album taps. The menus name the count
     * differently and override getAllPhotoCount or getPhotoCount, and getFirstPhoto or
     * getCoverPhoto.
     */
    public abstract static class AlbumCallback {

        /**
         * By default getAllPhotoCount calls getPhotoCount, which returns 0, so a callback that
         * overrides neither shows 0 and no cover.
         */
        public int getAllPhotoCount() {
            return getPhotoCount();
        }

        public int getPhotoCount() {
            return 0;
        }

        /** Cover of the "all photos" entry; called only when there is at least one photo. */
        public Photo getFirstPhoto() {
            return getCoverPhoto();
        }

        public Photo getCoverPhoto() {
            return null;
        }

        /**
         * This is the only method a subclass must implement, and it receives synthetic entries
         * too, which are recognised by their bucket ids.
         */
        public abstract void onAlbumClick(int position, Album album);
    }
}
