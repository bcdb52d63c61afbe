/*
 * Runs the doodle drawing menu of the template screen. It links the title bar's return, finish,
 * undo and redo buttons, a size seek bar, an eraser toggle and three horizontal lists (colors,
 * bitmap styles, pens) to one DrawBlankView and a shared DrawConfigure. Choices of color and size
 * go into drawConfigure, and choices of pen and style go onto the view's current pen. The
 * DrawManager singleton keeps the drawing history and reports its stack sizes back through
 * onStackChanged, which enables or dims undo and redo. The text of the adjust-type label decides
 * whether the seek bar edits pen size or bitmap size, and the popup flips that label.
 */
package com.prisario.photoeditor.ui.template;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ArrayRes;
import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import com.prisario.photoeditor.activity.TemplateActivity;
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

import decoration.SpaceItemDecoration;

public class TemplateDrawMenu extends BaseMenu implements
    View.OnClickListener, DrawManager.DrawCacheListener, SeekBarChangeListener {

  private View drawTitleView;
  private DrawBlankView drawView;
  private View btnUndo;
  private View btnRedo;
  private CustomSeekBar seekBar;
  private TextView tvProgressSize;
  private DoodlePenPreviewView penPreviewView;
  private TextView tvAdjustType;
  private ImageView btnEraser;
  private TemplateActivity mActivity;
  private DrawConfigure drawConfigure;
  /**
   * Created on the first tap of the adjust-type label, then reused.
   */
  private DoodleAdjustTypePopup doodleAdjustTypePopup;
  private ColorAdapter colorAdapter;
  private DrawPenAdapter drawPenAdapter;
  private DrawBitmapAdapter drawBitmapAdapter;
  /**
   * Pen that was active before the eraser was switched on. It is put back when the eraser is
   * turned off by its button, a color pick or a style pick. It is null until the eraser is first
   * selected.
   */
  private DrawPen lastPen;
  /**
   * Created once in initView and installed on every eraser toggle.
   */
  private EraserPen eraserPen;

  public TemplateDrawMenu(TemplateActivity activity) {
    super(activity);
    mActivity = activity;
    initView();
  }

  @Override
  public boolean onBackPressed() {
    // An enabled undo or redo button means the history is not empty, so the exit dialog asks first
    // and true marks the back press as handled. With no history, the cache is cleared and false
    // lets the caller go on.
    if (btnUndo.isEnabled() || btnRedo.isEnabled()) {
      showExitDialog();
      return true;
    } else {
      DrawManager.getInstance().clearCache();
      drawView.setCacheFilePath(null);
      return false;
    }
  }

  /**
   * Shows the dialog only when ClickUtils.isClickAllowed returns true. Confirming exit drops the
   * history, detaches the view's cache file and hides the menu.
   */
  private void showExitDialog() {
    if (ClickUtils.isClickAllowed()) {
      DialogExit create = DialogExit.create();
      create.setListener(new ExitDialogListener() {
        @Override
        public void onExit() {
          DrawManager.getInstance().clearCache();
          drawView.setCacheFilePath(null);
          mActivity.hideMenu();
        }
      });
      create.show(mActivity.getSupportFragmentManager(), DialogExit.class.getSimpleName());
    }
  }

  @Override
  public int getHeight() {
    return DensityUtil.dp2px(mActivity, 160.0F);
  }

  @Override
  protected int getLayoutId() {
    return ResourceIdsPrimary.layoutDrawMenu;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == ResourceIds.menu_title_return) {
      mActivity.onBackPressed();
    } else if (id == ResourceIds.draw_menu_undo) {
      // Whatever DrawManager.undo returns becomes the view's cache file path. Redo below works the
      // same way in the other direction.
      drawView.setCacheFilePath(DrawManager.getInstance().undo());
    } else if (id == ResourceIds.draw_menu_redo) {
      drawView.setCacheFilePath(DrawManager.getInstance().redo());
    } else if (id == ResourceIds.menu_title_finish) {
      // Finishing clears the history before the view saves its cache bitmap, then closes the menu.
      DrawManager.getInstance().clearCache();
      drawView.saveCacheBitmap();
      mActivity.hideMenu();
    } else if (id == ResourceIds.tv_adjust_type) {
      // The popup's callback flips the label between the pen-size and bitmap-size strings and
      // loads that mode's stored progress into the seek bar, so the bar shows the value for the
      // new mode.
      if (doodleAdjustTypePopup == null) {
        doodleAdjustTypePopup = new DoodleAdjustTypePopup(mActivity,
            new DoodleAdjustTypePopup.DoodleAdjustListener() {
              @Override
              public void onAdjustChanged() {
                if (tvAdjustType.getText().equals(mActivity.getString(StringRes.doodle_pen_size_text))) {
                  tvAdjustType.setText(mActivity.getString(StringRes.doodle_bitmap_size_text));
                  seekBar.setProgress(drawConfigure.getBitmapSizeProgress());
                } else {
                  tvAdjustType.setText(mActivity.getString(StringRes.doodle_pen_size_text));
                  seekBar.setProgress(drawConfigure.getPenSizeProgress());
                }
              }
            });
      }
      // The current mode is read by comparing the label text with the pen-size string, and the
      // popup is told which one is active.
      if (tvAdjustType.getText().equals(mActivity.getString(StringRes.doodle_pen_size_text))) {
        doodleAdjustTypePopup.setText(mActivity.getString(StringRes.doodle_pen_size_text));
      } else {
        doodleAdjustTypePopup.setText(mActivity.getString(StringRes.doodle_bitmap_size_text));
      }
      doodleAdjustTypePopup.show(v);
    } else if (id == ResourceIds.draw_eraser_iv) {
      // Turning the eraser on saves the current pen in lastPen and installs eraserPen. Turning it
      // off restores lastPen. Either way the pen list is refreshed so its checks match the view's
      // pen.
      if (btnEraser.isSelected()) {
        btnEraser.setSelected(false);
        drawView.setPen(lastPen);
      } else {
        lastPen = drawView.getPen();
        btnEraser.setSelected(true);
        drawView.setPen(eraserPen);
      }
      drawPenAdapter.refreshPenChecks();
    }
  }

  @Override
  public void show() {
    drawTitleView.setVisibility(View.VISIBLE);
    // Drawing is enabled only while the menu is shown, and hide turns it off together with the
    // title bar.
    drawView.setDrawEnable(true);
  }

  @Override
  public void hide() {
    drawTitleView.setVisibility(View.GONE);
    drawView.setDrawEnable(false);
  }

  @Override
  public void initView() {
    // Index 5 of this array is used as the default color and as the color list's first scroll
    // position, so it needs at least six entries.
    int[] doodleColors = mActivity.getResources().getIntArray(ArrayRes.drawColors);
    List<BitmapPenStyle> bitmapStyles = DrawBitmapProvider.getInstance(mActivity).getBitmapStyles();
    List<DrawPen> pens = DrawPenList.getPens(mActivity);
    eraserPen = new EraserPen(mActivity);
    drawTitleView = mActivity.findViewById(ResourceIds.draw_title_layout);
    // Consume touches so they don't pass through the title bar.
    drawTitleView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });
    drawTitleView.findViewById(ResourceIds.menu_title_return).setOnClickListener(this);
    drawTitleView.findViewById(ResourceIds.menu_title_finish).setOnClickListener(this);
    btnUndo = drawTitleView.findViewById(ResourceIds.draw_menu_undo);
    btnUndo.setOnClickListener(this);
    // Undo and redo start disabled at 40% alpha until onStackChanged reports a non-empty stack.
    btnUndo.setAlpha(0.4F);
    btnUndo.setEnabled(false);
    btnRedo = drawTitleView.findViewById(ResourceIds.draw_menu_redo);
    btnRedo.setOnClickListener(this);
    btnRedo.setAlpha(0.4F);
    btnRedo.setEnabled(false);

    drawView = (DrawBlankView) mActivity.findViewById(ResourceIds.draw_view);
    // Defaults: color doodleColors[5], pen size progress 20 and bitmap size progress 100. Pen
    // stroke is bounded from 2 to 30 dp and bitmap size from 30 to 60 dp, both converted to pixels
    // for the device density.
    drawConfigure = new DrawConfigure().setPenScale(4.0F).setBitmapScale(0.3F).setColor(doodleColors[5])
        .setBitmapSizeProgress(100).setPenStrokeMin(DensityUtil.dp2px(mActivity, 2F))
        .setPenStrokeMax(DensityUtil.dp2px(mActivity, 30F)).setBitmapMin(DensityUtil.dp2px(mActivity, 30F))
        .setBitmapMax(DensityUtil.dp2px(mActivity, 60F)).setPenSizeProgress(20);
    drawView.setDrawConfigure(drawConfigure);
    // The first entry of the pen list is the starting pen, so the list must not be empty.
    drawView.setPen(pens.get(0));
    // Registering here routes the singleton's stack changes to onStackChanged.
    DrawManager.getInstance().setCacheListener(this);

    penPreviewView = (DoodlePenPreviewView) mActivity.findViewById(ResourceIds.pen_preview_view);

    // These views come from the menu's own inflated view, while the title bar, draw view and
    // preview were looked up on the activity.
    tvAdjustType = (TextView) view.findViewById(ResourceIds.tv_adjust_type);
    tvAdjustType.setOnClickListener(this);
    tvProgressSize = (TextView) view.findViewById(ResourceIds.tv_progress_size);
    seekBar = (CustomSeekBar) view.findViewById(ResourceIds.doodle_seek_bar);
    // The bar starts on the pen-size progress.
    seekBar.setProgress(drawConfigure.getPenSizeProgress());
    seekBar.setOnSeekBarChangeListener(this);
    btnEraser = (ImageView) view.findViewById(ResourceIds.draw_eraser_iv);
    // -1 is the int for opaque white, mixed with the accent color to tint the eraser icon.
    ImageViewCompat.setImageTintList(btnEraser,
        ColorUtil.mixColor(ContextCompat.getColor(mActivity, ColorRes.colorAccent), -1));
    btnEraser.setOnClickListener(this);
    btnEraser.setSelected(false);

    final RecyclerView colorRecycler = (RecyclerView) view.findViewById(ResourceIds.doodle_color);
    int colorSpaceKb = DensityUtil.dp2px(mActivity, 3F);
    colorRecycler.addItemDecoration(
        new SpaceItemDecoration(colorSpaceKb, true, false, colorSpaceKb, colorSpaceKb));
    LinearLayoutManager colorManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
    colorRecycler.setLayoutManager(colorManager);
    colorAdapter = new ColorAdapter(mActivity, doodleColors, new ColorAdapter.ColorSelectListener() {
      @Override
      public int getSelectedColor() {
        return drawConfigure.getColor();
      }

      @Override
      public void onColorSelected(int position, int color) {
        // Picking a color first switches off the eraser and restores lastPen, then stores the
        // color and refreshes the color checks.
        if (btnEraser.isSelected()) {
          btnEraser.setSelected(false);
          drawView.setPen(lastPen);
          drawPenAdapter.refreshPenChecks();
        }
        drawConfigure.setColor(color);
        colorAdapter.refreshCheckStates();
      }
    });
    colorRecycler.setAdapter(colorAdapter);
    // Scrolls so index 5, the default color, sits at the start of the list.
    colorManager.scrollToPositionWithOffset(5, 0);

    final RecyclerView bitmapRecycler = (RecyclerView) view.findViewById(ResourceIds.doodle_bitmap_pen);
    int decorationBitmap = DensityUtil.dp2px(mActivity, 4F);
    bitmapRecycler.addItemDecoration(
        new SpaceItemDecoration(decorationBitmap, true, false, decorationBitmap, decorationBitmap));
    LinearLayoutManager bitmapManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
    bitmapRecycler.setLayoutManager(bitmapManager);
    drawBitmapAdapter = new DrawBitmapAdapter(mActivity, bitmapStyles,
        new DrawBitmapAdapter.DrawBitmapSelectListener() {
          @Override
          public void onStyleSelected(BitmapPenStyle select) {
            // Same eraser reset as for colors. The style is applied only when the current pen is a
            // BitmapPen and is ignored otherwise.
            if (btnEraser.isSelected()) {
              btnEraser.setSelected(false);
              drawView.setPen(lastPen);
              drawPenAdapter.refreshPenChecks();
            }
            if (drawView.getPen() instanceof BitmapPen) {
              ((BitmapPen) drawView.getPen()).setBitmapStyle(select);
            }
          }

          @Override
          public BitmapPenStyle getSelectedStyle() {
            if (drawView.getPen() instanceof BitmapPen) {
              return ((BitmapPen) drawView.getPen()).getBitmapStyle();
            }
            // Null means no style is shown as selected, because the current pen is not a
            // BitmapPen.
            return null;
          }
        });
    bitmapRecycler.setAdapter(drawBitmapAdapter);

    final RecyclerView penRecycler = (RecyclerView) view.findViewById(ResourceIds.doodle_pen);
    int decorationSpacea = DensityUtil.dp2px(mActivity, 8F);
    penRecycler.addItemDecoration(
        new SpaceItemDecoration(decorationSpacea, true, false, decorationSpacea, decorationSpacea));
    LinearLayoutManager penManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
    penRecycler.setLayoutManager(penManager);
    drawPenAdapter = new DrawPenAdapter(mActivity, pens, new DrawPenAdapter.PenSelectionListener() {
      @Override
      public void onPenSelected(DrawPen select) {
        // A BitmapPen swaps the color list for the style list and gets the first style if it has
        // none. Any other pen brings the color list back.
        if (select instanceof BitmapPen) {
          colorRecycler.setVisibility(View.GONE);
          bitmapRecycler.setVisibility(View.VISIBLE);
          if (((BitmapPen) select).getBitmapStyle() == null) {
            ((BitmapPen) select).setBitmapStyle(bitmapStyles.get(0));
          }
        } else {
          colorRecycler.setVisibility(View.VISIBLE);
          bitmapRecycler.setVisibility(View.GONE);
        }
        drawView.setPen(select);
        // Only the eraser button's state is reset here; lastPen keeps its old value.
        if (btnEraser.isSelected()) {
          btnEraser.setSelected(false);
        }
      }

      @Override
      public DrawPen getSelectedPen() {
        return drawView.getPen();
      }
    });
    penRecycler.setAdapter(drawPenAdapter);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // The stroke preview appears only in pen-size mode. Its width is the bitmap stroke width for a
    // BitmapPen and the pen stroke width otherwise.
    if (tvAdjustType.getText().equals(mActivity.getString(StringRes.doodle_pen_size_text))) {
      penPreviewView.setPaintStrokeWidth(drawView.getPen() instanceof BitmapPen ?
          drawConfigure.getBitmapStrokeWidth() : drawConfigure.getPenStrokeWidth());
      penPreviewView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // The number label always follows the bar. The value is stored as pen or bitmap size depending
    // on the label text, and only pen size updates the preview.
    tvProgressSize.setText(String.valueOf(progress));
    if (tvAdjustType.getText().equals(mActivity.getString(StringRes.doodle_pen_size_text))) {
      drawConfigure.setPenSizeProgress(progress);
      penPreviewView.setPaintStrokeWidth(drawView.getPen() instanceof BitmapPen ?
          drawConfigure.getBitmapStrokeWidth() : drawConfigure.getPenStrokeWidth());
    } else {
      drawConfigure.setBitmapSizeProgress(progress);
    }
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    if (tvAdjustType.getText().equals(mActivity.getString(StringRes.doodle_pen_size_text))) {
      // Hides the preview that onStartTrackingTouch showed, under the same pen-size check.
      penPreviewView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onStackChanged(final int undoCount, final int redoCount) {
    // The update is posted with runOnUiThread, so the views are changed on the UI thread. For
    // example, undoCount 2 and redoCount 0 leave undo enabled at full alpha and redo disabled at
    // 0.4.
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        btnUndo.setAlpha(undoCount > 0 ? 1.0F : 0.4F);
        btnUndo.setEnabled(undoCount > 0);
        btnRedo.setAlpha(redoCount > 0 ? 1.0F : 0.4F);
        btnRedo.setEnabled(redoCount > 0);
      }
    });
  }
}
