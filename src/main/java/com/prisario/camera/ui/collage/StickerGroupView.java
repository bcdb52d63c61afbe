/*
 * Shows one named group of sticker files as a horizontal list and adds a tapped file as a sticker
 * on the shared StickerView. The constructor inflates the panel, sets the group title, wires the
 * list adapter and hooks up the cancel button. attach hands the panel to a container, and cancel
 * routes to the activity's back handling. Each row is a StickerHolder bound by position into
 * mFilePaths, which also gives the adapter its item count. A tap is refused once the sticker view
 * holds seven stickers, checked both before the load starts and when the drawable arrives.
 */
package com.prisario.camera.ui.collage;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.b_2;
import com.prisario.camera.activity.GridCollageActivity;
import com.prisario.camera.ui.b.c;
import com.prisario.camera.utils.g;
import com.prisario.camera.utils.j;
import com.prisario.photoeditor.view.sticker.StickerView;

import java.util.List;

import hd.photo.video.selfie.camera.R;

public class StickerGroupView implements View.OnClickListener {

    private GridCollageActivity mActivity;
    private View mView;
    private StickerView mStickerView;
    /**
     * Stored as the caller's list; rows index into it by position, so any change to it requires
     * notifying the adapter.
     */
    private List<String> mFilePaths;

    public StickerGroupView(GridCollageActivity activity, StickerView stickerView, List<String> filePaths, String groupName) {
        mActivity = activity;
        mStickerView = stickerView;
        mFilePaths = filePaths;
        mView = activity.getLayoutInflater().inflate(R.layout.sticker_group, null);
        // Returning true consumes every touch on the panel's own background, so those touches are
        // not passed on as unhandled.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ((TextView) mView.findViewById(R.id.group_name)).setText(groupName);

        RecyclerView recyclerView = mView.findViewById(R.id.sticker_recyclerview);
        // Pixel spacing read from dimens and handed to the list's item decoration.
        int space = mActivity.getResources().getDimensionPixelSize(R.dimen.recycler_view_item_space);
        recyclerView.addItemDecoration(new c(space, true, false));
        // 0: horizontal orientation
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, 0, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new StickerAdapter());
        mView.findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    /**
     * Nothing else adds the panel to the screen, so the caller must call this once after
     * construction.
     */
    public void attach(b contentView) {
        contentView.a(mView);
    }

    @Override
    public void onClick(View v) {
        // Cancel does not remove the panel itself; it relies entirely on the activity's back
        // handling.
        mActivity.onBackPressed();
    }

    /**
     * Listens for clicks on the whole row view, not only the thumbnail.
     */
    private class StickerHolder extends RecyclerView.v implements View.OnClickListener {

        private final ImageView mThumb;

        public StickerHolder(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.sticker_item_thumb);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // position comes from onBindViewHolder and indexes mFilePaths directly.
            g.b(mActivity, mFilePaths.get(position), mThumb);
        }

        @Override
        public void onClick(View v) {
            // Seven is the sticker cap; at or above it the tap ends after the j.b call and no load
            // starts.
            if (mStickerView.getStickerCount() >= 7) {
                j.b(mActivity);
                return;
            }
            // Loads the tapped file asynchronously; the sticker is added only when the drawable
            // arrives, so the cap is checked again at that point.
            b_2.a(mActivity).j()
                    .a(mFilePaths.get(getAdapterPosition()))
                    .n()
                    .b(true)
                    .a(com.bumptech.glide.load.a.j.b)
                    .a(new com.bumptech.glide.request.target.g<Drawable>() {
                        @Override
                        public void a(Drawable resource, com.bumptech.glide.request.a.b<? super Drawable> transition) {
                            // Checked again here because loads started by earlier taps may have
                            // finished in the meantime; without this, quick repeated taps could
                            // push the count past seven.
                            if (mStickerView.getStickerCount() >= 7) {
                                j.b(mActivity);
                                return;
                            }
                            // Every delivered drawable becomes a new sticker, so tapping the same
                            // file twice adds two.
                            mStickerView.addSticker(new com.prisario.camera.view.sticker.c(resource));
                        }
                    });
        }
    }

    /**
     * Forwards the framework callbacks to the typed createHolder and bindHolder. The cast in
     * onBindViewHolder holds only because every holder comes from createHolder.
     */
    private class StickerAdapter extends RecyclerView.a_2 {

        public StickerHolder createHolder(ViewGroup parent, int viewType) {
            return new StickerHolder(LayoutInflater.from(mActivity).inflate(R.layout.sticker_item, parent, false));
        }

        public void bindHolder(StickerHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // Read whenever the list lays out, so the count follows the current size of
            // mFilePaths.
            return mFilePaths.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.v holder, int position) {
            bindHolder((StickerHolder) holder, position);
        }

        @Override
        public RecyclerView.v onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }
}
