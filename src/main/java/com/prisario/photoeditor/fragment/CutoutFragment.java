/*
 * Lets the user cut a subject out of the host activity's current bitmap in one of two tabs: tab 0
 * paints with an eraser or repair pen on CutoutView, and tab 1 clips with a preset shape on
 * CutoutShapeView. Whichever of the two views is visible supplies the bitmap when the user
 * finishes or saves. Done and save-sticker both render that cutout on the background executor and
 * then return to the UI thread. Done opens a CutoutEditMenu with the result, while save writes a
 * PNG into the CustomSticker directory and posts a StickerSavedEvent. Undo and redo go through the
 * shared CutoutHistory singleton, which reports stack sizes back to this fragment and is cleared
 * when the view is destroyed.
 */
package com.prisario.photoeditor.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import executor.BackgroundExecutor;

import hd.photo.video.selfie.camera.R;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogErrorTip;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.ui.editor.cutout.CutoutEditMenu;
import com.prisario.photoeditor.utils.AppSettings;
import com.prisario.photoeditor.utils.AppStorage;
import com.prisario.photoeditor.utils.BitmapUtils;
import com.prisario.photoeditor.utils.PackageUtils;
import com.prisario.photoeditor.view.DoodlePenPreviewView;
import com.prisario.photoeditor.view.cutout.AiSegmentButton;
import com.prisario.photoeditor.view.cutout.AlphaFrameLayout;
import com.prisario.photoeditor.view.cutout.CutoutHistory;
import com.prisario.photoeditor.view.cutout.CutoutShapeView;
import com.prisario.photoeditor.view.cutout.CutoutView;
import com.prisario.photoeditor.view.cutout.shape.ShapeEntities;
import com.prisario.photoeditor.view.cutout.shape.ShapeEntity;
import com.prisario.photoeditor.view.cutout.shape.ShapeView;
import com.prisario.photoeditor.view.navigation.NavigationLayout;
import com.prisario.photoeditor.view.navigation.OnNavigationClickListener;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtil;
import com.lb.library.ToastUtils;

import drawable.StickerTipsBackground;

import org.greenrobot.eventbus.EventBus;


import brush.ContextPen;
import pen.RepairPen;

import event.StickerSavedEvent;

import decoration.SpaceItemDecoration;

import java.io.File;
import java.util.List;

