/*
 * Shows the blurred-photo background menu: a horizontal list whose first cell opens a photo picker
 * and whose other cells are pictures supplied by the activity. Tapping a cell, returning from the
 * picker, or releasing the strength slider starts a blur load of a path into the shared
 * FreestyleParentView, with a BgBlurListener as the target kept in pendingTarget. attach snapshots
 * the parent's background, and a back press cancels the latest load and restores that snapshot
 * unless Done cleared needReset. The slider is part of the activity's layout, not this menu, so it
 * is shown and hidden explicitly.
 */
package com.prisario.photoeditor.ui.freestyle;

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

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

import decoration.SpaceItemDecoration;

import listener.BgBlurListener;
import callback.BackPressHandler;

public class FreestyleBgBlurView implements View.OnClickListener, SeekBarChangeListener, BackPressHandler {
    private FreestyleActivity mActivity;
    private View mBgBlurLayout;
    private CustomSeekBar blurSeekBar;
    private FreestyleParentView freestyleParentView;
    private FreestyleBgMenu freestyleBgMenu;
    private boolean needReset;
    /**
     * Background captured in attach and put back by onBackPressed while needReset is still true.
     */
    private BgParams resetBgParams;
    /**
     * Target of the most recent blur load; each new load overwrites it, and onBackPressed cancels
     * whichever one it holds.
     */
    private BgBlurListener pendingTarget;

    private BgBlurAdapter bgBlurAdapter;

