/*
 * Wires the cutout editing panels to the sticker view: a title bar with undo and redo, a pen size
 * seek bar, and a bottom menu with eraser and brush tabs. The constructor looks up every view from
 * the given content view, stops touches from passing through each panel, and starts with the
 * eraser tab selected. Clicks either switch the eraser type on the sticker view or step the
 * current bitmap sticker's edit history. show toggles all three panels together.
 */
package com.prisario.photoeditor.ui.editor.overlay;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.ResourceIds;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.BottomMenu;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.sticker.BitmapSticker;
import com.prisario.photoeditor.view.sticker.StickerView;

public class CutoutMenu implements View.OnClickListener {

    private PhotoEditorActivity mActivity;

    private StickerView stickerView;

    private ViewGroup layoutCutoutTitle;
    private ImageView btnEraserUndo;
    private ImageView btnEraserRedo;
    private ViewGroup layoutCutoutSeekbar;
    private CustomSeekBar seekBarPenSize;
    private TextView tvPenSize;
    private ViewGroup layoutCutoutMenu;
    private BottomMenu bottomMenuEraser;
    private BottomMenu bottomMenuBrush;

    public CutoutMenu(PhotoEditorActivity activity, View contentView, StickerView stickerView) {
        this.mActivity = activity;
        this.stickerView = stickerView;

        layoutCutoutTitle = contentView.findViewById(ResourceIds.layout_cutout_title);
        // consume touches so they do not reach the views underneath
        layoutCutoutTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        btnEraserUndo = layoutCutoutTitle.findViewById(ResourceIds.btn_eraser_undo);
        btnEraserUndo.setOnClickListener(this);
        btnEraserRedo = layoutCutoutTitle.findViewById(ResourceIds.btn_eraser_redo);
        btnEraserRedo.setOnClickListener(this);
        layoutCutoutSeekbar = contentView.findViewById(ResourceIds.layout_cutout_seekbar);
        // The seek bar panel consumes touches in the same way as the title bar.
        layoutCutoutSeekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        seekBarPenSize = layoutCutoutSeekbar.findViewById(ResourceIds.seekbar_pen_size);
        // Progress is restored before the listener is attached, so loading the stored width does
        // not write it back to the sticker view.
        seekBarPenSize.setProgress(stickerView.getPaintWidthProgress());
        seekBarPenSize.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each move updates the label and the sticker view's pen width with the same
                // progress value.
                tvPenSize.setText(String.valueOf(progress));
                stickerView.setPaintWidthProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        tvPenSize = layoutCutoutSeekbar.findViewById(ResourceIds.tv_pen_size);
        // The label starts from the same stored width as the seek bar, so both agree before any
        // drag.
        tvPenSize.setText(String.valueOf(stickerView.getPaintWidthProgress()));
        layoutCutoutMenu = contentView.findViewById(ResourceIds.layout_cutout_menu);
        layoutCutoutMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        bottomMenuEraser = layoutCutoutMenu.findViewById(ResourceIds.bottom_menu_eraser);
        bottomMenuEraser.setOnClickListener(this);
        bottomMenuBrush = layoutCutoutMenu.findViewById(ResourceIds.bottom_menu_brush);
        bottomMenuBrush.setOnClickListener(this);
        // The initial tab state matches the eraser branch of onClick. setEraserType is not called
        // here, so the sticker view keeps whatever type it already has.
        TabLayoutUtils.setMenuSelected(mActivity, bottomMenuEraser, true);
        TabLayoutUtils.setMenuSelected(mActivity, bottomMenuBrush, false);
    }

    public boolean isShow() {
        // isShown is true only when the panel and all its ancestors are visible and attached. The
        // null check covers a null layout field.
        return layoutCutoutMenu != null && layoutCutoutMenu.isShown();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The eraser and brush tabs are exclusive: each click selects one and deselects the other.
        // It then passes 0 for eraser or 1 for brush to setEraserType.
        if (id == ResourceIds.bottom_menu_eraser) {
            TabLayoutUtils.setMenuSelected(mActivity, bottomMenuEraser, true);
            TabLayoutUtils.setMenuSelected(mActivity, bottomMenuBrush, false);
            stickerView.setEraserType(0);
        } else if (id == ResourceIds.bottom_menu_brush) {
            TabLayoutUtils.setMenuSelected(mActivity, bottomMenuEraser, false);
            TabLayoutUtils.setMenuSelected(mActivity, bottomMenuBrush, true);
            stickerView.setEraserType(1);
        } else if (id == ResourceIds.btn_eraser_undo) {
            // Undo and redo act on the sticker view's current bitmap sticker and do nothing when
            // there is none. invalidate forces a redraw so the restored state appears.
            BitmapSticker sticker = stickerView.getCurrentBitmapSticker();
            if (sticker == null) return;
            sticker.undo();
            stickerView.invalidate();
        } else if (id == ResourceIds.btn_eraser_redo) {
            BitmapSticker sticker = stickerView.getCurrentBitmapSticker();
            if (sticker == null) return;
            sticker.redo();
            stickerView.invalidate();
        }
    }

    public void show(boolean isShow) {
        // All three panels share one visibility, and GONE also removes them from layout.
        int visibility = isShow ? View.VISIBLE : View.GONE;
        layoutCutoutTitle.setVisibility(visibility);
        layoutCutoutSeekbar.setVisibility(visibility);
        layoutCutoutMenu.setVisibility(visibility);
    }
}
