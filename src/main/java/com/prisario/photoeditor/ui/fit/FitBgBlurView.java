/*
 * Drives the blurred-picture background panel of the fit editor. attach shows the panel in the
 * two-level container, saves the current background for restoring, and fills the list from the
 * fragment's blur pictures; the first list item opens a single-photo picker and the rest are those
 * pictures. Choosing a picture, or passing one to onImageBlurPickBack, starts an asynchronous
 * blurred load into fitView at the seek bar's strength, and releasing the seek bar reloads the
 * current picture at the new strength. OK keeps the result; a back press without OK cancels any
 * running load and restores the saved background.
 */
package com.prisario.photoeditor.ui.fit;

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

import listener.BgBlurListener;

import callback.BackPressHandler;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import decoration.SpaceItemDecoration;

import hd.photo.video.selfie.camera.R;

public class FitBgBlurView implements BackPressHandler,
        View.OnClickListener, SeekBarChangeListener {

    private PhotoEditorActivity mActivity;
    private FitFragment fitFragment;
    private FitView fitView;
    private FitBgView fitBgView;
    private View mBgBlurLayout;
    private BgBlurAdapter bgBlurAdapter;
    private CustomSeekBar blurSeekBar;
    /**
     * True from attach until OK is pressed; while set, onBackPressed restores the background saved
     * in resetBgParams.
     */
    private boolean needReset;
    private BgParams resetBgParams;
    /**
     * Most recent blur load target, kept so a still-running load can be cancelled before the
     * background is restored.
     */
    private BgBlurListener pendingTarget;

    public FitBgBlurView(PhotoEditorActivity activity, FitFragment fragment, FitView view, FitBgView fitBgView) {
        this.mActivity = activity;
        this.fitFragment = fragment;
        this.fitView = view;
        this.fitBgView = fitBgView;
        mBgBlurLayout = mActivity.getLayoutInflater().inflate(R.layout.f_layout_bg_blur, null);
        mBgBlurLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch stops it from reaching views under the panel.
                return true;
            }
        });
        mBgBlurLayout.findViewById(R.id.bg_cancel).setOnClickListener(this);
        mBgBlurLayout.findViewById(R.id.bg_ok).setOnClickListener(this);
        RecyclerView photoList = mBgBlurLayout.findViewById(R.id.bg_blur_list);
        photoList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        int spacing = DensityUtil.dp2px(activity, 4f);
        photoList.addItemDecoration(new SpaceItemDecoration(spacing, true, false));
        bgBlurAdapter = new BgBlurAdapter();
        photoList.setAdapter(bgBlurAdapter);
        // The seek bar lives in the fragment's root view, not in this panel, so its visibility is
        // toggled separately through showSeekbar.
        blurSeekBar = fragment.getRootView().findViewById(R.id.blur_bg_seek_bar);
        blurSeekBar.setOnSeekBarChangeListener(this);
    }

    public void attach(FitTwoLevelView fitTwoLevelView) {
        fitTwoLevelView.show(this, mBgBlurLayout);
        // 记录需要恢复的提示
        resetBgParams = fitView.getBgParams();
        needReset = true;
        // Reloaded on each attach so the list reflects the fragment's current blur pictures.
        bgBlurAdapter.reloadPictures();
    }

    public void onImageBlurPickBack(String path) {
        // Blur strength comes from the current seek-bar position. The path is stored in fitView
        // straight away, while the bitmap arrives later through the listener.
        GlideImageUtils.loadBlurBackground(mActivity, blurSeekBar.getProgress(), path, pendingTarget = new BgBlurListener(fitView));
        fitView.setImagePath(path);
        bgBlurAdapter.reloadPictures(); // 选图返回，重新加载列表数据
        showSeekbar(true);
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            // A load still running would overwrite the restored background.
            if (pendingTarget != null) {
                pendingTarget.cancel();
            }
            fitView.setBgParams(resetBgParams);
        }
        // The seek bar is hidden on every exit, whether the changes were kept or restored.
        showSeekbar(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bg_ok) {
            // needReset is cleared first, so a back press after this keeps the new background.
            needReset = false;
            // Index 2 is reported only when the current image is one of the listed pictures;
            // otherwise the selected type is left as it was.
            if (!TextUtils.isEmpty(fitView.getImagePath()) && bgBlurAdapter.getPaths().contains(fitView.getImagePath())) {
                fitBgView.setSelectedIndex(2);
            }
            mActivity.onBackPressed();
        } else if (id == R.id.bg_cancel) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A new strength is applied only when a drag ends and the background is currently a bitmap
        // with a known path; the picture is then loaded and blurred again at
        // seekBar.getProgress().
        if (fitView.getBgObject() instanceof Bitmap) {
            String path = fitView.getImagePath();
            if (!TextUtils.isEmpty(path)) {
                GlideImageUtils.loadBlurBackground(mActivity, seekBar.getProgress(), path, pendingTarget = new BgBlurListener(fitView));
            }
        }
    }

    public void showSeekbar(boolean needShow) {
        blurSeekBar.setVisibility(needShow ? View.VISIBLE : View.GONE);
    }

    private class BgBlurAdapter extends RecyclerView.Adapter<BgBlurHolder> {

        /**
         * Paths shown after the fixed add tile; adapter position p maps to paths.get(p - 1).
         */
        private List<String> paths = new ArrayList<>();

        @Override
        public BgBlurHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BgBlurHolder(mActivity.getLayoutInflater().inflate(R.layout.f_adapter_bg_blur_item, parent, false));
        }

        public void reloadPictures() {
            paths.clear();
            paths.addAll(fitFragment.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }

        /**
         * The "check" payload is passed, but the payload overload of onBindViewHolder isn't
         * overridden, so RecyclerView rebinds each item in full, ending with refreshState.
         */
        private void refreshCheckState() {
            // 局部刷新列表
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(BgBlurHolder holder, int position) {
            // Position 0 is bound with null, meaning the add tile. With paths [a, b], getItemCount
            // returns 3 and position 2 binds b.
            holder.bind(position > 0 ? paths.get(position - 1) : null);
        }

        @Override
        public int getItemCount() {
            return null != paths ? paths.size() + 1 : 1;
        }

        public List<String> getPaths() {
            return paths;
        }
    }

    class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;
        private String imagePath;

        BgBlurHolder(View itemView) {
            super(itemView);
            mImageIcon = itemView.findViewById(R.id.bg_blur_image_icon);
            mProgressIcon = itemView.findViewById(R.id.bg_blur_is_progress);
            itemView.setOnClickListener(this);
        }

        public void bind(String imagePath) {
            this.imagePath = imagePath;
            if (imagePath == null) {
                int padding = DensityUtil.dp2px(mActivity, 13.0f);
                mImageIcon.setPadding(padding, padding, padding, padding);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(R.color.res_bg_gray));
                mImageIcon.setColorFilter(ContextCompat.getColor(mActivity, R.color.res_editor_color));
                GlideImageUtils.clearImage(mActivity, mImageIcon);
                mImageIcon.setImageResource(R.drawable.res_editor_bg_add);
            } else {
                // Holders are recycled between the add tile and picture items, so this branch
                // undoes every style the add-tile branch sets: padding, scale type, background and
                // tint.
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                mImageIcon.setColorFilter(null);
                GlideImageUtils.loadSizedThumbnail(mActivity, this.imagePath, mImageIcon);
            }

            refreshState();
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == 0) { // 选择图片
                // Position 0 opens the photo picker limited to one picture, under request code 51.
                PhotoSelectActivity.openActivity(fitFragment, 51, new PhotoSelectParams().setMaxCount(1).setSelectType(6).setListener(new PhotoSelectListener()));
            } else {
                // Tapping the picture already in use only shows the seek bar and starts no reload.
                if (imagePath.equals(fitView.getImagePath())) {
                    showSeekbar(true);
                    return;
                }
                GlideImageUtils.loadBlurBackground(mActivity, blurSeekBar.getProgress(), imagePath, pendingTarget = new BgBlurListener(fitView));
                fitView.setImagePath(imagePath);
                bgBlurAdapter.refreshCheckState();
                showSeekbar(true);
            }
        }

        public void refreshState() {
            // The check icon shows only on the item whose path equals fitView's current image
            // path; the add tile, with its null path, never shows it.
            mProgressIcon.setVisibility(imagePath != null && imagePath.equals(fitView.getImagePath()) ? View.VISIBLE : View.GONE);
        }

    }


}
