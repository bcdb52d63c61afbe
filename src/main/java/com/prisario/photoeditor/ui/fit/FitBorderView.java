/*
 * Builds the border panel for the fit editor: a no-border button, a picker button, two color rows,
 * a width seek bar and a row of downloadable frame styles. Every choice writes into FitView's
 * border state as type 0 for none, type 1 for a solid color flagged as picker, palette or plain,
 * or type 2 for a frame composed over the activity's current bitmap with a mask. Leaving type 2
 * first puts the activity's current bitmap back into FitView, so the frame composite does not stay
 * under a color border. Each change ends in refreshSelected, which redraws every selection mark
 * and the seek bar. A frame style downloads and unzips on its first tap and is then applied;
 * tapping the applied style again opens the frame editor.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.model.download.DownloadCache;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.BitmapUtils;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.utils.ZipUtils;
import com.prisario.photoeditor.view.ColorButton;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtil;
import com.lb.library.MainThreadExecutor;
import com.lb.library.NetworkUtils;
import com.lb.library.ToastUtils;

import java.io.File;
import java.util.List;

import app.resources.ArrayRes;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringRes;

import download.DownloadListener;

import model.BorderEntity;

import manager.BorderEntityManager;

import decoration.SpaceItemDecoration;

public class FitBorderView implements View.OnClickListener, SeekBarChangeListener {

    private FitFragment fitFragment;
    private PhotoEditorActivity mActivity;
    private FitView fitView;
    private FitThreeLevelView fitThreeLevelView;
    private View mLayoutBorder;
    private GradientDrawable selectDrawable;
    private FrameLayout layoutColorNull;
    private FrameLayout layoutColorPicker;
    private ColorButton colorNullButton;
    private ColorButton colorPickerButton;
    private RecyclerView rvPaletteColor;
    private RecyclerView rvColor;
    private CustomSeekBar seekBarBorder;
    private RecyclerView rvBorderStyle;
    private StyleAdapter styleAdapter;
    private List<BorderEntity> borderEntityList;
    /**
     * Frame style currently applied to FitView, or null after any color or no-border choice;
     * holders compare it by reference to show their check mark and to detect a second tap.
     */
    private BorderEntity currentBorderEntity;
    /**
     * Created on the first repeat tap of an applied style and reused after that.
     */
    private FitFrameEditView fitFrameEditView;

    private int[] paletteColors;
    private int[] colors;
    private ColorAdapter colorAdapter;
    private ColorAdapter paletteColorAdapter;

    public FitBorderView(PhotoEditorActivity activity, FitFragment fitFragment, FitView fitView, FitThreeLevelView levelView) {
        this.mActivity = activity;
        this.fitFragment = fitFragment;
        this.fitView = fitView;
        this.fitThreeLevelView = levelView;
        mLayoutBorder = mActivity.getLayoutInflater().inflate(LayoutRes.layout_border, null);
        // consume touches so they do not reach the views below
        mLayoutBorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // One rounded stroke (4dp radius, 2dp width) is shared as the foreground of whichever of
        // the null and picker buttons is selected.
        selectDrawable = new GradientDrawable();
        int radius = DensityUtil.dp2px(mActivity, 4.0F);
        selectDrawable.setStroke(DensityUtil.dp2px(mActivity, 2), ContextCompat.getColor(mActivity, ColorRes.colorSelected));
        selectDrawable.setCornerRadius(radius);

        layoutColorNull = (FrameLayout) mLayoutBorder.findViewById(ResourceIds.layout_color_null);
        layoutColorPicker = (FrameLayout) mLayoutBorder.findViewById(ResourceIds.layout_color_picker);
        layoutColorNull.setOnClickListener(this);
        layoutColorPicker.setOnClickListener(this);
        colorNullButton = (ColorButton) mLayoutBorder.findViewById(ResourceIds.color_null_button);
        colorNullButton.setStyle(0);
        colorPickerButton = (ColorButton) mLayoutBorder.findViewById(ResourceIds.color_picker_button);
        colorPickerButton.setStyle(1);

        rvPaletteColor = (RecyclerView) mLayoutBorder.findViewById(ResourceIds.rv_palette_color);
        rvColor = (RecyclerView) mLayoutBorder.findViewById(ResourceIds.rv_color);
        seekBarBorder = (CustomSeekBar) mLayoutBorder.findViewById(ResourceIds.seek_bar_border);
        seekBarBorder.setOnSeekBarChangeListener(this);
        // The bar starts from FitView's stored width progress; later changes flow back to FitView
        // only when the user makes them.
        seekBarBorder.setProgress(fitView.getBorderWidthProgress());

        paletteColors = fitFragment.getPaletteColors();
        rvPaletteColor.setNestedScrollingEnabled(false);
        rvPaletteColor.setFocusableInTouchMode(false);
        rvPaletteColor.setHasFixedSize(true);
        rvPaletteColor.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        paletteColorAdapter = new ColorAdapter(mActivity, paletteColors,
                new ColorAdapter.ColorSelectListener() {
                    @Override
                    public int getSelectedColor() {
                        // The palette row reports FitView's border color only for a solid border
                        // whose palette flag is set; otherwise it reports 0.
                        return fitView.getBorderType() == 1 && fitView.isPaletteBorderColor() ? fitView.getBorderColor() : 0;
                    }

                    @Override
                    public void onColorSelected(int position, int color) {
                        // When leaving a frame border, the unframed bitmap is restored before
                        // switching to a solid color; without this the frame composite would
                        // remain.
                        if (fitView.getBorderType() == 2) {
                            fitView.setOriginalBitmap(mActivity.getCurrentBitmap(), true);
                        }
                        fitView.setBorderType(1);
                        fitView.setBorderColor(color);
                        fitView.setPickerBorderColor(false);
                        fitView.setPaletteBorderColor(true);
                        fitView.setColorPickerEnabled(false);
                        currentBorderEntity = null;
                        refreshSelected();
                    }
                });
        rvPaletteColor.setAdapter(paletteColorAdapter);

        colors = mActivity.getResources().getIntArray(ArrayRes.colorArray);
        rvColor.setNestedScrollingEnabled(false);
        rvColor.setFocusableInTouchMode(false);
        rvColor.setHasFixedSize(true);
        rvColor.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(mActivity, colors,
                new ColorAdapter.ColorSelectListener() {
                    @Override
                    public int getSelectedColor() {
                        // The plain row matches only when neither the picker nor the palette flag
                        // is set, so the two flags tell the three color sources apart.
                        return fitView.getBorderType() == 1 && !fitView.isPickerBorderColor() && !fitView.isPaletteBorderColor() ? fitView.getBorderColor() : 0;
                    }

                    @Override
                    public void onColorSelected(int position, int color) {
                        if (fitView.getBorderType() == 2) {
                            fitView.setOriginalBitmap(mActivity.getCurrentBitmap(), true);
                        }
                        fitView.setBorderType(1);
                        fitView.setBorderColor(color);
                        fitView.setPickerBorderColor(false);
                        fitView.setPaletteBorderColor(false);
                        fitView.setColorPickerEnabled(false);
                        currentBorderEntity = null;
                        refreshSelected();
                    }
                });
        rvColor.setAdapter(colorAdapter);

        // Draws the initial highlights from FitView's current state before any user input.
        refreshColorNull();
        refreshColorPicker();

        rvBorderStyle = (RecyclerView) mLayoutBorder.findViewById(ResourceIds.rv_border_style);
        int space = DensityUtil.dp2px(mActivity, 8.0F);
        // The style list is read once here; StyleAdapter uses it for its count and binds items by
        // position.
        borderEntityList = BorderEntityManager.getInstance(mActivity).getBorderEntities();
        rvBorderStyle.setHasFixedSize(true);
        rvBorderStyle.addItemDecoration(new SpaceItemDecoration(space, true, false, 0, space));
        rvBorderStyle.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        styleAdapter = new StyleAdapter();
        rvBorderStyle.setAdapter(styleAdapter);
    }

    private void refreshColorNull() {
        layoutColorNull.setForeground(fitView.getBorderType() == 0 ? selectDrawable : null);
    }

    private void refreshColorPicker() {
        // The picker button shows the border color only when that color came from the picker;
        // otherwise it shows transparent with no highlight.
        if (fitView.getBorderType() == 1 && fitView.isPickerBorderColor()) {
            layoutColorPicker.setForeground(selectDrawable);
            colorPickerButton.setColor(fitView.getBorderColor(), true);
        } else {
            layoutColorPicker.setForeground(null);
            colorPickerButton.setColor(Color.TRANSPARENT, false);
        }
    }

    private void setColorNull() {
        // Switches to type 0 with a transparent color and clears both source flags, so no color
        // row and no picker shows a check.
        if (fitView.getBorderType() == 2) {
            fitView.setOriginalBitmap(mActivity.getCurrentBitmap(), true);
        }
        fitView.setBorderType(0);
        fitView.setBorderColor(Color.TRANSPARENT);
        fitView.setPickerBorderColor(false);
        fitView.setPaletteBorderColor(false);
        fitView.setColorPickerEnabled(false);
        currentBorderEntity = null;
        refreshSelected();
    }

    public void attach(FrameLayout layout) {
        layout.addView(mLayoutBorder);
    }

    /**
     * Raises this panel above its siblings in the shared container and re-evaluates whether the
     * width bar should show.
     */
    public void bringToFront(FrameLayout layout) {
        layout.bringChildToFront(mLayoutBorder);
        setSeekBarShow(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.layout_color_null) {
            setColorNull();
            return;
        }
        if (id == ResourceIds.layout_color_picker) {
            // A picker tap only enables picking on FitView; the chosen color comes back later
            // through setPickerColor.
            fitView.setColorPickerEnabled(true);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic progress changes are ignored because fromUser is false for them; only user
        // drags change the width.
        if (fromUser) {
            fitView.setBorderWidthProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekBarBorder.animStart(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekBarBorder.animStart(false);
    }

    public void refreshPaletteColors() {
        // Re-reads the palette from FitFragment; which cell is checked is still decided by
        // FitView's state.
        paletteColors = fitFragment.getPaletteColors();
        paletteColorAdapter.setColors(paletteColors);
    }

    /**
     * Runs after every border change: updates both button highlights, sends a check payload to all
     * three adapters, re-evaluates the width bar, then flushes DownloadCache.
     */
    public void refreshSelected() {
        refreshColorNull();
        refreshColorPicker();
        colorAdapter.refreshCheckStates();
        paletteColorAdapter.refreshCheckStates();
        styleAdapter.refreshCheckStates();
        setSeekBarShow(true);
        DownloadCache.getInstance().flush();
    }

    /**
     * Receives a color chosen with the picker; unlike the row listeners, it leaves picking enabled
     * on FitView.
     */
    public void setPickerColor(int color) {
        if (fitView.getBorderType() == 2) {
            fitView.setOriginalBitmap(mActivity.getCurrentBitmap(), true);
        }
        fitView.setBorderType(1);
        fitView.setBorderColor(color);
        fitView.setPickerBorderColor(true);
        fitView.setPaletteBorderColor(false);
        currentBorderEntity = null;
        refreshSelected();
    }

    public void setSeekBarShow(boolean show) {
        // The bar shows only when show is true and the border is a non-transparent solid color;
        // for example, type 1 with red shows it, while type 0 or type 2 hides it.
        seekBarBorder.setVisibility(!show || fitView.getBorderType() != 1 || fitView.getBorderColor() == Color.TRANSPARENT ? View.GONE : View.VISIBLE);
    }


    /**
     * Adapter over borderEntityList; a payload rebind updates only download and selection state,
     * without reloading the thumbnail.
     */
    private class StyleAdapter extends RecyclerView.Adapter<StyleHolder> {
        @Override
        public StyleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StyleHolder(
                    LayoutInflater.from(mActivity).inflate(LayoutRes.border_style_item, parent, false));
        }

        @Override
        public void onBindViewHolder(StyleHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(StyleHolder holder, int position, List<Object> payloads) {
            if (payloads.isEmpty()) {
                // Empty payloads mean a full rebind, which the base class routes to the
                // two-argument onBindViewHolder.
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public int getItemCount() {
            return borderEntityList.size();
        }

        private void refreshCheckStates() {
            // Any non-empty payload leads to refreshCheckState; the string only marks the rebind
            // as partial.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    /**
     * Holds one frame style and listens for its download events; the bound entity changes on each
     * bind, so every callback checks the key against it.
     */
    private class StyleHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView frameThumb;
        private ImageView ivSelect;
        private DownloadProgressView downloadProgressView;
        private BorderEntity borderEntity;

        public StyleHolder(View itemView) {
            super(itemView);
            frameThumb = itemView.findViewById(ResourceIds.frame_thumb);
            ivSelect = itemView.findViewById(ResourceIds.iv_select);
            downloadProgressView = itemView.findViewById(ResourceIds.download_progress_view);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            borderEntity = borderEntityList.get(position);
            // Clears the background, scale type and color filter that a recycled holder might
            // still carry before the thumbnail loads.
            frameThumb.setBackground(null);
            frameThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            frameThumb.setColorFilter(null);
            GlideImageUtils.loadUrlDefault(mActivity, borderEntity.getThumbUrl(), frameThumb);
            ivSelect.setBackgroundResource(DrawableRes.check_background);
            ivSelect.setImageResource(DrawableRes.check_icon);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            fitView.setColorPickerEnabled(false);
            // States 1 and 2 ignore the tap; state 0 starts a download if the network is
            // available; any other state applies the frame only once its zip is unpacked into the
            // folder.
            int state = DownloadManager.getState(borderEntity.getId(), borderEntity.getZipFileName());
            if (state == 2 || state == 1) {
                return;
            }
            if (state == 0) {
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    ToastUtils.show(mActivity, StringRes.stringNoNetwork, 500);
                    return;
                } else {
                    // The view is put into state 1 before the download starts; the listener
                    // callbacks later move it to 2 and then to an end state.
                    downloadProgressView.setState(1);
                    DownloadManager.startDownload(borderEntity.getId(), borderEntity.getZipFileName(), true, this);
                }
                return;
            }
            if (!ZipUtils.isUnzipped(borderEntity.getZipFileName(), borderEntity.getFolderPath())) {
                return;
            }
            // A second tap on the already applied style opens the frame editor for it instead of
            // composing again.
            if (currentBorderEntity == borderEntity) {
                if (fitFrameEditView == null) {
                    fitFrameEditView = new FitFrameEditView(mActivity, fitView);
                }
                fitFrameEditView.attach(fitThreeLevelView);
                fitFrameEditView.setFrameEntity(borderEntity);
                return;
            }
            currentBorderEntity = borderEntity;
            Bitmap originalBitmap = mActivity.getCurrentBitmap();
            // The mask and frame are decoded from files in the entity folder and composed over the
            // activity's current bitmap rather than FitView's, so switching frames starts from the
            // unframed image; type 2 marks the result as a frame border.
            Bitmap bitmapMask = BitmapFactory.decodeFile(currentBorderEntity.getFolderPath() + File.separator + currentBorderEntity.getMaskFileName());
            Bitmap bitmapFrame = BitmapFactory.decodeFile(currentBorderEntity.getFolderPath() + File.separator + currentBorderEntity.getFrameFileName());
            fitView.setOriginalBitmap(BitmapUtils.composeWithMask(originalBitmap, bitmapMask, bitmapFrame), true);
            fitView.setBorderType(2);
            refreshSelected();
        }

        @Override
        public void onDownloadProgress(final String key, long current, long length) {
            // Listeners are registered per id and holders get reused, so events for any key other
            // than the bound entity's id are dropped.
            if (borderEntity == null || borderEntity.getId() == null || !borderEntity.getId().equals(key)) {
                return;
            }
            downloadProgressView.setState(2);
            // Progress is the fraction of bytes received; for example, 250 of 1000 gives 0.25.
            downloadProgressView.setProgress(((float) current) / ((float) length));
        }

        @Override
        public void onDownloadStart(final String key) {
            if (borderEntity == null || borderEntity.getId() == null || !borderEntity.getId().equals(key)) {
                return;
            }
            downloadProgressView.setState(2);
            downloadProgressView.setProgress(0);
        }

        @Override
        public void onDownloadEnd(final String key, int state) {
            if (borderEntity == null || borderEntity.getId() == null || !borderEntity.getId().equals(key)) {
                return;
            }
            // End state 2 resets the view to 0 and refreshes all downloads; state 0 shows state 3
            // and unzips; any other value resets the view to 0.
            if (state == 2) {
                downloadProgressView.setState(0);
                DownloadManager.refreshAll(mActivity);
            } else if (state == 0) {
                downloadProgressView.setState(3);
                // The entity is captured now because the holder may be rebound to another style
                // before the unzip finishes.
                final BorderEntity downloadedEntity = borderEntity;
                ZipUtils.unzipWithCallback(borderEntity.getZipFileName(), borderEntity.getFolderPath(), new ZipUtils.UnzipCallback() {
                    @Override
                    public void onUnzipComplete() {
                        // The frame is applied only while DownloadCache still contains the key,
                        // and that step is posted to the main thread because it changes views.
                        if (DownloadCache.getInstance().contains(key)) {
                            MainThreadExecutor.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    currentBorderEntity = downloadedEntity;
                                    Bitmap originalBitmap = mActivity.getCurrentBitmap();
                                    Bitmap bitmapMask = BitmapFactory.decodeFile(currentBorderEntity.getFolderPath() + File.separator + currentBorderEntity.getMaskFileName());
                                    Bitmap bitmapFrame = BitmapFactory.decodeFile(currentBorderEntity.getFolderPath() + File.separator + currentBorderEntity.getFrameFileName());
                                    fitView.setOriginalBitmap(BitmapUtils.composeWithMask(originalBitmap, bitmapMask, bitmapFrame), true);
                                    fitView.setBorderType(2);
                                    refreshSelected();
                                }
                            });
                        }
                    }
                });
            } else {
                downloadProgressView.setState(0);
            }
        }

        public void refreshCheckState(int position) {
            // Runs on every bind and every check payload, and re-registers this holder as the
            // listener for the entity's id each time.
            int state = DownloadManager.getState(borderEntity.getId(), borderEntity.getZipFileName());
            downloadProgressView.setState(state);
            DownloadManager.addListener(borderEntity.getId(), this);
            // In state 3 the progress view is hidden, and the zip is unpacked again if the folder
            // is missing, so the style can be applied on tap.
            if (state == 3) {
                downloadProgressView.setVisibility(View.GONE);
                if (!FileUtils.isPathExists(borderEntity.getFolderPath())) {
                    ZipUtils.unzip(borderEntity.getZipFileName(), borderEntity.getFolderPath());
                }
            } else {
                downloadProgressView.setVisibility(View.VISIBLE);
            }
            // The check mark follows reference equality with currentBorderEntity.
            if (currentBorderEntity == borderEntity) {
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                ivSelect.setVisibility(View.GONE);
            }
        }
    }

}