public class CutoutFragment extends BaseFragment implements View.OnClickListener, OnNavigationClickListener,
        CutoutHistory.StackListener, SeekBarChangeListener, CutoutShapeView.OnCutoutShapeChangeListener {
    /**
     * Set in onAttach, which runs before onBindView, so every view setup below can use it as a
     * Context and as the source of the bitmap being cut.
     */
    private PhotoEditorActivity mActivity;
    private ImageView undoBtn;
    private ImageView redoBtn;
    private ImageView saveStickerBtn;
    private LinearLayout layoutSaveStickerTips;
    private AlphaFrameLayout alphaFrameLayout;
    private ImageView btnAlphaSwitch;
    private AiSegmentButton btnAi;
    private CutoutView cutoutView;
    private DoodlePenPreviewView cutoutPenPreviewView;
    private CutoutShapeView cutoutShapeView;
    private TextView eraserBtn;
    private TextView repairBtn;
    private LinearLayout layoutCutout;
    private RecyclerView rvShape;
    private TextView degreeProgressTextView;
    private TextView sizeProgressTextView;
    private NavigationLayout navigationLayout;
    private DialogErrorTip dialogErrorTip;
    /**
     * Null until Done is first pressed; each press of Done replaces it with a new menu, and onBack
     * and onActivityResult check it for null first.
     */
    private CutoutEditMenu cutoutEditMenu;

    /**
     * Per-tab save flags: saving clears the flag of the current tab, and an edit on that tab sets
     * it again. The save button shows the flag of whichever tab is selected, so a tab cannot be
     * saved twice without a change in between.
     */
    private boolean cutoutCanSaveSticker = true;
    private boolean shapeCanSaveSticker = true;

    private ShapeAdapter shapeAdapter;
    /**
     * Drives the bobbing of the sticker tips bubble; it is kept so hiding the tips can cancel it.
     */
    private ValueAnimator animator;

    @Override
    protected int getViewLayoutId() {
        return R.layout.layout_cutout_fragment;
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // Consume touches so they don't fall through to the views below
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rootView.findViewById(R.id.btn_back).setOnClickListener(this);
        rootView.findViewById(R.id.btn_done).setOnClickListener(this);
        // Undo and redo start disabled at 0.4 alpha, the same look onStackChanged gives an empty
        // stack, until the history reports something to undo.
        undoBtn = rootView.findViewById(R.id.btn_undo);
        undoBtn.setOnClickListener(this);
        undoBtn.setAlpha(0.4f);
        undoBtn.setEnabled(false);
        redoBtn = rootView.findViewById(R.id.btn_redo);
        redoBtn.setOnClickListener(this);
        redoBtn.setAlpha(0.4f);
        redoBtn.setEnabled(false);

        saveStickerBtn = rootView.findViewById(R.id.btn_save_sticker);
        layoutSaveStickerTips = rootView.findViewById(R.id.layout_save_sticker_tips);
        saveStickerBtn.setOnClickListener(this);
        layoutSaveStickerTips.setOnClickListener(this);

        alphaFrameLayout = rootView.findViewById(R.id.alpha_frame_layout);
        btnAlphaSwitch = rootView.findViewById(R.id.btn_alpha_switch);
        btnAlphaSwitch.setOnClickListener(this);
        btnAi = rootView.findViewById(R.id.btn_ai);
        btnAi.setOnClickListener(this);

        cutoutView = rootView.findViewById(R.id.cutout_view);
        // Edge width and alpha are the zoom's upper and lower bounds in CutoutView. The paint size
        // and degree (size and offset percent) of 50 set here line up with the seek bar labels,
        // which add 1 to the progress.
        cutoutView.getConfigure()
                .setEdgeWidth(4)
                .setEdgeAlpha(0.3F)
                .setMinSize(DensityUtil.dp2px(mActivity, 5))
                .setMaxSize(DensityUtil.dp2px(mActivity, 60))
                .setSizePercent(50)
                .setMinOffset(DensityUtil.dp2px(mActivity, 0))
                .setMaxOffset(DensityUtil.dp2px(mActivity, 10))
                .setOffsetPercent(50);
        // Both views get the same source bitmap, so switching tabs keeps the same photo.
        cutoutView.setOriginalBitmap(mActivity.getCurrentBitmap());
        // The history is a singleton, so this fragment must register as its listener to get the
        // stack sizes that drive the undo, redo and save buttons.
        CutoutHistory.getInstance().setListener(this);

        cutoutPenPreviewView = (DoodlePenPreviewView) rootView.findViewById(R.id.pen_preview_view);
        cutoutShapeView = rootView.findViewById(R.id.cutout_shape_view);
        cutoutShapeView.setOnCutoutShapeChangeListener(this);
        cutoutShapeView.setOriginalBitmap(mActivity.getCurrentBitmap());

        eraserBtn = (TextView) rootView.findViewById(R.id.btn_eraser);
        eraserBtn.setOnClickListener(this);
        repairBtn = (TextView) rootView.findViewById(R.id.btn_repair);
        repairBtn.setOnClickListener(this);

        layoutCutout = rootView.findViewById(R.id.layout_cutout);

        rvShape = (RecyclerView) rootView.findViewById(R.id.rv_shape);
        // A 10dp gap between the shape thumbnails in the horizontal list.
        int shapeSpace = DensityUtil.dp2px(mActivity, 10);
        rvShape.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);

        rvShape.addItemDecoration(new SpaceItemDecoration(shapeSpace, true, false, shapeSpace, shapeSpace));
        rvShape.setLayoutManager(linearLayoutManager);
        // The adapter's constructor already sets the shape view to shape mode with the first
        // shape, so the shape tab opens with item 1 checked.
        shapeAdapter = new ShapeAdapter(mActivity);
        rvShape.setAdapter(shapeAdapter);

        CustomSeekBar seekBar = rootView.findViewById(R.id.seek_bar_size);
        CustomSeekBar seekBarDegree = rootView.findViewById(R.id.seek_bar_degree);
        seekBar.setOnSeekBarChangeListener(this);
        seekBarDegree.setOnSeekBarChangeListener(this);
        degreeProgressTextView = rootView.findViewById(R.id.tv_degree_progress);
        sizeProgressTextView = rootView.findViewById(R.id.tv_size_progress);

        navigationLayout = rootView.findViewById(R.id.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id, and each id maps to one action.
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_done) {
            // Shows the busy state before the background work; each branch clears it on the UI
            // thread once the bitmap is ready.
            mActivity.processing(true);
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Visibility tells which tab is active, because onNavigationClick shows
                    // exactly one of the two cutout views.
                    if (cutoutView.getVisibility() == View.VISIBLE) {
                        final Bitmap bitmap = cutoutView.cutoutBitmap();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.processing(false);
                                cutoutEditMenu = new CutoutEditMenu(mActivity, CutoutFragment.this);
                                cutoutEditMenu.show(bitmap);
                            }
                        });
                    } else {
                        final Bitmap bitmap = cutoutShapeView.cutoutBitmap();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.processing(false);
                                cutoutEditMenu = new CutoutEditMenu(mActivity, CutoutFragment.this);
                                cutoutEditMenu.show(bitmap);
                            }
                        });
                    }
                }
            });
        } else if (v.getId() == R.id.btn_undo) {
            // The history returns the cache file path of the state to restore, and the cutout view
            // reloads from that path. Redo below works the same way.
            cutoutView.setCacheFilePath(CutoutHistory.getInstance().undo());
        } else if (v.getId() == R.id.btn_redo) {
            cutoutView.setCacheFilePath(CutoutHistory.getInstance().redo());
        } else if (v.getId() == R.id.btn_save_sticker) {
            saveBitmapToSticker();
        } else if (v.getId() == R.id.layout_save_sticker_tips) {
            showSaveStickerTips(false);
        } else if (v.getId() == R.id.btn_alpha_switch) {
            // Toggles the see-through background preview and marks the button selected while the
            // dark style is on.
            alphaFrameLayout.switchBackground();
            btnAlphaSwitch.setSelected(alphaFrameLayout.isBlackStyle());
        } else if (v.getId() == R.id.btn_ai) {
            PackageUtils.launchEraser();
        } else if (v.getId() == R.id.btn_eraser) {
            // Each tap makes a new pen instance. The tab styling is then swapped so only the
            // chosen tool shows the selected background and white text.
            cutoutView.setPen(new ContextPen(mActivity));
            eraserBtn.setBackgroundResource(R.drawable.selectedTabBackground);
            repairBtn.setBackground(null);
            eraserBtn.setTextColor(Color.WHITE);
            repairBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.colorUnselected));
        } else if (v.getId() == R.id.btn_repair) {
            cutoutView.setPen(new RepairPen(mActivity));
            eraserBtn.setBackground(null);
            repairBtn.setBackgroundResource(R.drawable.selectedTabBackground);
            eraserBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.colorUnselected));
            repairBtn.setTextColor(Color.WHITE);
        }
    }

    /**
     * Clears the save flag of the current tab first, so the button stays disabled until
     * onStackChanged or onCutoutShapeChange reports a new edit.
     */
    private void saveBitmapToSticker() {
        if (navigationLayout.getSelectedIndex() == 0) {
            cutoutCanSaveSticker = false;
        } else {
            shapeCanSaveSticker = false;
        }
        saveStickerBtn.setEnabled(false);
        showSaveStickerTips(false);
        mActivity.processing(true);
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // The bitmap is rendered and written off the main thread. Only the toast and the
                // event are sent back to the UI thread.
                if (cutoutView.getVisibility() == View.VISIBLE) {
                    bitmap = cutoutView.cutoutBitmap();
                } else {
                    bitmap = cutoutShapeView.cutoutBitmap();
                }
                String outputPath = getStickerOutputPath();
                BitmapUtils.saveBitmap(bitmap,
                        new File(outputPath), Bitmap.CompressFormat.PNG, false);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.processing(false);
                        ToastUtils.show(mActivity, mActivity.getString(R.string.stickerSavedMessage));
                        // Posted after the file is written, so subscribers can already find the
                        // new sticker on disk.
                        EventBus.getDefault().post(StickerSavedEvent.create());
                    }
                });
            }
        });
    }

    /**
     * Builds a unique path from the current time in milliseconds, with no file extension. A name
     * like 1234567 becomes CustomSticker/1234567 under the app storage directory, and that
     * directory is created on the first save.
     */
    protected String getStickerOutputPath() {
        String fileName = String.valueOf(System.currentTimeMillis());
        File imageFile = new File(AppStorage.getDirectory("CustomSticker"), fileName);
        File outFile = imageFile.getParentFile();
        if (!outFile.exists()) {
            outFile.mkdirs();
        }
        return imageFile.getPath();
    }

    /**
     * With show true, the tips appear only while the settings still allow it, and the allowance is
     * used up at once. With show false, the allowance is turned off as well, so dismissing the
     * tips also stops them coming back.
     */
    private void showSaveStickerTips(boolean show) {
        if (show) {
            if (!AppSettings.getInstance().shouldShowStickerTips()) {
                return;
            }
            layoutSaveStickerTips.setVisibility(View.VISIBLE);
            layoutSaveStickerTips.setBackground(new StickerTipsBackground(mActivity));
            // Moves the bubble between 0 and 10 pixels down and back, 500 ms per pass, for up to
            // 10000 repeats, until hiding cancels it.
            animator = ValueAnimator.ofInt(0, 10);
            animator.setRepeatCount(10000);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer) animation.getAnimatedValue();
                    layoutSaveStickerTips.setTranslationY(val);
                }
            });
            animator.start();
            AppSettings.getInstance().setShowStickerTips(false);
        } else {
            AppSettings.getInstance().setShowStickerTips(false);
            layoutSaveStickerTips.setVisibility(View.GONE);
            // The animator exists only if the tips were shown before. Cancelling it and removing
            // its listeners stops further translation updates on the hidden layout.
            if (animator != null) {
                animator.cancel();
                animator.removeAllListeners();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast fails with a ClassCastException if this fragment is hosted by any other
        // activity.
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public void onNavigationClick(int position) {
        // Tapping the current tab again does nothing, so its state is not reset.
        if (navigationLayout.getSelectedIndex() == position) return;
        navigationLayout.selectItem(position);
        // Tab 0 shows the pen controls, undo and redo, and CutoutView. Tab 1 shows the shape list
        // and CutoutShapeView and hides the background switch. Each tab brings back its own save
        // flag on the shared save button.
        if (position == 0) {
            undoBtn.setVisibility(View.VISIBLE);
            redoBtn.setVisibility(View.VISIBLE);
            layoutCutout.setVisibility(View.VISIBLE);
            rvShape.setVisibility(View.INVISIBLE);
            cutoutView.setVisibility(View.VISIBLE);
            btnAlphaSwitch.setVisibility(View.VISIBLE);
            btnAi.setVisibility(View.VISIBLE);
            alphaFrameLayout.setHideBackground(false);
            cutoutShapeView.setVisibility(View.GONE);
            saveStickerBtn.setEnabled(cutoutCanSaveSticker);
        } else if (position == 1) {
            undoBtn.setVisibility(View.INVISIBLE);
            redoBtn.setVisibility(View.INVISIBLE);
            layoutCutout.setVisibility(View.INVISIBLE);
            rvShape.setVisibility(View.VISIBLE);
            cutoutView.setVisibility(View.GONE);
            btnAlphaSwitch.setVisibility(View.GONE);
            btnAi.setVisibility(View.GONE);
            alphaFrameLayout.setHideBackground(true);
            cutoutShapeView.setVisibility(View.VISIBLE);
            saveStickerBtn.setEnabled(shapeCanSaveSticker);
        }
    }

    @Override
    public boolean onBack() {
        if (null != cutoutEditMenu && cutoutEditMenu.isShow()) {
            cutoutEditMenu.hide();
            return true;
        }
        if (!agreeExit) {
            showExitDialog(new ExitDialogListener() {
                @Override
                public void onExit() {
                    agreeExit = true;
                    onBackPressed();
                }
            });
        }
        return !agreeExit;
    }

    @Override
    public void onStackChanged(final int undoSize, final int redoSize) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                undoBtn.setEnabled(undoSize > 0);
                undoBtn.setAlpha(undoSize > 0 ? 1f : 0.4F);
                redoBtn.setEnabled(redoSize > 0);
                redoBtn.setAlpha(redoSize > 0 ? 1f : 0.4F);
                cutoutCanSaveSticker = true;
                saveStickerBtn.setEnabled(true);
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seek_bar_size) {
            sizeProgressTextView.setText(String.valueOf(progress + 1));
            if (fromUser) {
                cutoutView.getConfigure().setSizePercent(progress + 1);
                cutoutPenPreviewView.setPaintStrokeWidth(cutoutView.getConfigure().computeSize());
            }
        } else {
            degreeProgressTextView.setText(String.valueOf(progress + 1));
            if (fromUser) {
                cutoutView.getConfigure().setOffsetPercent(progress + 1);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.seek_bar_size) {
            cutoutPenPreviewView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.seek_bar_size) {
            cutoutPenPreviewView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 49 && Activity.RESULT_OK == resultCode && null != data) {
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null && cutoutEditMenu != null) {
                cutoutEditMenu.setCustomImagePath(photo.getData());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The singleton history outlives this fragment, so it is emptied here so no states carry
        // over into the next cutout session.
        CutoutHistory.getInstance().clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the AI button updates after the user comes back from
        // installing the eraser app.
        btnAi.setShowAd(!PackageUtils.isEraserInstalled());
    }

    @Override
    public void onCutoutShapeChange() {
        shapeCanSaveSticker = true;
        saveStickerBtn.setEnabled(true);
    }

    /**
     * Position 0 is the free cutout item with no shape entity, and positions 1 to n map to
     * shapeEntities at position minus 1. Five shapes give six items.
     */
    private class ShapeAdapter extends RecyclerView.Adapter<ShapeHolder> {

        private List<ShapeEntity> shapeEntities = ShapeEntities.getAll();
        private LayoutInflater inflater;

        public ShapeAdapter(Activity activity) {
            // Action 1 is the free cutout (first item), action 2 cuts with the selected shape
            cutoutShapeView.setAction(2);
            cutoutShapeView.setShapeEntity(shapeEntities.get(0));
            inflater = activity.getLayoutInflater();
        }

        @Override
        public ShapeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShapeHolder(inflater.inflate(R.layout.layout_shape_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ShapeHolder holder, int position) {
            // Position 0 binds a null entity, which the holder shows as the empty-shape icon.
            holder.bind(position == 0 ? null : shapeEntities.get(position - 1), position);
        }

        @Override
        public void onBindViewHolder(@NonNull ShapeHolder holder, int position, @NonNull List<Object> payloads) {
            // The check payload from refreshAll only re-tints the selection, without resetting the
            // icon or shape preview. An update without a payload does a full bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public int getItemCount() {
            // One extra slot for the free cutout item ahead of the shapes.
            return shapeEntities.size() + 1;
        }

        private void refreshAll() {
            // Every item is refreshed with the check payload, because clicking one item can
            // uncheck any other.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    private class ShapeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Null for the free cutout item at position 0.
         */
        private ShapeEntity shapeEntity;
        private ShapeView shapeView;
        private ImageView ivIcon;

        public ShapeHolder(View itemView) {
            super(itemView);
            shapeView = itemView.findViewById(R.id.shape_view);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            itemView.setOnClickListener(this);
        }

        public void bind(ShapeEntity shapeEntity, int position) {
            this.shapeEntity = shapeEntity;
            if (shapeEntity == null) {
                shapeView.setVisibility(View.GONE);
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.icon_shape_empty);
            } else {
                shapeView.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.GONE);
                shapeView.setShapeEntity(shapeEntity);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // This can be NO_POSITION (-1) while the list is changing. Then neither branch runs
            // and only the check marks are refreshed.
            int position = getAdapterPosition();
            // The free cutout item counts as a change only when that mode is not already on. A
            // shape item always counts, even if the same shape is tapped again.
            if (position == 0 && cutoutShapeView.getAction() != 1) {
                cutoutShapeView.setAction(1);
                onCutoutShapeChange();
            } else if (position > 0) {
                cutoutShapeView.setAction(2);
                cutoutShapeView.setShapeEntity(shapeEntity);
                onCutoutShapeChange();
            }
            shapeAdapter.refreshAll();
        }

        /**
         * Item 0 is checked by tint while in free mode. A shape item is checked only in shape mode
         * and when its entity is the same object as the shape view's current one.
         */
        public void refreshCheckState(int position) {
            if (position == 0) {
                ivIcon.setColorFilter(ContextCompat.getColor(mActivity,
                        cutoutShapeView.getAction() == 1 ? R.color.colorSelected : R.color.colorUnselected));
            } else {
                shapeView.setSelect(cutoutShapeView.getAction() == 2
                        && shapeEntity == cutoutShapeView.getShapeEntity());
            }

        }
    }
}
