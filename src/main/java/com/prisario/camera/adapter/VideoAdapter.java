/*
 * Lists media entries in a RecyclerView for VideoSelectActivity. Each row shows a thumbnail and,
 * for non-image entries, a duration label and a video icon. setItems replaces the whole list and
 * rebinds every row, and a tap on a row hands that entry back to the activity through
 * notifyAddPath.
 */
package com.prisario.camera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.util.ImageLoader;

import com.prisario.camera.activity.VideoSelectActivity;
import com.prisario.gallery.entity.ImageEntity;

import utils.TimeUtils;

import hd.photo.video.selfie.camera.R;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ImageHolder> {

    private VideoSelectActivity activity;
    /**
     * Stays null until setItems is called; until then getItemCount reports 0, so no row is bound.
     */
    private List<ImageEntity> items;

    public VideoAdapter(VideoSelectActivity context) {
        activity = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(activity).inflate(R.layout.select_video_item, parent, false));
    }

    public void setItems(List<ImageEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View mVideoIcon;
        private ImageView mSelectVideo;
        private TextView mVideoDurationTextView;

        public ImageHolder(View itemView) {
            super(itemView);
            this.mSelectVideo = (ImageView) itemView.findViewById(R.id.select_video);
            mVideoIcon = itemView.findViewById(R.id.video_icon);
            this.mVideoDurationTextView = (TextView) itemView.findViewById(R.id.item_image_mark_time);
            itemView.setOnClickListener(this);
        }


        public void bind(ImageEntity entity) {
            // Both visibilities are set on every bind, not only for videos, because a recycled
            // holder may still show the label and icon from an earlier video row.
            boolean isImage = entity.isImage();
            mVideoDurationTextView.setVisibility(isImage ? View.GONE : View.VISIBLE);
            if (!isImage) {
                this.mVideoDurationTextView.setText(TimeUtils.format(entity.getDuration()));
            }
            mVideoIcon.setVisibility(isImage ? View.GONE : View.VISIBLE);
            ImageLoader.loadImage(activity, entity.getPath(), mSelectVideo);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder no longer
            // maps to an item, so such taps are ignored instead of indexing the list.
            if (getAdapterPosition() >= 0) {
                activity.notifyAddPath(items.get(position));
            }
        }

    }

}