    public FreestyleBgBlurView(FreestyleActivity activity, FreestyleParentView parentView, FreestyleBgMenu bgMenu) {
        this.mActivity = activity;
        this.freestyleParentView = parentView;
        this.freestyleBgMenu = bgMenu;
        mBgBlurLayout = mActivity.getLayoutInflater().inflate(LayoutRes.layout_freestyle_bg_blur, null);
        // Consume touches so they don't reach the views beneath the menu.
        mBgBlurLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBgBlurLayout.findViewById(ResourceIds.bg_edit_cancel).setOnClickListener(this);
        mBgBlurLayout.findViewById(ResourceIds.bg_edit_done).setOnClickListener(this);
        RecyclerView recyclerView = mBgBlurLayout.findViewById(ResourceIds.bg_blur_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        int dp4 = DensityUtil.dp2px(activity, 4.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(dp4, true, false));
        bgBlurAdapter = new BgBlurAdapter();
        recyclerView.setAdapter(bgBlurAdapter);
        // mBgBlurLayout was inflated without a parent, so this lookup goes through the activity
        // and can only find a slider already in the activity's layout.
        blurSeekBar = activity.findViewById(ResourceIds.bg_blur_seekbar);
        blurSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Takes a fresh snapshot and arms needReset on every opening, so back undoes only the changes
     * made since this attach. The picture list is also reloaded from the activity each time.
     */
    public void attach(FreestyleMenuHost host) {
        host.showMenu(this, mBgBlurLayout);
        resetBgParams = freestyleParentView.getBgParams();
        needReset = true;
        bgBlurAdapter.loadBackgroundPictures();

    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            // A load still running would overwrite the restored background.
            if (pendingTarget != null) {
                pendingTarget.cancel();
            }
            freestyleParentView.setBgParams(resetBgParams);
        }
        // The slider is hidden on every back press, whether or not the background was restored,
        // because it lives outside this menu.
        showSeekbar(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel has no body and Done only changes state; both then end in the activity's back
        // press. Done clears needReset first, so onBackPressed here skips the restore and the new
        // background stays.
        if (id == ResourceIds.bg_edit_cancel) {
        } else if (id == ResourceIds.bg_edit_done) {
            needReset = false;
            // Type 2 is marked only when the parent has a non-empty image path that is one of the
            // listed blur pictures; otherwise the menu's selected type is left as it was.
            if (!TextUtils.isEmpty(freestyleParentView.getImagePath())) {
                if (bgBlurAdapter.getImagePaths().contains(freestyleParentView.getImagePath())) {
                    freestyleBgMenu.setSelectedType(2);
                }
            }

        } else {
            // Clicks from any other view are ignored and do not close the menu.
            return;
        }
        mActivity.onBackPressed();
    }

    /**
     * Applies a path returned by the photo picker: starts the blur at the slider's current
     * strength, records the path on the parent, reloads the list so every cell rebinds against the
     * new path and the check mark moves, then shows the slider.
     */
    public void onImageBlurPickBack(String path) {
        GlideImageUtils.applyBlurBackground(mActivity, blurSeekBar.getProgress(), path, pendingTarget = new BgBlurListener(freestyleParentView));
        freestyleParentView.setImagePath(path);
        bgBlurAdapter.loadBackgroundPictures();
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
        // The blur is redone only when the slider is released, not while it is dragged, and only
        // when the background is a Bitmap with a known source path; any other background is left
        // alone.
        if (freestyleParentView.getBgObject() instanceof Bitmap) {
            String imagePath = freestyleParentView.getImagePath();
            if (!TextUtils.isEmpty(imagePath)) {
                GlideImageUtils.applyBlurBackground(mActivity, seekBar.getProgress(), imagePath, pendingTarget = new BgBlurListener(freestyleParentView));
            }
        }
    }

    public void showSeekbar(boolean show) {
        blurSeekBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private class BgBlurAdapter extends RecyclerView.Adapter<BgBlurHolder> {
        private List<String> imagePaths = new ArrayList<>();

        private void refreshChecked() {
            // No payload-aware onBindViewHolder is overridden, so RecyclerView's default ignores
            // the "check" payload and does a full bind, which reloads each thumbnail and then
            // calls refreshState.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        // Position 0 is the entry for picking a new picture.
        @Override
        public int getItemCount() {
            // Example: three stored paths give four cells. A null list still leaves the single
            // picker cell.
            return imagePaths != null ? imagePaths.size() + 1 : 1;
        }

        public List<String> getImagePaths() {
            return imagePaths;
        }

        @Override
        public void onBindViewHolder(BgBlurHolder holder, int position) {
            // Cell p shows imagePaths[p - 1], so position 1 binds the first stored path. Position
            // 0 binds null, which bind treats as the picker cell.
            holder.bind(position > 0 ? imagePaths.get(position - 1) : null);
        }

        @Override
        public BgBlurHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BgBlurHolder(mActivity.getLayoutInflater().inflate(LayoutRes.item_freestyle_bg_blur, parent, false));
        }

        public void loadBackgroundPictures() {
            imagePaths.clear();
            // The paths are copied into this adapter's own list, so it changes only when this
            // method runs again.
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
            mImageIcon = itemView.findViewById(ResourceIds.bg_blur_item_iv);
            mProgressIcon = itemView.findViewById(ResourceIds.bg_blur_item_iv_choose);
            itemView.setOnClickListener(this);
        }

        public void bind(String imagePath) {
            this.imagePath = imagePath;
            // Each styling property set in one branch is reset in the other, because holders are
            // recycled between the picker cell and thumbnail cells.
            if (imagePath == null) {
                int dp13 = DensityUtil.dp2px(mActivity, 13.0F);
                mImageIcon.setPadding(dp13, dp13, dp13, dp13);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(ColorRes.background_white_10));
                mImageIcon.setColorFilter(ContextCompat.getColor(mActivity, ColorRes.stroke_normal));
                GlideImageUtils.clearImage(mActivity, mImageIcon);
                mImageIcon.setImageResource(DrawableRes.ic_shop_select);
            } else {
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                mImageIcon.setColorFilter(null);
                GlideImageUtils.loadSizedThumbnail(mActivity, imagePath, mImageIcon);
            }
            refreshState();
        }


        @Override
        public void onClick(View v) {
            // Position 0 opens the photo picker for a single image, passing 51. Every other cell
            // applies its stored path.
            if (getAdapterPosition() == 0) {
                PhotoSelectActivity.openActivity(mActivity, 51, new PhotoSelectParams().setMaxCount(1).setSelectType(6).setListener(new PhotoSelectListener()));
            } else {
                // imagePath cannot be null here, since only position 0 binds null. Tapping the
                // cell already applied just reveals the slider and skips a repeated blur load.
                if (imagePath.equals(freestyleParentView.getImagePath())) {
                    showSeekbar(true);
                    return;
                }
                GlideImageUtils.applyBlurBackground(mActivity, blurSeekBar.getProgress(), imagePath, pendingTarget = new BgBlurListener(freestyleParentView));
                freestyleParentView.setImagePath(imagePath);
                // Rebinds every cell so the check mark moves to this one.
                bgBlurAdapter.refreshChecked();
                showSeekbar(true);
            }
        }

        public void refreshState() {
            // The picker cell never shows the check mark, because its path is null.
            mProgressIcon.setVisibility(imagePath != null && imagePath.equals(freestyleParentView.getImagePath()) ? View.VISIBLE : View.GONE);
        }
    }
}
