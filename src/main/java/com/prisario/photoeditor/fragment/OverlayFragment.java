/*
 * Lets the user lay a second photo over the activity's current bitmap as a movable sticker, fade
 * it, crop it or open cutout and filter menus on it, then merges the result back into the
 * activity. onBindView reads the current bitmap and the photo argument, waits for layout to size
 * the sticker view to the bitmap's aspect ratio, and only then loads the photo into a
 * BitmapSticker. The cutout and filter menus are built on first use and share the sticker view.
 * onBack closes an open menu first, so onBackPressed leaves the fragment only when no menu is
 * showing. Saving renders the stickers on a background thread at the bitmap's own resolution and
 * hands the merged copy to the activity on the UI thread.
 */
package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.ui.editor.overlay.CutoutMenu;
import com.prisario.photoeditor.ui.editor.overlay.FilterMenu;
import com.prisario.photoeditor.utils.CollectionUtils;
import com.prisario.photoeditor.utils.CropHelper;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.sticker.BitmapSticker;
import com.prisario.photoeditor.view.sticker.StickerOperationListener;
import com.prisario.photoeditor.view.sticker.StickerView;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import executor.BackgroundExecutor;

import com.prisario.photoeditor.view.sticker.Sticker;

public class OverlayFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener, SeekBarChangeListener {
    /**
     * onAttach casts the host to PhotoEditorActivity, so any other host fails there with a
     * ClassCastException.
     */
    private PhotoEditorActivity mActivity;
    private View layoutTitle;
    private View layoutOpacity;
    private CustomSeekBar seekBarOpacity;
    private TextView tvOpacitySize;
    private StickerView stickerView;
    private CutoutMenu cutoutMenu;
    private FilterMenu filterMenu;
    /**
     * Taken once in onBindView; its size sets both the sticker view's aspect ratio and the pixel
     * size of the saved result.
     */
    private Bitmap currentBitmap;
    private ImageView ivOriginal;

