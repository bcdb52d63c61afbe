/*
 * Builds the collage drawing panel: a title bar with back, save, undo and redo, a size seek bar,
 * an eraser toggle, and three horizontal lists for colors, bitmap stamp styles and pens. All of
 * these drive one shared DrawBlankView and its DrawConfigure. Selection state lives in three
 * places: the draw view's current pen, the eraser button's selected flag, and lastPen, which holds
 * the pen to restore when the eraser is turned off. The DrawManager singleton reports undo and
 * redo stack sizes back through onStackChanged, and save, back and confirmed exit each clear its
 * cache. show and hide switch drawing on and off together with the title bar.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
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

import app.resources.ArrayRes;
import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;
import decoration.SpaceItemDecoration;
import pen.BitmapPen;
import pen.DrawPen;
import pen.EraserPen;

public class CollageDrawMenu extends BaseMenu implements View.OnClickListener, DrawManager.DrawCacheListener, SeekBarChangeListener {

    private DrawConfigure drawConfigure;
    private DrawPenAdapter drawPenAdapter;
    private DrawBitmapAdapter drawBitmapAdapter;
    private ColorAdapter colorAdapter;
    private View drawTitleView;
    private View btnUndo;
    private View btnRedo;
    private DrawBlankView drawView;
    private TextView tvAdjustType;
    private TextView tvProgressSize;
    private DoodleAdjustTypePopup doodleAdjustTypePopup;
    private CustomSeekBar seekBar;
    private ImageView btnEraser;
    /**
     * Pen that was active when the eraser was switched on. It is written only when the eraser
     * turns on and read only while the eraser is selected, so it is always set when it is
     * restored.
     */
    private DrawPen lastPen;
    private DoodlePenPreviewView penPreviewView;
    /**
     * One eraser instance, reused each time the eraser button is selected.
     */
    private EraserPen eraserPen;

    private CollageActivity mActivity;

    public CollageDrawMenu(CollageActivity activity, DrawBlankView drawBlankView) {
        super(activity);
        mActivity = activity;
        drawView = drawBlankView;
        initView();
    }

    @Override
    public int getHeight() {
        // Panel height is a fixed 160 dp converted to pixels for the current screen density.
        return DensityUtil.dp2px(mActivity, 160);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.layoutDrawMenu;
    }

    @Override
    public void initView() {
        // The brush color array must hold at least six entries, because index 5 is both the
        // default color and the initial scroll position of the color list.
        int[] colors = mActivity.getResources().getIntArray(ArrayRes.brushColors);
        List<BitmapPenStyle> penStyles = DrawBitmapProvider.getInstance(mActivity).getStyles();
        List<DrawPen> drawPens = DrawPenList.getPens(mActivity);
        eraserPen = new EraserPen(mActivity);
        drawTitleView = mActivity.findViewById(ResourceIds.drawTitleBar);
        // Consume touches so they do not reach the views beneath the title bar.
        drawTitleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        drawTitleView.findViewById(ResourceIds.btnBack).setOnClickListener(this);
        drawTitleView.findViewById(ResourceIds.btnSave).setOnClickListener(this);
        btnUndo = drawTitleView.findViewById(ResourceIds.btnUndo);
        btnUndo.setOnClickListener(this);
        // Undo and redo start dimmed and disabled, which is how onStackChanged shows an empty
        // stack, until the draw manager reports otherwise.
        btnUndo.setAlpha(0.4f);
        btnUndo.setEnabled(false);
        btnRedo = drawTitleView.findViewById(ResourceIds.btnRedo);
        btnRedo.setOnClickListener(this);
        btnRedo.setAlpha(0.4f);
        btnRedo.setEnabled(false);

        // Size limits are pixel values converted from dp: pen strokes from 2 to 30 dp and bitmap
        // stamps from 30 to 60 dp. The starting seek bar progress is 20 for the pen and 100 for
        // bitmaps.
        drawConfigure = new DrawConfigure()
                .setPenScale(4f)
                .setBitmapScale(0.3f)
                .setColor(colors[5])
                .setBitmapSizeProgress(100)
                .setPenStrokeMin(DensityUtil.dp2px(mActivity, 2))
                .setPenStrokeMax(DensityUtil.dp2px(mActivity, 30))
                .setBitmapMin(DensityUtil.dp2px(mActivity, 30))
                .setBitmapMax(DensityUtil.dp2px(mActivity, 60))
                .setPenSizeProgress(20);
        drawView.setDrawConfigure(drawConfigure);

        // The first pen in the list is the starting pen, so drawPens must not be empty.
        drawView.setPen(drawPens.get(0));
        // Registers this menu to receive undo and redo stack sizes from the shared draw manager.
        DrawManager.getInstance().setCacheListener(this);
        penPreviewView = mActivity.findViewById(ResourceIds.penPreview);

        tvAdjustType = view.findViewById(ResourceIds.tvAdjustType);
        tvAdjustType.setOnClickListener(this);
        tvProgressSize = view.findViewById(ResourceIds.tvProgressSize);
        seekBar = view.findViewById(ResourceIds.seekBar);
        // The seek bar opens in pen-size mode, so it starts from the stored pen size progress.
        seekBar.setProgress(drawConfigure.getPenSizeProgress());
        seekBar.setOnSeekBarChangeListener(this);
        btnEraser = view.findViewById(ResourceIds.btnEraser);
        ImageViewCompat.setImageTintList(btnEraser, ColorUtil.adjustAlpha(ContextCompat.getColor(mActivity, ColorRes.colorAccent), -1));
        btnEraser.setOnClickListener(this);
        btnEraser.setSelected(false);

        RecyclerView recyclerViewColor = view.findViewById(ResourceIds.colorRecyclerView);
        int spaceColor = DensityUtil.dp2px(mActivity, 3);
        recyclerViewColor.addItemDecoration(new SpaceItemDecoration(spaceColor, true, false, spaceColor, spaceColor));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        recyclerViewColor.setLayoutManager(linearLayoutManager);
        colorAdapter = new ColorAdapter(mActivity, colors, new ColorAdapter.ColorSelectListener() {
            @Override
            public int getSelectedColor() {
                return drawConfigure.getColor();
            }

            @Override
            public void onColorSelected(int position, int color) {
                // Picking a color while erasing first switches back to the pen used before the
                // eraser, so the color applies to a drawing pen.
                if (btnEraser.isSelected()) {
                    btnEraser.setSelected(false);
                    drawView.setPen(lastPen);
                    drawPenAdapter.refreshPenChecks();
                }
                drawConfigure.setColor(color);
                colorAdapter.refreshCheckStates();
            }
        });
        recyclerViewColor.setAdapter(colorAdapter);
        // Scrolls so the default color, index 5, sits at the start of the list.
        linearLayoutManager.scrollToPositionWithOffset(5, 0);

        int spaceBitmap = DensityUtil.dp2px(mActivity, 4);
        RecyclerView recyclerViewBitmap = view.findViewById(ResourceIds.bitmapRecyclerView);
        recyclerViewBitmap.addItemDecoration(new SpaceItemDecoration(spaceBitmap, true, false, spaceBitmap, spaceBitmap));
        recyclerViewBitmap.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        drawBitmapAdapter = new DrawBitmapAdapter(mActivity, penStyles, new DrawBitmapAdapter.DrawBitmapSelectListener() {
            @Override
            public void onStyleSelected(BitmapPenStyle style) {
                // Same eraser exit as for a color pick. The style is then applied only if the
                // current pen is a BitmapPen; otherwise the choice has no effect on the pen.
                if (btnEraser.isSelected()) {
                    btnEraser.setSelected(false);
                    drawView.setPen(lastPen);
                    drawPenAdapter.refreshPenChecks();
                }
                if (drawView.getPen() instanceof BitmapPen) {
                    ((BitmapPen) drawView.getPen()).setStyle(style);
                }
            }

            @Override
            public BitmapPenStyle getSelectedStyle() {
                // Returns null when the current pen is not a BitmapPen, so no style shows as
                // selected.
                return drawView.getPen() instanceof BitmapPen ? ((BitmapPen) drawView.getPen()).getStyle() : null;
            }
        });
        recyclerViewBitmap.setAdapter(drawBitmapAdapter);

        int spaceDraw = DensityUtil.dp2px(mActivity, 8);
        RecyclerView recyclerViewType = view.findViewById(ResourceIds.penRecyclerView);
        recyclerViewType.addItemDecoration(new SpaceItemDecoration(spaceDraw, true, false, spaceDraw, spaceDraw));
        recyclerViewType.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        drawPenAdapter = new DrawPenAdapter(mActivity, drawPens, new DrawPenAdapter.PenSelectionListener() {
            @Override
            public void onPenSelected(DrawPen pen) {
                // Bitmap pens replace the color list with the style list. A bitmap pen with no
                // style yet gets the first provider style, so penStyles must not be empty.
                if (pen instanceof BitmapPen) {
                    recyclerViewColor.setVisibility(View.GONE);
                    recyclerViewBitmap.setVisibility(View.VISIBLE);
                    BitmapPen bitmapPen = (BitmapPen) pen;
                    if (bitmapPen.getStyle() == null) {
                        bitmapPen.setStyle(penStyles.get(0));
                    }
                } else {
                    recyclerViewColor.setVisibility(View.VISIBLE);
                    recyclerViewBitmap.setVisibility(View.GONE);
                }
                drawView.setPen(pen);
                // Choosing a pen while erasing only clears the eraser flag; lastPen is not
                // restored because the chosen pen replaces it.
                if (btnEraser.isSelected()) {
                    btnEraser.setSelected(false);
                }
            }

            @Override
            public DrawPen getSelectedPen() {
                return drawView.getPen();
            }
        });
        recyclerViewType.setAdapter(drawPenAdapter);
    }

    @Override
    public void show() {
        drawTitleView.setVisibility(View.VISIBLE);
        // Drawing on the shared view is enabled only while this menu is shown.
        drawView.setDrawEnable(true);
    }

    @Override
    public void hide() {
        drawTitleView.setVisibility(View.GONE);
        drawView.setDrawEnable(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.btnBack) {
            mActivity.onBackPressed();
        } else if (id == ResourceIds.btnUndo) {
            // Undo and redo each point the view at the cache path the draw manager returns for
            // that step.
            drawView.setCacheFilePath(DrawManager.getInstance().undo());
        } else if (id == ResourceIds.btnRedo) {
            drawView.setCacheFilePath(DrawManager.getInstance().redo());
        } else if (id == ResourceIds.btnSave) {
            // Save empties the undo and redo cache, asks the view to save its cached bitmap, then
            // closes the menu.
            DrawManager.getInstance().clearCache();
            drawView.saveCacheBitmap();
            mActivity.hideMenu();
        } else if (id == ResourceIds.tvAdjustType) {
            // The popup is created on the first tap and reused afterwards.
            if (doodleAdjustTypePopup == null) {
                doodleAdjustTypePopup = new DoodleAdjustTypePopup(mActivity, new DoodleAdjustTypePopup.DoodleAdjustListener() {
                    @Override
                    public void onAdjustChanged() {
                        // The label text itself is the mode flag. Each change flips between
                        // pen-size and bitmap-size mode and loads that mode's stored progress into
                        // the seek bar.
                        if (tvAdjustType.getText().equals(mActivity.getString(StringRes.stringPenSize))) {
                            tvAdjustType.setText(mActivity.getString(StringRes.stringBitmapSize));
                            seekBar.setProgress(drawConfigure.getBitmapSizeProgress());
                        } else {
                            tvAdjustType.setText(mActivity.getString(StringRes.stringPenSize));
                            seekBar.setProgress(drawConfigure.getPenSizeProgress());
                        }
                    }
                });
            }
            // Passes the current mode to the popup before showing it anchored on the tapped label.
            if (tvAdjustType.getText().equals(mActivity.getString(StringRes.stringPenSize))) {
                doodleAdjustTypePopup.setText(mActivity.getString(StringRes.stringPenSize));
            } else {
                doodleAdjustTypePopup.setText(mActivity.getString(StringRes.stringBitmapSize));
            }
            doodleAdjustTypePopup.show(v);
        } else if (id == ResourceIds.btnEraser) {
            // Turning the eraser on remembers the current pen, and turning it off restores that
            // pen. The pen list is refreshed either way so its check marks follow.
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
    public void onStackChanged(final int undoSize, final int redoSize) {
        // Posted to the UI thread so the buttons are updated there, whichever thread reports the
        // change. A button is dimmed to 0.4 alpha and disabled when its stack is empty; for
        // example, undoSize 0 and redoSize 2 leaves only redo active.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean undo = undoSize > 0;
                btnUndo.setAlpha(undo ? 1 : 0.4f);
                btnUndo.setEnabled(undo);
                boolean redo = redoSize > 0;
                btnRedo.setAlpha(redo ? 1 : 0.4f);
                btnRedo.setEnabled(redo);
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The number is shown in both modes, but only the active mode's stored progress is
        // updated. In pen-size mode the preview width follows the pen type: bitmap width for a
        // BitmapPen and stroke width otherwise. Bitmap-size mode updates no preview.
        tvProgressSize.setText(String.valueOf(progress));
        if (tvAdjustType.getText().equals(mActivity.getString(StringRes.stringPenSize))) {
            drawConfigure.setPenSizeProgress(progress);
            penPreviewView.setPaintStrokeWidth(drawView.getPen() instanceof BitmapPen ? drawConfigure.getBitmapStrokeWidth() : drawConfigure.getPenStrokeWidth());
        } else {
            drawConfigure.setBitmapSizeProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The size preview is shown only while dragging in pen-size mode, and is hidden again when
        // that drag ends.
        if (tvAdjustType.getText().equals(mActivity.getString(StringRes.stringPenSize))) {
            penPreviewView.setPaintStrokeWidth(drawView.getPen() instanceof BitmapPen ? drawConfigure.getBitmapStrokeWidth() : drawConfigure.getPenStrokeWidth());
            penPreviewView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (tvAdjustType.getText().equals(mActivity.getString(StringRes.stringPenSize))) {
            penPreviewView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // If anything is left to undo or redo, the back press is consumed and the exit dialog asks
        // instead. Otherwise the cache and the view's cache path are cleared, and false is
        // returned so the back press is not consumed here.
        if (btnUndo.isEnabled() || btnRedo.isEnabled()) {
            showExitDialog();
            return true;
        } else {
            DrawManager.getInstance().clearCache();
            drawView.setCacheFilePath(null);
        }
        return false;
    }

    private void showExitDialog() {
        // The dialog is created and shown only when ClickUtils.isFastClick() returns true.
        // Confirming exit runs the same cleanup as a back press with nothing to undo, then closes
        // the menu.
        if (ClickUtils.isFastClick()) {
            DialogExit dialog = DialogExit.create();
            dialog.setListener(new ExitDialogListener() {
                @Override
                public void onExit() {
                    DrawManager.getInstance().clearCache();
                    drawView.setCacheFilePath(null);
                    mActivity.hideMenu();
                }
            });
            dialog.show(mActivity.getSupportFragmentManager(), DialogExit.class.getSimpleName());
        }
    }
}
