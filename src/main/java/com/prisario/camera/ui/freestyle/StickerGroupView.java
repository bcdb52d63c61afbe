/*
 * Shows one named group of sticker images as a horizontal list and, on a tap, loads the chosen
 * image and adds it to the shared StickerView. The adapter reads the file path list live for both
 * the item count and each item, so the list must not change without notifying the adapter. The
 * panel is built in the constructor and placed on screen by attach. Its cancel button routes
 * through the activity's back handling.
 */
package com.prisario.camera.ui.freestyle;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.camera.activity.FreeStyleActivity;
import decoration.SpaceItemDecoration;
import app.camera.util.ImageLoader;
import com.prisario.camera.utils.StickerLimitToast;
import com.prisario.photoeditor.view.sticker.DrawableSticker;
import com.prisario.photoeditor.view.sticker.StickerView;

import hd.photo.video.selfie.camera.R;

import java.util.List;

public class StickerGroupView implements View.OnClickListener {

    private FreeStyleActivity mActivity;
    private View mView;
    private List<String> mFilePaths;
    private StickerView mStickerView;

    public StickerGroupView(FreeStyleActivity activity, StickerView stickerView, List<String> filePaths, String groupName) {
        this.mActivity = activity;
        this.mStickerView = stickerView;
        this.mFilePaths = filePaths;
        // Inflated without a parent so that attach can add it to a host.
        mView = mActivity.getLayoutInflater().inflate(R.layout.sticker_group, null);
        //打底的
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch keeps taps on empty parts of the panel from reaching views
                // underneath.
                return true;
            }
        });
        TextView nameText = mView.findViewById(R.id.group_name);
        nameText.setText(groupName);
        RecyclerView recyclerView = mView.findViewById(R.id.sticker_recyclerview);
        int space = mActivity.getResources().getDimensionPixelSize(R.dimen.recycler_view_item_space);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false));
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new StickerAdapter());

        mView.findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    public void attach(FreeStyleHost host) {
        host.addView(mView);
    }

    /**
     * Only the cancel button uses this listener, so any click is treated as cancel.
     */
    @Override
    public void onClick(View v) {
        mActivity.onBackPressed();
    }

    private class StickerAdapter extends RecyclerView.Adapter<StickerHolder> {

        @Override
        public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StickerHolder(LayoutInflater.from(mActivity)
                    .inflate(R.layout.sticker_item, parent, false));
        }

        @Override
        public void onBindViewHolder(StickerHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // One item per path; the thumbnail and the added sticker both use the same index into
            // this list.
            return mFilePaths.size();
        }
    }

    private class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView mThumb;

        public StickerHolder(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.sticker_item_thumb);
            itemView.setOnClickListener(this);
        }

        /**
         * Binding only loads the thumbnail; the click listener set in the constructor stays with
         * the holder across rebinds.
         */
        public void bind(int position) {
            ImageLoader.loadImage(mActivity, mFilePaths.get(position), mThumb);
        }

        @Override
        public void onClick(View v) {
            // At most seven stickers: once the view holds seven or more, a tap shows the limit
            // toast and loads nothing.
            if (mStickerView.getStickerCount() >= 7) {
                StickerLimitToast.show(mActivity);
                return;
            }
            // The full image at the holder's current adapter position is loaded asynchronously by
            // Glide, so the sticker appears only after loading finishes.
            Glide.with(mActivity)
                    .asDrawable()
                    .load(mFilePaths.get(getAdapterPosition()))
                    .n()
                    .b(true)
                    .a(com.bumptech.glide.load.a.j.b)
                    .into(new com.bumptech.glide.request.target.g<Drawable>() {
                        // The drawable delivered to this override is wrapped in a DrawableSticker
                        // and added to the shared sticker view unless it already holds seven.
                        @Override
                        public void a(Drawable drawable,
                                      com.bumptech.glide.request.a.b<? super Drawable> transition) {
                            if (mStickerView.getStickerCount() >= 7) {
                                StickerLimitToast.show(mActivity);
                                return;
                            }
                            mStickerView.addSticker(new DrawableSticker(drawable));
                        }
                    });
        }
    }
}
