/*
 * Runs the doodle editing screen. It gives a DrawView the activity's current bitmap and a
 * DrawConfigure, then wires up color, bitmap-style and pen pickers, an eraser toggle, undo/redo
 * buttons and a seek bar that sets either stroke size or alpha. DrawManager reports its undo and
 * redo stack sizes through onStackChanged, which enables or dims the buttons, and undo/redo pass
 * the cache path it returns back to the view. On confirm, the saved bitmap is rendered on a
 * background executor and handed to the activity on the UI thread before the screen exits. Which
 * value the seek bar controls is decided only by the text of the adjust-type label, so several
 * methods read that label.
 */
package com.prisario.photoeditor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import resources.ArrayIds;
import resources.ColorIds;
import resources.LayoutIds;
import resources.StringIds;
import resources.ViewIds;

import executor.BackgroundExecutor;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.adapter.DrawBitmapAdapter;
import com.prisario.photoeditor.adapter.DrawPenAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.popup.DoodleAdjustTypePopup;
import com.prisario.photoeditor.view.DoodlePenPreviewView;
import com.prisario.photoeditor.view.draw.BitmapPenStyle;
import com.prisario.photoeditor.view.draw.DrawBitmapProvider;
import com.prisario.photoeditor.view.draw.DrawConfigure;
import com.prisario.photoeditor.view.draw.DrawManager;
import com.prisario.photoeditor.view.draw.DrawPenList;
import com.prisario.photoeditor.view.draw.DrawView;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtil;

import pen.BitmapPen;
import pen.DrawPen;
import pen.EraserPen;

import decoration.SpaceItemDecoration;

import java.util.List;

public class DrawFragment extends BaseFragment implements View.OnClickListener, DrawManager.DrawCacheListener, SeekBarChangeListener {
    private PhotoEditorActivity mActivity;
    private DrawView drawView;
    private DrawConfigure drawConfigure;
    private View btnUndo;
    private View btnRedo;
    private ColorAdapter colorAdapter;
    private DrawPenAdapter drawPenAdapter;
    private DrawBitmapAdapter drawBitmapAdapter;
    private ImageView btnEraser;
    /**
     * Pen that was active before the eraser was turned on. Turning the eraser off, or picking a
     * color or style while erasing, puts this pen back.
     */
    private DrawPen lastPen;
    /**
     * One eraser instance, reused each time the eraser button is toggled on.
     */
    private EraserPen eraserPen;
    private DoodlePenPreviewView penPreviewView;
    private CustomSeekBar seekBar;
    private TextView tvAdjustType, tvProgressSize;
    /**
     * Created on the first tap of the adjust-type label and reused after that.
     */
    private DoodleAdjustTypePopup doodleAdjustTypePopup;

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_draw;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast ties this fragment to PhotoEditorActivity; any other host throws
        // ClassCastException here.
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public boolean onBack() {
        // An enabled undo or redo button means the stacks hold edits. With no edits, back returns
        // false and is not consumed.
        if (btnUndo.isEnabled() || btnRedo.isEnabled()) {
            // The first back press shows the dialog and returns true. Confirming sets agreeExit
            // and calls onBackPressed again; this time the method returns false, so the back goes
            // through.
            if (!agreeExit) {
                showExitDialog(new ExitDialogListener() {
                    @Override
                    public void onConfirm() {
                        agreeExit = true;
                        onBackPressed();
                    }
                });
            }
            return !agreeExit;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onBindView(final View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the root, so touches never reach views
                // lying behind this fragment.
                return true; // 拦截
            }
        });
        // Index 5 of this array is the starting color and also the starting scroll position, so
        // the array needs at least six entries.
        int[] colorList = mActivity.getResources().getIntArray(ArrayIds.doodle_colors);
        final List<BitmapPenStyle> bitmapStyles = DrawBitmapProvider.getInstance(mActivity).getStyles();
        List<DrawPen> pens = DrawPenList.createPens(mActivity);
        eraserPen = new EraserPen(mActivity);
        rootView.findViewById(ViewIds.app_back).setOnClickListener(this);
        rootView.findViewById(ViewIds.app_confirm).setOnClickListener(this);
        btnUndo = rootView.findViewById(ViewIds.app_undo);
        btnUndo.setOnClickListener(this);
        // Both buttons start disabled at 0.4 alpha, the same look onStackChanged gives an empty
        // stack.
        btnUndo.setAlpha(0.4f);
        btnUndo.setEnabled(false);
        btnRedo = rootView.findViewById(ViewIds.app_redo);
        btnRedo.setOnClickListener(this);
        btnRedo.setAlpha(0.4f);
        btnRedo.setEnabled(false);
        drawView = rootView.findViewById(ViewIds.doodle_view);
        // The starting size of 20 and alpha of 100 are also the seek bar values shown for each
        // mode.
        drawConfigure = new DrawConfigure()
                .setEnergy(4f)
                .setSolidProbability(0.3f)
                .setColor(colorList[5])
                .setAlpha(100)
                .setMinWidth(DensityUtil.dp2px(mActivity, 2))
                .setGridSpacing(DensityUtil.dp2px(mActivity, 30))
                .setGridWidth(DensityUtil.dp2px(mActivity, 30))
                .setNodeMinWidth(DensityUtil.dp2px(mActivity, 60))
                .setSize(20);
        drawView.setDrawConfigure(drawConfigure); // 设置画笔的配置
        // The first pen in the list is the default, so createPens must return at least one pen.
        drawView.setPen(pens.get(0));
        Bitmap bitmap = mActivity.getCurrentBitmap();
        drawView.setOriginalBitmap(bitmap);
        // Registers this fragment for stack-size callbacks; onDestroyView releases the
        // DrawManager.
        DrawManager.getInstance().setCacheListener(this);

