/*
 * Drives the cutout editing panels for the current bitmap sticker. There is a title bar with
 * reset, invert, undo and redo, a pen size slider, and an eraser/brush mode menu. All three panels
 * come from the activity layout and consume every touch, so touches do not reach views beneath
 * them. Each action works on the stickerView's current bitmap sticker and then redraws it; reset
 * and invert also close the cutout panel through the owning CollageOverlayMenu. show toggles all
 * three panels together.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.BottomMenu;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.sticker.BitmapSticker;
import com.prisario.photoeditor.view.sticker.StickerView;

import hd.photo.video.selfie.camera.R;

public class CollageOverlayCutoutMenu implements View.OnClickListener {

    private CollageActivity mActivity;
    private StickerView stickerView;
    private CollageOverlayMenu overlayMenu;

    private ViewGroup layoutCutoutTitle;

    private ViewGroup layoutCutoutSeekbar;
    private CustomSeekBar seekBarPenSize;
    private TextView tvPenSize;

    private ViewGroup layoutCutoutMenu;
    private BottomMenu bottomMenuEraser;
    private BottomMenu bottomMenuBrush;

    public CollageOverlayCutoutMenu(CollageActivity activity, StickerView stickerView, CollageOverlayMenu overlayMenu) {
        this.mActivity = activity;
        this.stickerView = stickerView;
        this.overlayMenu = overlayMenu;

        // layout_cutout_title
        layoutCutoutTitle = activity.findViewById(R.id.layout_cutout_title);
        // Returning true consumes every touch on the title bar, including touches that land on no
        // button.
        layoutCutoutTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        layoutCutoutTitle.findViewById(R.id.tv_cutout_reset).setOnClickListener(this);
        layoutCutoutTitle.findViewById(R.id.tv_invert).setOnClickListener(this);
        layoutCutoutTitle.findViewById(R.id.iv_redo).setOnClickListener(this);
        layoutCutoutTitle.findViewById(R.id.iv_undo).setOnClickListener(this);

        // layout_cutout_seekbar
        layoutCutoutSeekbar = activity.findViewById(R.id.layout_cutout_seekbar);
        layoutCutoutSeekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        seekBarPenSize = layoutCutoutSeekbar.findViewById(R.id.seekbar_pen_size);
        // The stored width is set before the listener is attached, and that order matters. The
        // listener writes to tvPenSize, which is assigned only below, so the label is filled in
        // separately afterwards.
        seekBarPenSize.setProgress(stickerView.getPaintWidthProgress());
        seekBarPenSize.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                tvPenSize.setText(String.valueOf(progress));
                // Every change, whether user-driven or not, updates the sticker view's pen width.
                stickerView.setPaintWidthProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        tvPenSize = layoutCutoutSeekbar.findViewById(R.id.tv_pen_size);
        tvPenSize.setText(String.valueOf(stickerView.getPaintWidthProgress()));

        // layout_cutout_menu
        layoutCutoutMenu = activity.findViewById(R.id.layout_cutout_menu);
        layoutCutoutMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        bottomMenuEraser = layoutCutoutMenu.findViewById(R.id.bottom_menu_eraser);
        bottomMenuEraser.setOnClickListener(this);
        bottomMenuBrush = layoutCutoutMenu.findViewById(R.id.bottom_menu_brush);
        bottomMenuBrush.setOnClickListener(this);

        // The menu starts with the eraser highlighted; the sticker view's eraser type is not set
        // here.
        TabLayoutUtils.setMenuSelected(mActivity, bottomMenuEraser, true);
        TabLayoutUtils.setMenuSelected(mActivity, bottomMenuBrush, false);
    }

    public boolean isShow() {
        // isShown is true only if the menu panel and all its ancestors are visible. Only the menu
        // panel is checked, not the title or seek bar panels.
        return layoutCutoutMenu != null && layoutCutoutMenu.isShown();
    }

    @Override
    public void onClick(View view) {
        BitmapSticker currentSticker = stickerView.getCurrentBitmapSticker();
        // With no current sticker every click is ignored, including eraser and brush mode
        // switches.
        if (currentSticker == null) {
            return;
        }
        int id = view.getId();

        if (id == R.id.tv_cutout_reset) {
            // Reset and invert close the cutout panel afterwards, while undo and redo leave it
            // open for further edits.
            currentSticker.reset();
            stickerView.invalidate();

            // 关闭抠图界面
            overlayMenu.showCutoutMenu(false);
        } else if (id == R.id.tv_invert) {
            currentSticker.invert();
            stickerView.invalidate();

            // 关闭抠图界面
            overlayMenu.showCutoutMenu(false);
        } else if (id == R.id.iv_undo) {
            currentSticker.undo();
            stickerView.invalidate();
        } else if (id == R.id.iv_redo) {
            currentSticker.redo();
            stickerView.invalidate();
        } else if (id == R.id.bottom_menu_eraser) {
            TabLayoutUtils.setMenuSelected(mActivity, bottomMenuEraser, true);
            TabLayoutUtils.setMenuSelected(mActivity, bottomMenuBrush, false);
            // Eraser mode uses type 0 and brush mode uses type 1. The highlight is swapped so
            // exactly one of the two menus appears selected.
            stickerView.setEraserType(0);
        } else if (id == R.id.bottom_menu_brush) {
            TabLayoutUtils.setMenuSelected(mActivity, bottomMenuEraser, false);
            TabLayoutUtils.setMenuSelected(mActivity, bottomMenuBrush, true);
            stickerView.setEraserType(1);
        }
    }

    public void show(boolean showMenu) {
        // All three panels share one visibility, so they always appear and disappear together.
        int visibility = showMenu ? View.VISIBLE : View.GONE;
        layoutCutoutTitle.setVisibility(visibility);
        layoutCutoutSeekbar.setVisibility(visibility);
        layoutCutoutMenu.setVisibility(visibility);
    }
}