    /**
     * Loads the photo through Glide, requested at 640 by 640, and adds it as a sticker. The
     * processing state is switched on for the load and off again on both success and failure.
     */
    private void addPhoto(Photo photo) {
        mActivity.processing(true);
        Glide.with(this).asBitmap().load(photo.getData()).diskCacheStrategy(DiskCacheStrategy.ALL).override(640, 640).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // photo.getData() is kept as the sticker's path; the crop button reads it back
                // with getPath to crop the source file.
                BitmapSticker sticker = new BitmapSticker(mActivity, resource, photo.getData(), 0);
                stickerView.addSticker(sticker);
                // The fade slider shows as soon as there is a photo laid over to fade.
                layoutOpacity.setVisibility(View.VISIBLE);
                mActivity.processing(false);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // With no photo there is nothing to overlay, so a failed load leaves the fragment.
                mActivity.processing(false);
                onBackPressed();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * The photo is stored under the "photo" key, which onBindView reads back, so it survives the
     * fragment being re-created from its arguments.
     */
    public static OverlayFragment create(Photo photo) {
        OverlayFragment fragment = new OverlayFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("photo", photo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getViewLayoutId() {
        return ResourceIdsPrimary.fragmentOverlay;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mActivity = (PhotoEditorActivity) context;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // The root consumes every touch (onTouch returns true), so taps do not reach the editor
        // views underneath.
        view.setOnTouchListener(this);
        currentBitmap = mActivity.getCurrentBitmap();
        Photo photo = getArguments().getParcelable("photo");
        // Without either bitmap there is nothing to overlay onto or with, so the fragment closes
        // before any view is looked up.
        if (currentBitmap == null || photo == null) {
            onBackPressed();
            return;
        }
        layoutTitle = view.findViewById(ResourceIds.layoutTitle);
        view.findViewById(ResourceIds.back).setOnClickListener(this);
        view.findViewById(ResourceIds.save).setOnClickListener(this);

        stickerView = view.findViewById(ResourceIds.stickerView);
        ivOriginal = view.findViewById(ResourceIds.ivOriginal);
        FrameLayout frameContainer = view.findViewById(ResourceIds.layoutContent);
        // Posted so the container has been laid out and reports its real width and height.
        stickerView.post(new Runnable() {
            @Override
            public void run() {
                // Fit the sticker view inside the container, keeping the bitmap's aspect ratio
                float containerRatio = (float) frameContainer.getWidth() / frameContainer.getHeight();
                float originalRatio = (float) currentBitmap.getWidth() / currentBitmap.getHeight();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) stickerView.getLayoutParams();
                // Example: a 1080x1920 container (ratio 0.5625) and a 4000x3000 bitmap (ratio
                // 1.333) take the else branch, giving a 1080-wide view of height 1080 / 1.333 =
                // 810.
                if (containerRatio > originalRatio) {
                    layoutParams.height = frameContainer.getHeight();
                    layoutParams.width = (int) (frameContainer.getHeight() * originalRatio);
                } else {
                    layoutParams.width = frameContainer.getWidth();
                    layoutParams.height = (int) (frameContainer.getWidth() / originalRatio);
                }
                stickerView.setLayoutParams(layoutParams);
                ivOriginal.setImageBitmap(currentBitmap);
                // The photo is added only after sizing, so the sticker is placed in a view that
                // already has its final size.
                addPhoto(photo);
            }
        });
        // Deleting the overlay closes any open menu first, so the onBackPressed that follows
        // leaves the fragment instead of only closing a menu.
        stickerView.setOnStickerOperationListener(new StickerOperationListener() {

            @Override
            public void onStickerDeleted(Sticker currentSticker) {
                if (cutoutMenu != null && cutoutMenu.isShow()) {
                    showCutoutMenu(false);
                }
                if (filterMenu != null && filterMenu.isShow()) {
                    showFilterMenu(false);
                }
                onBackPressed();
            }
        });
        layoutOpacity = view.findViewById(ResourceIds.layoutOpacity);
        seekBarOpacity = view.findViewById(ResourceIds.seekBarOpacity);
        seekBarOpacity.setOnSeekBarChangeListener(this);
        tvOpacitySize = view.findViewById(ResourceIds.tvOpacitySize);
        view.findViewById(ResourceIds.crop).setOnClickListener(this);
        view.findViewById(ResourceIds.cutout).setOnClickListener(this);
        view.findViewById(ResourceIds.filter).setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Back and save change meaning while the cutout menu shows. Back then cancels the cutout and
     * save applies it, and both fall through to close the menu. Every other branch returns early.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.back) {
            if (cutoutMenu != null && cutoutMenu.isShow()) {
                saveCutout(false);
            } else {
                onBackPressed();
                return;
            }
        } else if (id == ResourceIds.save) {
            if (cutoutMenu != null && cutoutMenu.isShow()) {
                saveCutout(true);
            } else {
                stickerView.setHandlingSticker(null);
                mActivity.processing(true);
                BackgroundExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Render at the resolution of the original bitmap; the sticker view
                        // draws only the overlay, so it goes onto a copy of the photo.
                        float scale = (float) currentBitmap.getWidth() / stickerView.getWidth();
                        // The copy is mutable because a Canvas can only draw into a mutable
                        // bitmap. The activity's bitmap is left as it is until onBitmapChanged
                        // hands over the result.
                        Bitmap resultBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        // Example: a 3000-pixel-wide bitmap shown in a 1080-pixel-wide sticker
                        // view gives scale 3000 / 1080 ≈ 2.78, and the overlay is requested at the
                        // bitmap's exact width and height so it lines up over the copy.
                        new Canvas(resultBitmap).drawBitmap(stickerView.createBitmap(scale, currentBitmap.getWidth(), currentBitmap.getHeight()), 0, 0, null);
                        // The processing state, the activity update and leaving the fragment all
                        // touch views, so they run back on the UI thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.processing(false);
                                mActivity.onBitmapChanged(resultBitmap);
                                onBackPressed();
                            }
                        });
                    }
                });
                return;
            }
        } else if (id == ResourceIds.crop) {
            // Crop works on the first sticker, the overlay added by addPhoto; request code 97 is
            // matched again in onActivityResult.
            BitmapSticker bitmapSticker = (BitmapSticker) stickerView.getStickers().get(0);
            if (bitmapSticker != null) {
                CropHelper.startCrop(this, bitmapSticker.getPath(), 97);
            }
            return;
        } else if (id == ResourceIds.cutout) {
            showCutoutMenu(true);
            return;
        } else if (id == ResourceIds.filter) {
            showFilterMenu(true);
            return;
        } else {
            return;
        }
        // Reached only from back or save while the cutout menu shows, after the cutout was
        // cancelled or applied.
        showCutoutMenu(false);
    }

    /**
     * Ignores the slider until a sticker exists, since the first sticker is the one being faded.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (CollectionUtils.isEmpty(stickerView.getStickers())) {
            return;
        }
        tvOpacitySize.setText(String.valueOf(progress));
        Sticker sticker = stickerView.getStickers().get(0);
        // Progress is treated as a percentage: 50 gives 50 * 255 / 100 = 127.5, cast down to alpha
        // 127, and 100 gives 255.
        int alpha = (int) (progress * 255 / 100f);
        sticker.setAlpha(alpha);
        stickerView.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Applies or discards the pending cutout on the sticker view's current bitmap sticker. Does
     * nothing when there is none.
     */
    private void saveCutout(boolean save) {
        BitmapSticker bitmapSticker = stickerView.getCurrentBitmapSticker();
        if (bitmapSticker != null) {
            if (save) {
                bitmapSticker.applyCutout();
            } else {
                bitmapSticker.cancelCutout();
            }
            stickerView.invalidate();
        }
    }

    /**
     * Turns cutout mode on the sticker view on or off and hides the fade slider while it is on.
     * The menu is built once and reused afterwards.
     */
    private void showCutoutMenu(boolean use) {
        stickerView.setCutout(use);
        layoutOpacity.setVisibility(use ? View.GONE : View.VISIBLE);
        if (cutoutMenu == null) {
            cutoutMenu = new CutoutMenu(mActivity, getRootView(), stickerView);
        }
        cutoutMenu.show(use);
    }

    /**
     * The filter menu takes the place of both the title bar and the fade slider while it shows.
     */
    private void showFilterMenu(boolean show) {
        layoutTitle.setVisibility(show ? View.GONE : View.VISIBLE);
        layoutOpacity.setVisibility(show ? View.GONE : View.VISIBLE);
        if (filterMenu == null) {
            filterMenu = new FilterMenu(mActivity, getRootView(), stickerView);
        }
        filterMenu.show(show);
    }

    /**
     * Returns true when back was used up by closing a menu. An open cutout menu discards its
     * pending cutout before closing. The filter menu first gets the chance to handle back itself
     * and is closed only when it does not.
     */
    @Override
    public boolean onBack() {
        if (cutoutMenu != null && cutoutMenu.isShow()) {
            saveCutout(false);
            showCutoutMenu(false);
            return true;
        } else if (filterMenu != null && filterMenu.isShow()) {
            if (filterMenu.onBackPressed()) {
                return true;
            }
            showFilterMenu(false);
            return true;
        }
        return false;
    }

    /**
     * Every exit in this class goes through here, so an open menu is closed instead of leaving the
     * fragment.
     */
    @Override
    public void onBackPressed() {
        if (onBack()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Takes the cropped file path from the "CROP_PATH" extra and rebuilds the current sticker from
     * it. A cancelled crop, a different request code or a missing sticker changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 97 && Activity.RESULT_OK == resultCode && data != null && stickerView.getCurrentBitmapSticker() != null) {
            String cropPath = data.getStringExtra("CROP_PATH");
            BitmapSticker sticker = stickerView.getCurrentBitmapSticker();
            sticker.setCropPath(cropPath);
            stickerView.refreshSticker(mActivity, sticker);
        }
    }
}