        penPreviewView = (DoodlePenPreviewView) rootView.findViewById(ViewIds.doodle_pen_preview);

        tvAdjustType = (TextView) rootView.findViewById(ViewIds.tv_seekbar_adjust_type);
        tvAdjustType.setOnClickListener(this);
        tvProgressSize = (TextView) rootView.findViewById(ViewIds.tv_progress_size);
        seekBar = (CustomSeekBar) rootView.findViewById(ViewIds.seekbar);
        // The seek bar opens at the configured size, 20.
        seekBar.setProgress(drawConfigure.getSize());
        seekBar.setOnSeekBarChangeListener(this);

        btnEraser = (ImageView) rootView.findViewById(ViewIds.btn_eraser);
        // Tints the eraser icon according to its selected state, using the theme color and white.
        ImageViewCompat.setImageTintList(btnEraser, ColorUtil.createSelectedStateList(
                ContextCompat.getColor(mActivity, ColorIds.theme_color), Color.WHITE));
        btnEraser.setOnClickListener(this);
        btnEraser.setSelected(false);
        final RecyclerView colorRecycler = rootView.findViewById(ViewIds.color_recycler);
        int space = DensityUtil.dp2px(mActivity, 3);
        colorRecycler.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        colorRecycler.setLayoutManager(layoutManager);
        colorRecycler.setAdapter(this.colorAdapter = new ColorAdapter(mActivity, colorList, new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int index, int color) {
                // Picking a color while erasing leaves eraser mode and restores lastPen.
                // Refreshing the pen list then re-highlights the restored pen.
                if (btnEraser.isSelected()) {
                    btnEraser.setSelected(false);
                    drawView.setPen(lastPen);
                    drawPenAdapter.refreshPenChecks();
                }
                drawConfigure.setColor(color);
                // Redraws the check marks so the old swatch clears and the new one shows as
                // checked.
                colorAdapter.refreshCheckStates();
            }

            @Override
            public int getSelectedColor() {
                return drawConfigure.getColor();
            }
        }));
        // Scrolls the starting color, index 5, to the start of the strip.
        layoutManager.scrollToPositionWithOffset(5, 0);
        final RecyclerView bitmapRecycler = rootView.findViewById(ViewIds.bitmap_recycler);
        space = DensityUtil.dp2px(mActivity, 4);
        bitmapRecycler.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
        bitmapRecycler.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        bitmapRecycler.setAdapter(drawBitmapAdapter = new DrawBitmapAdapter(mActivity, bitmapStyles, new DrawBitmapAdapter.DrawBitmapSelectListener() {
            @Override
            public void onStyleSelected(BitmapPenStyle style) {
                if (btnEraser.isSelected()) {
                    btnEraser.setSelected(false);
                    drawView.setPen(lastPen);
                    drawPenAdapter.refreshPenChecks();
                }
                // The style only applies to a BitmapPen. lastPen is restored first, so a bitmap
                // pen that was in use before erasing still gets the chosen style.
                if (drawView.getPen() instanceof BitmapPen) {
                    ((BitmapPen) drawView.getPen()).setStyle(style);
                }
            }

            @Override
            public BitmapPenStyle getSelectedStyle() {
                // Returns null for non-bitmap pens, so no style is shown as checked.
                return drawView.getPen() instanceof BitmapPen ? ((BitmapPen) drawView.getPen()).getStyle() : null;
            }
        }));
        space = DensityUtil.dp2px(mActivity, 8);
        final RecyclerView penRecycler = rootView.findViewById(ViewIds.pen_recycler);
        penRecycler.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
        penRecycler.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        penRecycler.setAdapter(drawPenAdapter = new DrawPenAdapter(mActivity, pens, new DrawPenAdapter.PenSelectionListener() {
            @Override
            public void onPenSelected(DrawPen pen) {
                // Bitmap pens swap the color strip for the style strip. The first time one is
                // chosen it gets the first style, which needs a non-empty style list.
                if (pen instanceof BitmapPen) {
                    colorRecycler.setVisibility(View.GONE);
                    bitmapRecycler.setVisibility(View.VISIBLE);
                    BitmapPen bitmapPen = (BitmapPen) pen;
                    if (bitmapPen.getStyle() == null) {
                        bitmapPen.setStyle(bitmapStyles.get(0));
                    }
                } else {
                    colorRecycler.setVisibility(View.VISIBLE);
                    bitmapRecycler.setVisibility(View.GONE);
                }

                drawView.setPen(pen);
                // Picking a pen directly ends eraser mode. lastPen is left alone because the new
                // pen is set directly.
                if (btnEraser.isSelected()) {
                    btnEraser.setSelected(false);
                }
            }

            @Override
            public DrawPen getSelectedPen() {
                return drawView.getPen();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.app_back) {
            onBackPressed();
        } else if (id == ViewIds.app_undo) {
            // undo and redo return a cache file path for the view to load. The new stack sizes
            // arrive later through onStackChanged.
            drawView.setCacheFilePath(DrawManager.getInstance().undo());
        } else if (id == ViewIds.app_redo) {
            drawView.setCacheFilePath(DrawManager.getInstance().redo());
        } else if (id == ViewIds.app_confirm) {
            // A disabled undo button means nothing was drawn, so confirm just leaves without
            // rendering.
            if (!btnUndo.isEnabled()) {
                onBackPressed();
                return;
            }
            // Set before rendering so that the final onBackPressed passes through onBack without
            // showing the exit dialog.
            agreeExit = true; // 同意退出 = true
            // The processing state stays on while the background render runs and is cleared on the
            // UI thread.
            mActivity.processing(true);
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Renders off the UI thread. The result is posted back because the activity
                    // and its views must be updated on the main thread.
                    final Bitmap bitmap = drawView.createSaveBitmap();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                            mActivity.onBitmapChanged(bitmap);
                            onBackPressed();
                        }
                    });
                }
            });
        } else if (id == ViewIds.tv_seekbar_adjust_type) {
            // The popup listener switches the label between size and alpha and moves the seek bar
            // to the stored value for the new mode. For example, with the label on size and alpha
            // at 100, it switches the label to alpha and sets progress to 100.
            if (doodleAdjustTypePopup == null) {
                doodleAdjustTypePopup = new DoodleAdjustTypePopup(mActivity, new DoodleAdjustTypePopup.DoodleAdjustListener() {
                    @Override
                    public void onAdjustChanged() {
                        if (tvAdjustType.getText().equals(mActivity.getString(StringIds.pen_size))) {
                            tvAdjustType.setText(mActivity.getString(StringIds.pen_alpha));
                            seekBar.setProgress(drawConfigure.getAlpha());
                        } else {
                            tvAdjustType.setText(mActivity.getString(StringIds.pen_size));
                            seekBar.setProgress(drawConfigure.getSize());
                        }
                    }
                });
            }
            // Tells the popup which mode is current before showing it under the tapped label.
            if (tvAdjustType.getText().equals(mActivity.getString(StringIds.pen_size))) {
                doodleAdjustTypePopup.setText(mActivity.getString(StringIds.pen_size));
            } else {
                doodleAdjustTypePopup.setText(mActivity.getString(StringIds.pen_alpha));
            }
            doodleAdjustTypePopup.show(v);
        } else if (id == ViewIds.btn_eraser) {
            // Turning the eraser on saves the current pen in lastPen; turning it off restores that
            // pen.
            if (!btnEraser.isSelected()) {
                lastPen = drawView.getPen();
                btnEraser.setSelected(true);
                drawView.setPen(eraserPen);
            } else {
                btnEraser.setSelected(false);
                drawView.setPen(lastPen);
            }
            // Refreshes the pen list so its checks match the current pen, with no pen checked
            // while erasing.
            drawPenAdapter.refreshPenChecks();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears DrawManager's state when the view goes away, pairing with the setCacheListener
        // call in onBindView.
        DrawManager.getInstance().release();
    }

    @Override
    public void onStackChanged(final int undoStackItemCount, final int redoStackItemCount) {
        // The view changes are posted to the UI thread because the calling thread is not assumed
        // to be the main one.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any count above zero makes a button fully opaque and enabled; zero dims it to
                // 0.4 and disables it.
                btnUndo.setAlpha(undoStackItemCount > 0 ? 1f : 0.4f);
                btnUndo.setEnabled(undoStackItemCount > 0);
                btnRedo.setAlpha(redoStackItemCount > 0 ? 1f : 0.4f);
                btnRedo.setEnabled(redoStackItemCount > 0);
            }
        });
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The number is shown in both modes; the label text then decides which setting changes.
        tvProgressSize.setText(String.valueOf(progress));
        if (tvAdjustType.getText().equals(mActivity.getString(StringIds.pen_size))) {
            // In size mode the preview width depends on the pen type: bitmap pens use
            // getBitmapStrokeWidth, all others getStrokeWidth. In alpha mode, dragging to 35 sets
            // alpha to 35 and leaves the preview as it is.
            drawConfigure.setSize(progress);
            penPreviewView.setPaintStrokeWidth(drawView.getPen() instanceof BitmapPen ? drawConfigure.getBitmapStrokeWidth() : drawConfigure.getStrokeWidth());
        } else {
            drawConfigure.setAlpha(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The preview is shown only while dragging in size mode, with its width set first so it
        // opens at the current size.
        if (tvAdjustType.getText().equals(mActivity.getString(StringIds.pen_size))) {
            penPreviewView.setPaintStrokeWidth(drawView.getPen() instanceof BitmapPen ? drawConfigure.getBitmapStrokeWidth() : drawConfigure.getStrokeWidth());
            penPreviewView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Hides the preview only in size mode, the only mode that showed it.
        if (tvAdjustType.getText().equals(mActivity.getString(StringIds.pen_size))) {
            penPreviewView.setVisibility(View.GONE);
        }
    }
}
