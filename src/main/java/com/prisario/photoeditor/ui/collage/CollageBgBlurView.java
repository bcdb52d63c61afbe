/*
 * Shows a panel for choosing a blurred picture as the collage background. Its list starts with an
 * album cell, followed by paths supplied by the activity. Picking a path starts an asynchronous
 * blur load into the CollageParentView through a BgBlurListener and records that path on the
 * parent view. Releasing the blur seek bar repeats the load with the new progress. attach
 * snapshots the background parameters. Cancel and Done both end in the activity's back handling,
 * which reaches onBackPressed here. Done first clears needReset so the snapshot is not restored.
 * The newest load target is kept so that a restore can cancel it.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import decoration.SpaceItemDecoration;
import callback.BackPressHandler;
import listener.BgBlurListener;
import resources.ColorIds;
import resources.DrawableIds;
import resources.LayoutIds;
import app.resources.ResourceIds;

public class CollageBgBlurView implements View.OnClickListener, SeekBarChangeListener, BackPressHandler {
    private CollageActivity mActivity;
    private View mBgBlurLayout;
    private CollageBgMenu collageBgMenu;
    private CollageParentView collageParentView;
    private BgBlurAdapter bgBlurAdapter;
    private CustomSeekBar blurSeekBar;
    /**
     * True from attach until Done is tapped; while true, onBackPressed restores resetBgParams.
     */
    private boolean needReset;
    private BgParams resetBgParams;
    /**
     * Holds only the most recent blur load; each new load replaces it, so an older load still in
     * flight is not cancelled.
     */
    private BgBlurListener pendingTarget;

    public CollageBgBlurView(CollageActivity photoActivity, CollageParentView parentView, CollageBgMenu CollageBgMenu) {
        this.mActivity = photoActivity;
        this.collageParentView = parentView;
        this.collageBgMenu = CollageBgMenu;
        mBgBlurLayout = photoActivity.getLayoutInflater().inflate(LayoutIds.layout_photo_bg_blur, null);
        // Consuming every touch keeps taps on the panel from reaching the collage views beneath
        // it.
        mBgBlurLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBgBlurLayout.findViewById(ResourceIds.fl_color_cancel).setOnClickListener(this);
        mBgBlurLayout.findViewById(ResourceIds.fl_color_done).setOnClickListener(this);
        RecyclerView recyclerView = mBgBlurLayout.findViewById(ResourceIds.rv_blur_blur);
        recyclerView.setLayoutManager(new LinearLayoutManager(photoActivity, RecyclerView.HORIZONTAL, false));
        int space = DensityUtil.dp2px(photoActivity, 4f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false));
        bgBlurAdapter = new BgBlurAdapter();
        recyclerView.setAdapter(bgBlurAdapter);
        // The blur seek bar is part of the activity's layout, so this panel only toggles its
        // visibility and listens to it.
        blurSeekBar = photoActivity.findViewById(ResourceIds.seek_pip_blur);
        blurSeekBar.setOnSeekBarChangeListener(this);
    }

    public void attach(CollageMenuHolder holder) {
        holder.show(this, mBgBlurLayout);
        // The snapshot is taken on each attach, so Cancel returns to the background as it was when
        // the panel opened.
        resetBgParams = collageParentView.getBgParams();
        needReset = true;
        // Paths are re-read from the activity on every attach, since the list may have changed
        // while the panel was hidden.
        bgBlurAdapter.reloadImagePaths();
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            // A load still running would overwrite the restored background.
            if (pendingTarget != null) {
                pendingTarget.cancel();
            }
            collageParentView.setBgParams(resetBgParams);
        }
        showSeekbar(false);
    }

    @Override
    public void onClick(View v) {
        // Any other view returns at once; Done clears needReset and may mark the blur menu entry;
        // Cancel skips both, so the back handling below restores the snapshot.
        int id = v.getId();
        if (id != ResourceIds.fl_color_cancel) {
            if (id != ResourceIds.fl_color_done) {
                return;
            }
            needReset = false;
            // The blur entry (index 2) is marked only if the parent's current path is one of the
            // listed blur pictures; an empty path or a path not in the list leaves the menu
            // selection unchanged.
            if (!TextUtils.isEmpty(collageParentView.getImagePath()) && bgBlurAdapter.getImagePaths().contains(collageParentView.getImagePath())) {
                collageBgMenu.setSelectedIndex(2);
            }
        }
        mActivity.onBackPressed();
    }

    public void onImageBlurPickBack(String path) {
        // The blur uses the seek bar's current progress, and the target is stored inline so a
        // later restore can cancel this load.
        GlideImageUtils.loadBlurBitmap(mActivity, blurSeekBar.getProgress(), path, pendingTarget = new BgBlurListener(collageParentView));
        collageParentView.setImagePath(path);
        // The list is reloaded from the activity and the seek bar shown so the chosen picture's
        // blur can be tuned next.
        bgBlurAdapter.reloadImagePaths();
        showSeekbar(true);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A new blur is loaded only when the background is currently a Bitmap and a path is
        // recorded; after a colour or gradient background, moving the bar does nothing.
        Object obj = collageParentView.getBgObject();
        if (obj instanceof Bitmap) {
            String path = collageParentView.getImagePath();
            if (!TextUtils.isEmpty(path)) {
                GlideImageUtils.loadBlurBitmap(mActivity, seekBar.getProgress(), path, pendingTarget = new BgBlurListener(collageParentView));
            }
        }
    }


    public void showSeekbar(boolean show) {
        blurSeekBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private class BgBlurAdapter extends RecyclerView.Adapter<BgBlurHolder> {
        private List<String> imagePaths = new ArrayList<>();

        @Override
        public int getItemCount() {
            // One extra row for the album cell at position 0; with a null list only that cell
            // remains.
            return imagePaths != null ? imagePaths.size() + 1 : 1;
        }

        public List<String> getImagePaths() {
            return imagePaths;
        }

        @Override
        public BgBlurHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BgBlurHolder(mActivity.getLayoutInflater().inflate(LayoutIds.item_photo_bg_blur, parent, false));
        }

        @Override
        public void onBindViewHolder(BgBlurHolder holder, int position) {
            // Rows after the first are shifted by one, so position 3 binds imagePaths.get(2);
            // position 0 binds null, which marks the album cell.
            holder.bind(position > 0 ? imagePaths.get(position - 1) : null);
        }

        public void reloadImagePaths() {
            imagePaths.clear();
            imagePaths.addAll(mActivity.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }

        private void refreshCheckState() {
            // The "check" payload is passed, but onBindViewHolder with payloads is not overridden,
            // so RecyclerView falls back to a full bind of every row.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;
        private String imagePath;

        BgBlurHolder(View itemView) {
            super(itemView);
            mImageIcon = itemView.findViewById(ResourceIds.iv_blur_icon);
            mProgressIcon = itemView.findViewById(ResourceIds.fnb_blur_blur);
            itemView.setOnClickListener(this);
        }

        public void bind(String imagePath) {
            this.imagePath = imagePath;
            // A null path is the album cell: padded, tinted icon on a solid background.
            if (imagePath == null) {
                int padding = DensityUtil.dp2px(mActivity, 13.0f);
                mImageIcon.setPadding(padding, padding, padding, padding);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(ColorIds.color_photo_item_background));
                mImageIcon.setColorFilter(ContextCompat.getColor(mActivity, ColorIds.color_bg_select_picture));
                // Any earlier image request on this view is cleared first, since a recycled holder
                // may still be loading a photo that would replace the icon.
                GlideImageUtils.clear(mActivity, mImageIcon);
                mImageIcon.setImageResource(DrawableIds.ic_resize_album);
            } else {
                // Padding, background and tint left from an album cell are undone because holders
                // are recycled between the two kinds of row.
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                mImageIcon.setColorFilter(null);
                GlideImageUtils.loadImage(mActivity, this.imagePath, mImageIcon);
            }
            refreshState();
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == 0) {
                // Position 0 opens the photo picker for a single image with request code 51 and
                // select type 6.
                PhotoSelectActivity.openActivity(mActivity, 51, new PhotoSelectParams()
                        .setMaxCount(1).setSelectType(6).setSelectListener(new PhotoSelectListener()));
            } else {
                // Tapping the picture already in use only reveals the seek bar; no new blur is
                // loaded.
                if (imagePath.equals(collageParentView.getImagePath())) {
                    showSeekbar(true);
                    return;
                }
                GlideImageUtils.loadBlurBitmap(mActivity, blurSeekBar.getProgress(), imagePath, pendingTarget = new BgBlurListener(collageParentView));
                collageParentView.setImagePath(imagePath);
                // Every row is refreshed, because the old and the new selection marks both change.
                bgBlurAdapter.refreshCheckState();
                showSeekbar(true);
            }
        }

        public void refreshState() {
            // mProgressIcon is shown as the mark on the row whose path equals the parent view's
            // current path; the album cell never shows it.
            mProgressIcon.setVisibility(imagePath != null && imagePath.equals(collageParentView.getImagePath()) ? View.VISIBLE : View.GONE);
        }
    }
}
