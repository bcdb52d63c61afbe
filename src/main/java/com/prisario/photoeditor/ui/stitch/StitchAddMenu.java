/*
 * Shows the stitch photos as a horizontal strip of thumbnails, led by an add tile, so the user can
 * add, reorder or delete photos. show() passes StitchView's photo list to the adapter. Adapter
 * position 0 is the add tile, so a position p means photo index p - 1 in binding, dragging and
 * deleting. A drag swaps entries in the adapter's list and then calls stitchView.swapPhoto(). A
 * delete goes through stitchView.deletePhoto() and then refreshes the whole strip.
 */
package com.prisario.photoeditor.ui.stitch;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.lb.library.DensityUtil;
import com.lb.library.ToastUtils;

import java.util.Collections;
import java.util.List;

import drag.ItemMoveListener;
import drag.ItemDragCallback;
import drag.ItemDragListener;

public class StitchAddMenu extends BaseMenu {
    private StitchActivity activity;
    private StitchView stitchView;
    private RecyclerView recyclerView;
    private PhotoAdapter adapter;

    public StitchAddMenu(StitchActivity activity, StitchView stitchView) {
        super(activity);
        this.activity = activity;
        this.stitchView = stitchView;
        initView();
    }

    @Override
    public int getHeight() {
        // Fixed menu height of 152dp, converted to pixels for the device's density.
        return DensityUtil.dp2px(activity, 152f);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.layout_stitch_add_menu;
    }

    @Override
    public void hide() {
    }

    @Override
    public void initView() {
        // The close button leaves the menu to the activity, which hides it.
        view.findViewById(ResourceIds.add_menu_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.hideMenu();
            }
        });

        recyclerView = view.findViewById(ResourceIds.add_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter = new PhotoAdapter(activity));
        // The drag helper reports each step of a drag here with adapter positions, which are
        // shifted by one from list indices because of the add tile.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemDragCallback(new ItemMoveListener() {
            @Override
            public boolean onItemMove(int from, int to) {
                // Adapter position 0 is the add button; photos start at position 1
                if (from == 0 || to == 0) {
                    return false;
                }
                // Adjacent swaps carry one photo to its new index and shift the photos between.
                // For example, from=1, to=3 runs i=0..1, giving swap(0,1) then swap(1,2), which
                // moves photo 0 to index 2. From=3, to=1 runs i=2 down to 1, giving swap(2,1) then
                // swap(1,0), which moves photo 2 to index 0.
                if (from < to) {
                    for (int i = from - 1; i < to - 1; i++) {
                        Collections.swap(adapter.photos, i, i + 1);
                    }
                } else {
                    for (int i = from - 1; i > to - 1; i--) {
                        Collections.swap(adapter.photos, i, i - 1);
                    }
                }
                // Once the list is reordered, StitchView is told to take the new order. Moves onto
                // or off the add tile have already returned false above.
                stitchView.swapPhoto();
                return true;
            }

            @Override
            public boolean canDrag(int position) {
                // The add tile at position 0 cannot be picked up for dragging.
                return position != 0;
            }
        }));
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void show() {
        // The list is fetched again on each show, and setPhotos rebinds every tile with
        // notifyDataSetChanged.
        adapter.setPhotos(stitchView.getPhotos());
    }

    /**
     * Lists the add tile at position 0, followed by one tile per photo.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        private List<StitchPhoto> photos;
        private LayoutInflater inflater;

        public PhotoAdapter(Activity activity) {
            this.inflater = activity.getLayoutInflater();
        }

        @Override
        public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PhotoHolder(inflater.inflate(ResourceIdsPrimary.item_stitch_add_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
            // A null photo is how bind() knows to draw the add tile.
            holder.bind(position == 0 ? null : photos.get(position - 1));
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoHolder holder, int position, @NonNull List<Object> payloads) {
            // A bind that carries a payload only updates the delete icon's visibility and does not
            // reload the thumbnail. A bind without one goes through the full path.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else
                holder.refreshCheck();
        }

        @Override
        public int getItemCount() {
            // With no list set yet, the strip still has one item, the add tile.
            return photos != null ? 1 + photos.size() : 1;
        }

        public void setPhotos(List<StitchPhoto> photos) {
            this.photos = photos;
            notifyDataSetChanged();
        }
    }

    /**
     * Handles clicks on both the tile and its delete icon, and animates the tile while it is
     * dragged.
     */
    class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemDragListener {

        private ImageView imageThumb;
        private ImageView ivDelete;
        private StitchPhoto photo;

        public PhotoHolder(View view) {
            super(view);
            imageThumb = view.findViewById(ResourceIds.image_thumb);
            ivDelete = view.findViewById(ResourceIds.iv_delete);
            ivDelete.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        /**
         * Holders are recycled between the add tile and photo tiles, so each branch resets every
         * style the other branch sets.
         */
        public void bind(StitchPhoto photo) {
            this.photo = photo;
            if (photo == null) {
                int padding = DensityUtil.dp2px(activity, 13f);
                imageThumb.setPadding(padding, padding, padding, padding);
                imageThumb.setScaleType(ImageView.ScaleType.FIT_XY);
                imageThumb.setBackgroundColor(activity.getResources().getColor(ColorRes.add_thumb_background));
                imageThumb.setColorFilter(androidx.core.content.ContextCompat.getColor(activity, ColorRes.add_thumb_icon));
                // Any pending thumbnail load on this recycled view is cleared so that it cannot
                // later replace the add icon.
                GlideImageUtils.clearImage(activity, imageThumb);
                imageThumb.setImageResource(DrawableRes.ic_stitch_add);
            } else {
                imageThumb.setPadding(0, 0, 0, 0);
                imageThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageThumb.setBackground(null);
                imageThumb.setColorFilter(null);
                GlideImageUtils.loadSizedThumbnail(activity, photo.getPhoto().getData(), imageThumb);
            }
            refreshCheck();
        }

        @Override
        public void onClick(View v) {
            // A click on the add tile opens photo selection, unless the activity already holds 9
            // or more selected photos. In that case a toast shows the limit, formatted into the
            // message, and returns. Request code 49, a max count of 1 and select type 6 are passed
            // as given.
            if (getAdapterPosition() == 0) {
                if (activity.getSelectPhotos().size() >= 9) {
                    ToastUtils.showToast(activity, String.format(activity.getString(StringRes.select_max_count), 9));
                    return;
                }
                PhotoSelectActivity.openActivity(activity, 49, new PhotoSelectParams().setMaxCount(1).setSelectType(6).setSelectListener(new PhotoSelectListener()));
            } else if (v.getId() == ResourceIds.iv_delete) {
                // This path never deletes the last remaining photo; it shows a tip instead.
                if (adapter.photos.size() == 1) {
                    ToastUtils.showToastRes(activity, StringRes.delete_last_photo_tip);
                    return;
                }
                stitchView.deletePhoto(photo);
                // Removing a photo shifts every later position, so the whole strip is rebound.
                adapter.notifyDataSetChanged();
            }
        }

        public void refreshCheck() {
            // The add tile has no delete icon; every photo tile shows one.
            ivDelete.setVisibility(getAdapterPosition() == 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onItemDragStart() {
            // While dragged, the tile grows to 110% around its centre and fades to 80% alpha over
            // 200ms. fillAfter keeps that lifted look until onItemDragEnd clears the animation.
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.8f);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(200);
            animationSet.setFillAfter(true);
            itemView.startAnimation(animationSet);
        }

        @Override
        public void onItemDragEnd() {
            itemView.clearAnimation();
        }
    }
}
