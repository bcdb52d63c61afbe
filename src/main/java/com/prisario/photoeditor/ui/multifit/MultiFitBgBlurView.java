/*
 * Runs the blurred-background panel. It shows a list whose cell 0 opens a photo picker and cell 1
 * switches to a background that is not shared, followed by image cells supplied by the activity,
 * plus a blur-strength seek bar found on the activity. attach snapshots the current background
 * params and sets needReset. Both close and OK leave through mActivity.onBackPressed, and the
 * snapshot is restored there unless OK cleared needReset first. Blurring runs asynchronously
 * through Glide targets, and each result checks panelOpen before touching the background.
 * Selection lives in MultiFitConfigure (isSameBg and the image path), and cells redraw their check
 * mark from it.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import callback.BackPressHandler;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import decoration.SpaceItemDecoration;

public class MultiFitBgBlurView implements View.OnClickListener, SeekBarChangeListener, BackPressHandler {
    private MultiFitActivity mActivity;
    private View mBgBlurLayout;
    private MultiFitConfigure multiFitConfigure;
    private BgBlurAdapter bgBlurAdapter;
    /**
     * True from attach until OK is tapped; while true, a back press restores resetBgParams.
     */
    private boolean needReset;
    private BgParams resetBgParams;
    private MultiFitBgView multiFitBgView;
    private CustomSeekBar blurSeekBar;
    /**
     * Guards late blur results. It is set in attach and cleared only when a back press restores
     * the snapshot, so results that arrive after a confirmed OK still apply.
     */
    private boolean panelOpen;
    public MultiFitBgBlurView(MultiFitActivity mActivity, MultiFitConfigure multiFitConfigure, MultiFitBgView multiFitBgView) {
        this.mActivity = mActivity;
        this.multiFitConfigure = multiFitConfigure;
        this.multiFitBgView = multiFitBgView;
        mBgBlurLayout = mActivity.getLayoutInflater().inflate(ResourceIdsPrimary.layout_bg_blur, null);
        // Returning true consumes every touch on the panel, so taps don't reach the views beneath
        // it.
        mBgBlurLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBgBlurLayout.findViewById(ResourceIds.btn_close).setOnClickListener(this);
        mBgBlurLayout.findViewById(ResourceIds.btn_ok).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) mBgBlurLayout.findViewById(ResourceIds.blur_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        int padding = DensityUtil.dpToPx(mActivity, 4F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(padding, true, false));
        bgBlurAdapter = new BgBlurAdapter();
        recyclerView.setAdapter(bgBlurAdapter);
        //模糊程度
        blurSeekBar = (CustomSeekBar) mActivity.findViewById(ResourceIds.blur_seek_bar);
        blurSeekBar.setOnSeekBarChangeListener(this);
    }

    public void attach(MultiFitBgHost host) {
        host.show(this, mBgBlurLayout);
        // The snapshot is taken each time the panel opens, so a back press reverts only changes
        // made since this attach.
        resetBgParams = multiFitConfigure.getBgParams();
        needReset = true;
        panelOpen = true;
        // Rebuilds the image cells from the pictures the activity offers at this moment.
        bgBlurAdapter.reloadPictures();
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            panelOpen = false;
            multiFitConfigure.setBgParams(resetBgParams);
            mActivity.refreshBackground();
        }
        // Runs whether or not a reset happened, so the bar is also hidden after OK.
        showSeekbar(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close falls straight through with needReset still true, so the back press restores the
        // snapshot. OK clears needReset first, which keeps the edits.
        if (id != ResourceIds.btn_close) {
            if (id != ResourceIds.btn_ok) {
                return;
            }
            needReset = false;
            // Index 1 of MultiFitBgView is marked when the background is not shared, or when the
            // current image path is one of the listed images.
            if (!multiFitConfigure.isSameBg()||(!TextUtils.isEmpty(multiFitConfigure.getImagePath())&&bgBlurAdapter.getImagePaths().contains(multiFitConfigure.getImagePath()))) {
                multiFitBgView.setSelectedIndex(1);
            }
        }
        mActivity.onBackPressed();
    }

    private class BgBlurAdapter extends RecyclerView.Adapter<BgBlurHolder> {
        private List<String> imagePaths = new ArrayList<>();

        private void refreshCheckState() {
            // Only the two-argument onBindViewHolder is overridden, and RecyclerView's payload
            // variant falls back to it. So this "check" update re-runs the full bind, thumbnail
            // load included, for every cell.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            // Two fixed cells come first, then one cell per image. For example, 3 images give 5
            // cells, with images at positions 2 to 4.
            return 2 + ((imagePaths != null) ? imagePaths.size() : 0);
        }

        public List<String> getImagePaths() {
            return imagePaths;
        }

        @Override
        public void onBindViewHolder(@NonNull BgBlurHolder holder, int position) {
            // Positions 0 and 1 bind a null path, and position p > 1 maps to imagePaths[p - 2].
            holder.bind(position > 1 ? imagePaths.get(position - 2) : null);
        }

        @NonNull
        @Override
        public BgBlurHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BgBlurHolder(mActivity.getLayoutInflater().inflate(ResourceIdsPrimary.layout_bg_blur_item, parent, false));
        }

        public void reloadPictures() {
            // Clearing and refilling keeps the same list instance, so the reference returned by
            // getImagePaths stays current.
            imagePaths.clear();
            imagePaths.addAll(mActivity.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }
    }

    class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;
        private String imagePath;

        BgBlurHolder(View itemView) {
            super(itemView);
            mImageIcon = (AppCompatImageView) itemView.findViewById(ResourceIds.image_icon);
            mProgressIcon = (AppCompatImageView) itemView.findViewById(ResourceIds.progress_icon);
            itemView.setOnClickListener(this);
        }

        public void bind(String imagePath) {
            this.imagePath = imagePath;
            // The layout branch and the check mark both key off the holder's adapter position, not
            // the bound path.
            int position = getAdapterPosition();
            // The picker cell and the shared-background cell use the same padded, tinted
            // placeholder style and differ only in their icon.
            if (position == 0) {
                int padding1 = DensityUtil.dpToPx(mActivity, 13F);
                mImageIcon.setPadding(padding1, padding1, padding1, padding1);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(ColorRes.colorPlaceholderBg));
                mImageIcon.setColorFilter(ContextCompat.getColor(mActivity, ColorRes.colorPlaceholderTint));
                GlideImageUtils.clearImage(mActivity, mImageIcon);
                mImageIcon.setImageResource(DrawableRes.drawableAddPicture);
            } else if (position == 1) {
                int padding1 = DensityUtil.dpToPx(mActivity, 13F);
                mImageIcon.setPadding(padding1, padding1, padding1, padding1);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(ColorRes.colorPlaceholderBg));
                mImageIcon.setColorFilter(ContextCompat.getColor(mActivity, ColorRes.colorPlaceholderTint));
                GlideImageUtils.clearImage(mActivity, mImageIcon);
                mImageIcon.setImageResource(DrawableRes.drawableSolidBg);
            } else {
                // Recycled holders may carry the placeholder styling, so image cells undo the
                // padding, background and tint before loading.
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                mImageIcon.setColorFilter(null);
                GlideImageUtils.loadSizedThumbnail(mActivity, this.imagePath, mImageIcon);
            }

            refreshState(position);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == 0) {
                // Opens the photo picker for a single photo, with select type 6 and request code
                // 51.
                PhotoSelectActivity.openActivity(mActivity, 51, new PhotoSelectParams()
                        .setMaxCount(1).setSelectType(6)
                        .setSelectListener(new PhotoSelectListener()));
            } else if (position == 1) {
                multiFitConfigure.setNotSameBg();
                // Uses the current seek bar value, so the new background starts at the strength
                // already shown.
                multiFitConfigure.setImageBlurProgress(blurSeekBar.getProgress());
                mActivity.refreshBackground();
                bgBlurAdapter.refreshCheckState();
                showSeekbar(true);
            } else {
                // Tapping the image that is already chosen only reveals the seek bar and skips the
                // reload.
                if (imagePath.equals(multiFitConfigure.getImagePath())){
                    showSeekbar(true);
                    return;
                }
                // The image is blurred at the current seek bar progress. Its path is stored only
                // once the bitmap is ready, so the check mark moves when the new background
                // appears.
                GlideImageUtils.loadBlurredBitmap(mActivity, blurSeekBar.getProgress(), imagePath, new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (!panelOpen) {
                            return;
                        }
                        multiFitConfigure.setImageBg(resource);
                        multiFitConfigure.setImagePath(imagePath);
                        mActivity.refreshBackground();
                        bgBlurAdapter.refreshCheckState();
                        showSeekbar(true);
                    }
                });
            }
        }

        /**
         * Check mark rule: cell 0 never shows one, cell 1 shows it when the background is not
         * shared, and an image cell shows it when its path equals the configured path.
         */
        public void refreshState(int position) {
            if (position == 0) {
                mProgressIcon.setVisibility(View.GONE);
            } else if (position == 1) {
                mProgressIcon.setVisibility(multiFitConfigure.isSameBg() ? View.GONE : View.VISIBLE);
            } else {
                mProgressIcon.setVisibility(imagePath.equals(multiFitConfigure.getImagePath()) ? View.VISIBLE : View.GONE);
            }
        }
    }


    /**
     * Blurs a newly picked image at the current strength and makes it the background. It then
     * reloads the list rather than just refreshing the checks, so the image cells match what the
     * activity now offers.
     */
    public void onImageBlurPickBack(final String imagePath) {
        GlideImageUtils.loadBlurredBitmap(mActivity, blurSeekBar.getProgress(), imagePath, new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (!panelOpen) {
                    return;
                }
                multiFitConfigure.setImageBg(resource);
                multiFitConfigure.setImagePath(imagePath);
                mActivity.refreshBackground();
                bgBlurAdapter.reloadPictures();
                showSeekbar(true);
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // In the shared case, the source image is blurred again, but only when the background is a
        // Bitmap with a non-empty path; otherwise nothing happens. In the not-shared case, the new
        // progress is stored and the background redrawn at once.
        if(multiFitConfigure.isSameBg()){
            if (multiFitConfigure.getBgObject() instanceof Bitmap){
                final String imagePath = multiFitConfigure.getImagePath();
                if (!TextUtils.isEmpty(imagePath)){
                    GlideImageUtils.loadBlurredBitmap(mActivity, seekBar.getProgress(), imagePath, new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (!panelOpen) {
                                return;
                            }
                            // The path stays the same; only the bitmap is swapped for the one with
                            // the new blur strength.
                            multiFitConfigure.setImageBg(resource);
                            mActivity.refreshBackground();
                        }
                    });
                }
            }
        }else {
            multiFitConfigure.setImageBlurProgress(seekBar.getProgress());
            mActivity.refreshBackground();
        }
    }
    public void showSeekbar(boolean b){
        blurSeekBar.setVisibility(b?View.VISIBLE:View.GONE);
    }
}
