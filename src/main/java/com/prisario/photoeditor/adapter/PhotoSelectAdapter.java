/*
 * Lists the photos held by a SelectedPhotoManager, each with a remove button and a drag highlight.
 * The list is read once from callback.getPhotos() in the constructor, and item count and
 * thumbnails come from that list at bind time. Remove clicks pass the holder's current adapter
 * position to the manager's removePhotoAt, and ItemDragListener callbacks scale and fade a row
 * while it is held, then restore it.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.GlideImageUtils;

import java.util.List;

import drag.ItemDragListener;

public class PhotoSelectAdapter extends RecyclerView.Adapter<PhotoSelectAdapter.PhotoSelectHolder> {

    private PhotoSelectActivity activity;
    private SelectedPhotoManager callback;
    private List<Photo> photos;

    public PhotoSelectAdapter(PhotoSelectActivity activity, SelectedPhotoManager callback) {
        this.activity = activity;
        this.callback = callback;
        // Kept from this one call; the field is not reassigned later.
        photos = callback.getPhotos();
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public void onBindViewHolder(PhotoSelectHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public PhotoSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoSelectHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.itemPhotoSelect, parent, false));
    }

    class PhotoSelectHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemDragListener {

        private ImageView ivPhoto;

        public PhotoSelectHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(ResourceIds.ivPhoto);
            itemView.findViewById(ResourceIds.ivRemove).setOnClickListener(this);
        }

        public void bind(int position) {
            GlideImageUtils.loadSizedThumbnail(activity, photos.get(position).getData(), ivPhoto);
        }

        @Override
        public void onClick(View v) {
            // The current position, not the bind-time one, so it matches the list after earlier
            // items were moved or removed.
            int position = getAdapterPosition();
            callback.removePhotoAt(position);
        }

        @Override
        public void onItemDragStart() {
            AnimationSet animationSet = new AnimationSet(true);
            // Grows to 110% about the view's centre (0.5 of its own width and height) while fading
            // to 80% opacity, both over 200 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.8f);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(200);
            // fillAfter keeps the enlarged, faded look after the 200 ms until onItemDragEnd clears
            // it.
            animationSet.setFillAfter(true);
            itemView.startAnimation(animationSet);
        }

        @Override
        public void onItemDragEnd() {
            // Clearing the animation drops the filled-after scale and alpha, restoring the normal
            // look.
            itemView.clearAnimation();
        }
    }
}
