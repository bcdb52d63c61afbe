/*
 * Builds the freestyle doodle menu. It has a title bar with back, OK, undo and redo; a size seek
 * bar with a filling/drawing mode switch; an eraser toggle; and three horizontal lists for colors,
 * picture-brush styles and pens. Every choice is written into the shared DrawConfigure or into the
 * pen set on the DrawBlankView, and the lists read their selected state back from those two. Undo
 * and redo counts arrive from the DrawManager singleton through onStackChanged, which enables the
 * buttons. That enabled state then decides whether back asks before discarding, while show and
 * hide swap this title bar with the main freestyle menu and turn drawing on or off.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.adapter.DrawBitmapAdapter;
import com.prisario.photoeditor.adapter.DrawPenAdapter;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.popup.DoodleAdjustTypePopup;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.DoodlePenPreviewView;
import com.prisario.photoeditor.view.draw.BitmapPenStyle;
import com.prisario.photoeditor.view.draw.DrawBitmapProvider;
import com.prisario.photoeditor.view.draw.DrawBlankView;
import com.prisario.photoeditor.view.draw.DrawConfigure;
import com.prisario.photoeditor.view.draw.DrawManager;
import com.prisario.photoeditor.view.draw.DrawPenList;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.ClickUtils;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtil;

import java.util.List;

import pen.BitmapPen;
import pen.DrawPen;
import pen.EraserPen;

import hd.photo.video.selfie.camera.R;

import decoration.SpaceItemDecoration;

public class FreestyleDrawMenu extends BaseMenu implements
        View.OnClickListener, DrawManager.DrawCacheListener, SeekBarChangeListener {

    private FreestyleActivity mActivity;

    private DrawBlankView drawView;

    private View drawTitleView;
    private ImageView btnEraser;
    private View btnUndo;
    private View btnRedo;

    private TextView tvAdjustType;
    private TextView tvProgressSize;
    private CustomSeekBar seekBar;
    /**
     * Created lazily on the first click of the adjust-type label and then reused.
     */
    private DoodleAdjustTypePopup doodleAdjustTypePopup;

    private ColorAdapter colorAdapter;
    private DrawBitmapAdapter drawBitmapAdapter;
    private DrawPenAdapter drawPenAdapter;

    /**
     * Pen that was active when the eraser was switched on. It is put back when the eraser is
     * switched off, or when a color or style is picked while erasing.
     */
    private DrawPen lastPen;
    private EraserPen eraserPen;

    private DoodlePenPreviewView penPreviewView;

    /**
     * Single configuration shared with drawView; colors, stroke sizes and brush sizes are all
     * written here.
     */
    private DrawConfigure drawConfigure;

    public FreestyleDrawMenu(FreestyleActivity mActivity, DrawBlankView drawView) {
        super(mActivity);
        this.mActivity = mActivity;
        this.drawView = drawView;
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.l_freestyle_draw;
    }

    @Override
    public int getHeight() {
        // Fixed menu height of 160dp, converted to pixels.
        return DensityUtil.dp2px(mActivity, 160);
    }

    @Override
    public void initView() {
        int[] colors = mActivity.getResources().getIntArray(R.array.doodle_color);
        final List<BitmapPenStyle> bitmapStyles = DrawBitmapProvider.getInstance(mActivity).getStyles();
        final List<DrawPen> drawPens = DrawPenList.getPens(mActivity);
        eraserPen = new EraserPen(mActivity);
        drawTitleView = mActivity.findViewById(R.id.l_freestyle_draw_title);
        // Returning true consumes every touch on the title bar, so it never falls through to the
        // views underneath it.
        drawTitleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                return true;
            }
        });
        drawTitleView.findViewById(R.id.l_common_title_back).setOnClickListener(this);
        drawTitleView.findViewById(R.id.l_common_title_ok).setOnClickListener(this);
        btnUndo = drawTitleView.findViewById(R.id.l_freestyle_draw_undo);
        btnUndo.setOnClickListener(this);
        // Undo and redo start dimmed and disabled until onStackChanged reports entries on either
        // stack.
        btnUndo.setAlpha(0.4f);
        btnUndo.setEnabled(false);
        btnRedo = drawTitleView.findViewById(R.id.l_freestyle_draw_redo);
        btnRedo.setOnClickListener(this);
        btnRedo.setAlpha(0.4f);
        btnRedo.setEnabled(false);

        // Initial settings use colors[5], so the doodle_color array needs at least six entries.
        // Pen strokes range from 2 to 30dp and picture brushes from 30 to 60dp, all converted to
        // pixels, with starting progress of 20 for the pen and 100 for the picture brush.
        drawConfigure = new DrawConfigure()
                .setPenScale(4)
                .setBitmapScale(0.3f)
                .setColor(colors[5])
                .setBitmapSizeProgress(100)
                .setPenStrokeMin(DensityUtil.dp2px(mActivity, 2))
                .setPenStrokeMax(DensityUtil.dp2px(mActivity, 30))
                .setBitmapMin(DensityUtil.dp2px(mActivity, 30))
                .setBitmapMax(DensityUtil.dp2px(mActivity, 60))
                .setPenSizeProgress(20);
        drawView.setDrawConfigure(drawConfigure);
        // The first pen from DrawPenList becomes the starting pen, so that list must not be empty.
        drawView.setPen(drawPens.get(0));

        // Registers this menu with the singleton so that stack changes reach onStackChanged.
        DrawManager.getInstance().setCacheListener(this);

        // The preview view is looked up in the activity, not in this menu's own layout.
        penPreviewView = (DoodlePenPreviewView) mActivity.findViewById(R.id.doodle_pen_preview_view);

        tvAdjustType = (TextView) view.findViewById(R.id.l_freestyle_draw_size_adjust);
        tvAdjustType.setOnClickListener(this);
        tvProgressSize = (TextView) view.findViewById(R.id.l_freestyle_draw_progress_size);
        seekBar = (CustomSeekBar) view.findViewById(R.id.l_freestyle_draw_seekbar);
        // The seek bar starts out showing the pen size, matching the initial adjust type (filling).
        seekBar.setProgress(drawConfigure.getPenSizeProgress());
        seekBar.setOnSeekBarChangeListener(this);

        // 设置橡皮擦
        btnEraser = (ImageView) view.findViewById(R.id.l_freestyle_draw_eraser);
        ImageViewCompat.setImageTintList(btnEraser, ColorUtil.createTintList(ContextCompat.getColor(mActivity, R.color.xpopup_list_text_color), Color.WHITE));
        btnEraser.setOnClickListener(this);
        btnEraser.setSelected(false);

        // 设置画笔颜色
        final RecyclerView colorListView = (RecyclerView) view.findViewById(R.id.l_freestyle_draw_color);
        int space = DensityUtil.dp2px(mActivity, 3);
        colorListView.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(
                mActivity, LinearLayoutManager.HORIZONTAL, false);
        colorListView.setLayoutManager(colorLayoutManager);
        colorAdapter = new ColorAdapter(mActivity, colors, new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // Picking a color while erasing leaves eraser mode first. It restores lastPen and
                // refreshes the pen list so that the list marks the restored pen again.
                if (btnEraser.isSelected()) {
                    btnEraser.setSelected(false);
                    drawView.setPen(lastPen);
                    drawPenAdapter.refreshPenChecks();
                }
                drawConfigure.setColor(color);
                // The list redraws its checks by calling getSelectedColor, which reads the color
                // just stored.
                colorAdapter.refreshCheckStates();
            }

            @Override
            public int getSelectedColor() {
                return drawConfigure.getColor();
            }
        });
        colorListView.setAdapter(colorAdapter);
        // Scrolls so that index 5, the starting color, sits at the left edge.
        colorLayoutManager.scrollToPositionWithOffset(5, 0);

        // 设置涂鸦图片样式
        space = DensityUtil.dp2px(mActivity, 4);
        final RecyclerView bitmapListView = (RecyclerView) view.findViewById(R.id.l_freestyle_draw_bitmap);
        bitmapListView.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
        bitmapListView.setLayoutManager(new LinearLayoutManager(
                mActivity, LinearLayoutManager.HORIZONTAL, false));
        drawBitmapAdapter = new DrawBitmapAdapter(mActivity,
                bitmapStyles, new DrawBitmapAdapter.DrawBitmapSelectListener() {
            @Override
            public void onStyleSelected(BitmapPenStyle style) {
                // Same exit from eraser mode as in the color listener.
                if (btnEraser.isSelected()) {
                    btnEraser.setSelected(false);
                    drawView.setPen(lastPen);
                    drawPenAdapter.refreshPenChecks();
                }
                // The style is applied only when the active pen is a BitmapPen; otherwise the pick
                // changes nothing.
                if (drawView.getPen() instanceof BitmapPen)
                    ((BitmapPen) drawView.getPen()).setBitmapStyle(style);
            }

            @Override
            public BitmapPenStyle getSelectedStyle() {
                // Returns null for any other pen, so no style is marked.
                return drawView.getPen() instanceof BitmapPen ?
                        ((BitmapPen) drawView.getPen()).getBitmapStyle() : null;
            }
        });
        bitmapListView.setAdapter(drawBitmapAdapter);

        // 设置涂鸦笔样式
        space = DensityUtil.dp2px(mActivity, 8);
        final RecyclerView penRecyclerView = (RecyclerView) view.findViewById(R.id.l_freestyle_draw_pen);
        penRecyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
        penRecyclerView.setLayoutManager(new LinearLayoutManager(
                mActivity, LinearLayoutManager.HORIZONTAL, false));
        drawPenAdapter = new DrawPenAdapter(mActivity, drawPens, new DrawPenAdapter.PenSelectionListener() {
            @Override
            public void onPenSelected(DrawPen pen) {
                // A bitmap pen swaps the color list for the style list. A bitmap pen without a
                // style gets the first style, so bitmapStyles must not be empty.
                if (pen instanceof BitmapPen) {
                    colorListView.setVisibility(View.GONE);
                    bitmapListView.setVisibility(View.VISIBLE);
                    BitmapPen bitmapPen = (BitmapPen) pen;
                    if (bitmapPen.getBitmapStyle() == null) {
                        bitmapPen.setBitmapStyle(bitmapStyles.get(0));
                    }
                } else {
                    colorListView.setVisibility(View.VISIBLE);
                    bitmapListView.setVisibility(View.GONE);
                }
                drawView.setPen(pen);
                // Choosing a pen ends eraser mode but leaves lastPen unchanged. The next eraser
                // switch-on overwrites it anyway.
                if (btnEraser.isSelected()) btnEraser.setSelected(false);
            }

            @Override
            public DrawPen getSelectedPen() {
                return drawView.getPen();
            }
        });
        penRecyclerView.setAdapter(drawPenAdapter);
    }

    @Override
    public void show() {
        // Hides the main freestyle menu, shows this title bar and enables drawing. hide does the
        // reverse.
        mActivity.findViewById(R.id.l_freestyle_menu).setVisibility(View.GONE);
        drawTitleView.setVisibility(View.VISIBLE);
        drawView.setDrawEnable(true);
    }

    @Override
    public void hide() {
        mActivity.findViewById(R.id.l_freestyle_menu).setVisibility(View.VISIBLE);
        drawTitleView.setVisibility(View.GONE);
        drawView.setDrawEnable(false);
    }

    @Override
    public boolean onBackPressed() {
        // Undo or redo being enabled means strokes are on the stacks, so a confirmation dialog is
        // shown and true is returned to consume back. With nothing to undo or redo, the cache is
        // cleared, the view's cache path is reset and false is returned.
        if (btnUndo.isEnabled() || btnRedo.isEnabled()) {
            showExitDialog();
        } else {
            DrawManager.getInstance().clearCache();
            drawView.setCacheFilePath(null);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.l_common_title_back) {
            // Hands the title-bar back button to the activity's back handling instead of closing
            // the menu here.
            mActivity.onBackPressed();
        } else if (id == R.id.l_freestyle_draw_undo) {
            // Undo and redo each return a cache file path that the view is pointed at to show that
            // state.
            drawView.setCacheFilePath(DrawManager.getInstance().undo());
        } else if (id == R.id.l_freestyle_draw_redo) {
            drawView.setCacheFilePath(DrawManager.getInstance().redo());
        } else if (id == R.id.l_common_title_ok) {
            // OK clears the undo history, tells the view to save its cached bitmap and closes the
            // menu.
            DrawManager.getInstance().clearCache();
            drawView.saveCacheBitmap();
            mActivity.hideMenu();
        } else if (id == R.id.l_freestyle_draw_size_adjust) {
            // The popup is created once and reused. Its listener toggles the label between filling
            // and drawing. It then reloads the seek bar with the value for the new mode: pen size
            // for filling, picture-brush size for drawing.
            if (doodleAdjustTypePopup == null) {
                doodleAdjustTypePopup = new DoodleAdjustTypePopup(mActivity, new DoodleAdjustTypePopup.DoodleAdjustListener() {
                    @Override
                    public void onAdjustChanged() {
                        if (tvAdjustType.getText().equals(mActivity.getString(R.string.filling))) {
                            tvAdjustType.setText(mActivity.getString(R.string.drawing));
                            seekBar.setProgress(drawConfigure.getBitmapSizeProgress());
                        } else {
                            tvAdjustType.setText(mActivity.getString(R.string.filling));
                            seekBar.setProgress(drawConfigure.getPenSizeProgress());
                        }
                    }
                });
            }
            if (tvAdjustType.getText().equals(mActivity.getString(R.string.filling)))
                doodleAdjustTypePopup.setText(mActivity.getString(R.string.filling));
            else
                doodleAdjustTypePopup.setText(mActivity.getString(R.string.drawing));
            doodleAdjustTypePopup.show(v);
        } else if (id == R.id.l_freestyle_draw_eraser) {
            // Switching the eraser on first stores the current pen in lastPen so it can be
            // restored. In both directions the pen list is refreshed afterward.
            if (!btnEraser.isSelected()) {
                lastPen = drawView.getPen();
                btnEraser.setSelected(true);
                drawView.setPen(eraserPen);
            } else {
                btnEraser.setSelected(false);
                drawView.setPen(lastPen);
            }
            drawPenAdapter.refreshPenChecks();
        }
    }

    @Override
    public void onStackChanged(final int undoCount, final int redoCount) {
        // Posts to the UI thread, so the buttons are only touched there whichever thread reports
        // the change. A count above zero enables a button at full alpha; zero disables it at 0.4.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnUndo.setAlpha(undoCount > 0 ? 1.0f : 0.4f);
                btnUndo.setEnabled(undoCount > 0);
                btnRedo.setAlpha(redoCount > 0 ? 1.0f : 0.4f);
                btnRedo.setEnabled(redoCount > 0);
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label shows the raw progress value, not a pixel size.
        tvProgressSize.setText(String.valueOf(progress));
        // The label text is the only record of the current mode. Under filling, progress is
        // written to the pen size and the preview width is refreshed. Under drawing, progress is
        // written to the picture-brush size, the same pairing the popup listener uses when it
        // reloads the seek bar.
        if (tvAdjustType.getText().equals(mActivity.getString(R.string.filling))) {
            drawConfigure.setPenSizeProgress(progress);
            penPreviewView.setPaintStrokeWidth(drawView.getPen() instanceof BitmapPen ?
                    drawConfigure.getBitmapStrokeWidth() : drawConfigure.getPenStrokeWidth());
        } else {
            drawConfigure.setBitmapSizeProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The stroke preview appears only while dragging in filling mode, sized for the active pen
        // type. onStopTrackingTouch hides it again.
        if (tvAdjustType.getText().equals(mActivity.getString(R.string.filling))) {
            penPreviewView.setPaintStrokeWidth(drawView.getPen() instanceof BitmapPen ?
                    drawConfigure.getBitmapStrokeWidth() : drawConfigure.getPenStrokeWidth());
            penPreviewView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (tvAdjustType.getText().equals(mActivity.getString(R.string.filling))) {
            penPreviewView.setVisibility(View.GONE);
        }
    }

    private void showExitDialog() {
        // The dialog is shown only when ClickUtils.canClick allows it.
        if (ClickUtils.canClick()) {
            DialogExit dialogExit = DialogExit.create();
            dialogExit.setListener(new ExitDialogListener() {
                @Override
                public void onExit() {
                    // Exiting discards the cache and hides the menu without saving the bitmap,
                    // unlike the OK button.
                    DrawManager.getInstance().clearCache();
                    drawView.setCacheFilePath(null);
                    mActivity.hideMenu();
                }
            });
            dialogExit.show(mActivity.getSupportFragmentManager(), DialogExit.class.getSimpleName());
        }
    }
}
