/*
 * Shows gallery entries as pages of zoomable images in a ViewPager, reusing page holders through
 * ViewHolderPagerAdapter. Each bound page first shows a placeholder and then loads its entity
 * through GalleryImageLoader. A play icon appears only for entries that are not images. A
 * SparseArray maps each bound position to its GestureImageView, and a position is removed when the
 * base class recycles its holder. Replacing the list refreshes the pages and posts a PlayVideoTask
 * to the pager.
 */
package com.android.camera.adapter;

import androidx.viewpager.widget.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.camera.activity.GalleryActivity;
import com.android.camera.entity.ParentEntity;
import com.android.camera.gallery.GalleryImageLoader;
import com.android.camera.myview.GestureImageView;

import hd.photo.video.selfie.camera.R;

import java.util.ArrayList;

/**
 * The ViewPager adapter for display gesture image view.
 */
public final class PaintingsViewAdapter extends ViewHolderPagerAdapter {
    ViewPager viewPager;
    GalleryActivity activity;
    /**
     * Holds only positions that are currently bound, so getImageView returns null for any page not
     * instantiated.
     */
    private SparseArray imageViews = new SparseArray();
    private ImageViewHolder primaryHolder;
    private ArrayList entities;

    public PaintingsViewAdapter(GalleryActivity activity, ViewPager viewPager, ArrayList entities) {
        this.viewPager = viewPager;
        this.entities = entities;
        this.activity = activity;
    }

    public final GestureImageView getImageView(int position) {
        return (GestureImageView) imageViews.get(position);
    }

    @Override
    public final void bindViewHolder(ViewHolder viewHolder, int position) {
        final ImageViewHolder holder = (ImageViewHolder) viewHolder;
        // The placeholder is set first so a reused holder never keeps showing the previous page's
        // picture while the new one loads.
        holder.gestureImage.setImageResource(R.drawable.fillet);
        final ParentEntity entity = (ParentEntity) this.entities.get(position);
        GalleryImageLoader.loadImage(this.activity, holder.gestureImage, entity);
        // Overwrites any view stored earlier for this position, so the map always points at the
        // latest bound holder.
        this.imageViews.put(position, holder.gestureImage);
        if (entity.isImage()) {
            holder.playIcon.setVisibility(View.GONE);
        } else {
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.playIcon.setOnClickListener(new PaintingsViewAdapter$2(this, entity));
        }
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Casts the pager's object to ImageViewHolder, which holds because createViewHolder only
        // produces ImageViewHolder instances.
        this.primaryHolder = (ImageViewHolder) object;
    }

    public final void setEntities(ArrayList entities) {
        this.entities = entities;
        notifyDataSetChanged();
        // Posted rather than run directly, so the task runs on a later message loop pass after the
        // data change has been handled.
        this.viewPager.post(new PlayVideoTask(this));
    }

    @Override
    public final void onHolderRecycled(int position) {
        this.imageViews.remove(position);
    }

    @Override
    public final int getCount() {
        // A null list counts as empty.
        return this.entities == null ? 0 : this.entities.size();
    }

    public final ArrayList getEntities() {
        return this.entities;
    }

    @Override
    public final ViewHolder createViewHolder() {
        View convertView = LayoutInflater.from(this.activity).inflate(R.layout.gallery_imageview, null);
        if (getCount() != entities.size()) {
            notifyDataSetChanged();
        }
        // The holder's constructor attaches the tap listener that shows and hides the activity's
        // bars.
        ImageViewHolder holder = new ImageViewHolder(this, convertView);
        holder.gestureImage.getController().enableScrollInViewPager(this.viewPager);
        return holder;
    }

}
