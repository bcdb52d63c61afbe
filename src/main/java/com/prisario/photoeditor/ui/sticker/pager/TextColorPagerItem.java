/*
 * Builds the colour page of the text-sticker menu. Four toggle buttons pick which part of the
 * current TextSticker is being edited: text, background, border or shadow. A horizontal swatch
 * list sets that part's colour, a seek bar sets its ratio, and a second list applies whole
 * TextColorConfig presets. mCurrentSelectedColorBtn is the shared state every handler branches on,
 * and initData re-syncs the swatch list and seek bar from the sticker whenever the part changes.
 * Each handler reads mStickerView.getCurrentTextSticker() at event time, changes it and
 * invalidates the StickerView; when addOperationStack is true, the change is wrapped in a
 * RenderBeforeFrame pushed to OperationStack.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.TextColorConfig;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.ColorButton;
import com.prisario.photoeditor.view.ColorGradientButton;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextColorConfigs;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.lb.library.DensityUtil;

import operation.OperationStack;
import operation.RenderBeforeFrame;

import gradient.GradientColorEntity;
import gradient.GradientColorManager;
import gradient.GradientType;

import java.util.ArrayList;
import java.util.List;

import hd.photo.video.selfie.camera.R;

import decoration.SpaceItemDecoration;

public class TextColorPagerItem extends BasePager implements View.OnClickListener {
    /**
     * Preset strip filled from TextColorConfigs; tapping an entry applies the whole config to the
     * current sticker.
     */
    private RecyclerView mRvColorConfig;
    private TextColorConfigAdapter textColorConfigAdapter;

    private View mTextColorBtn;
    private View mBgColorBtn;
    private View mBorderColorBtn;

    private View mShadowColorBtn;

    /**
     * Active part button, compared by identity in every branch below. The first setSelectedBtn
     * call in initView sets it to the text button, and no code sets it back to null afterwards.
     */
    private View mCurrentSelectedColorBtn;

    private RecyclerView mRvColor;
    private LinearLayoutManager colorLayoutManager;
    private ColorAdapter2 mColorAdapter;
    /**
     * Swatches of GradientType.COLOR only, with a GradientColorEntity(0, 0) inserted at index 0;
     * shown for the background and shadow parts.
     */
    private List<GradientColorEntity> colorEntities = new ArrayList<>();
    /**
     * Entries from getAllColorEntities, also headed by a GradientColorEntity(0, 0); shown for the
     * text and border parts.
     */
    private List<GradientColorEntity> allColorEntities = new ArrayList<>();

    private CustomSeekBar mRatioSeekBar;
    private ImageView mSeekBarIcon;
    private TextView mTvRatioSize;
    private StickerView mStickerView;

    private StickerTextMenuView stickerTextMenuView;
    /**
     * Snapshot opened by onStartTrackingTouch and pushed by onStopTrackingTouch, so a whole drag
     * becomes one undo step; null between drags.
     */
    private RenderBeforeFrame operation;
    private boolean addOperationStack;

    /**
     * When addOperationStack is false, edits made on this page are applied directly and are never
     * added to OperationStack.
     */
    public TextColorPagerItem(AppCompatActivity activity, StickerTextMenuView stickerTextMenuView, StickerView stickerView, boolean addOperationStack) {
        super(activity);
        this.stickerTextMenuView = stickerTextMenuView;
        this.mStickerView = stickerView;
        this.addOperationStack = addOperationStack;
        // initView must run before initData: it creates the adapters and seek bar and selects the
        // text button, and initData reads all of these.
        initView();
        initData();
    }

    /**
     * Re-syncs the page with the active part. It picks the seek bar icon (the border icon only for
     * the border part) and hands the swatch adapter that part's list. If a sticker is current, it
     * loads that part's ratio into the seek bar and enables the bar only when the part's colour
     * does not equal GradientColorEntity(0, 0). With no current sticker the list still swaps, but
     * the seek bar keeps its last state.
     */
    private void initData() {
        mSeekBarIcon.setImageResource(mCurrentSelectedColorBtn == mBorderColorBtn ? R.drawable.ic_effects_border_res : R.drawable.ic_color_value_res);

        if (mCurrentSelectedColorBtn == mTextColorBtn || mCurrentSelectedColorBtn == mBorderColorBtn) {
            // Swapping lists goes through notifyDataSetChanged, so every swatch rebinds and
            // recomputes its selection frame for the new part.
            mColorAdapter.setColorEntities(allColorEntities);
        } else {
            mColorAdapter.setColorEntities(colorEntities);
        }

        if (mStickerView.getCurrentTextSticker() != null) {
            TextSticker textSticker = mStickerView.getCurrentTextSticker();

            if (mCurrentSelectedColorBtn == mTextColorBtn) {
                mRatioSeekBar.setEnabled(!textSticker.getTextColor().equals(new GradientColorEntity(0, 0)));
                mRatioSeekBar.setProgress(textSticker.getTextColorRatio());
            } else if (mCurrentSelectedColorBtn == mBgColorBtn) {
                mRatioSeekBar.setEnabled(!textSticker.getBgColor().equals(new GradientColorEntity(0, 0)));
                mRatioSeekBar.setProgress(textSticker.getBgColorRatio());
            } else if (mCurrentSelectedColorBtn == mBorderColorBtn) {
                mRatioSeekBar.setEnabled(!textSticker.getBorderColor().equals(new GradientColorEntity(0, 0)));
                mRatioSeekBar.setProgress(textSticker.getBorderRatio());
            } else if (mCurrentSelectedColorBtn == mShadowColorBtn) {
                mRatioSeekBar.setEnabled(!textSticker.getShadowColor().equals(new GradientColorEntity(0, 0)));
                mRatioSeekBar.setProgress(textSticker.getShadowRatio());
            }
        }
    }

   /**
    * Adapter for the preset strip; its list is read once from
    * TextColorConfigs.getTextColorConfigs() when the adapter is created, and a null list yields
    * zero items.
    */
   private class TextColorConfigAdapter extends RecyclerView.Adapter<TextColorConfigHolder> {

       private List<TextColorConfig> textColorConfigs = TextColorConfigs.getTextColorConfigs();

       @Override
       public int getItemCount() {
           return textColorConfigs == null ? 0 : textColorConfigs.size();
       }

       @Override
       public void onBindViewHolder(@NonNull TextColorConfigHolder holder, int position) {
           holder.bind(position);
       }

       @Override
       public void onBindViewHolder(@NonNull TextColorConfigHolder holder, int position, @NonNull List<Object> payloads) {
           // A non-empty payload skips the full bind, so the thumbnail is not reloaded.
           if (payloads.isEmpty()) {
               super.onBindViewHolder(holder, position, payloads);
           } else {
               holder.refreshCheckState(position);
           }
       }

       @NonNull
       @Override
       public TextColorConfigHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
           return new TextColorConfigHolder(LayoutInflater.from(mActivity).inflate(R.layout.vh_text_color_config, parent, false));
       }
   }

   /**
    * Keeps the config it was last bound to, so a click applies the item shown without looking the
    * position up again.
    */
   private class TextColorConfigHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView thumb;
        private TextColorConfig textColorConfig;

        public TextColorConfigHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.thumb);

            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            textColorConfig = textColorConfigAdapter.textColorConfigs.get(position);
            thumb.setImageResource(textColorConfig.getThumbResId());

            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {

            // Applies the preset through setOperation, so it becomes one undo step when
            // addOperationStack is true. refreshData runs inside the same runnable, so the seek
            // bar and swatch list are re-read from the changed sticker before the after-snapshot
            // is taken.
            final TextSticker textSticker = mStickerView.getCurrentTextSticker();

            // With no current sticker there is nothing to apply and nothing is recorded.
            if (textSticker == null) return;

            setOperation(textSticker, new Runnable() {
                @Override
                public void run() {
                    textSticker.setTextColorConfig(textColorConfig);
                    refreshData();
                }
            });
        }

        public void refreshCheckState(int position) {

        }
    }

    /**
     * Inflates the layout, wires both RecyclerViews, builds the two swatch lists and hooks up the
     * buttons and seek bar. It ends with the text button selected, which initData relies on.
     */
    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_text_color, null);
        mTextColorBtn = mContentView.findViewById(R.id.text_color_btn);
        mBgColorBtn = mContentView.findViewById(R.id.text_bg_color_btn);
        mBorderColorBtn = mContentView.findViewById(R.id.text_border_color_btn);
        mShadowColorBtn = mContentView.findViewById(R.id.text_shadow_color_btn);

        // 配色
        int space = DensityUtil.dp2px(mActivity, 8);
        mRvColorConfig = mContentView.findViewById(R.id.recycler_view);
        mRvColorConfig.addItemDecoration(new SpaceItemDecoration(0, true, false, space, space));
        mRvColorConfig.setHasFixedSize(true);
        mRvColorConfig.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        textColorConfigAdapter = new TextColorConfigAdapter();
        mRvColorConfig.setAdapter(textColorConfigAdapter);

        // Swatch items get 16 dp gaps, against 8 dp for presets.
        int margin = DensityUtil.dp2px(mActivity, 16);
        mRvColor = mContentView.findViewById(R.id.recycler_view1);
        mRvColor.setHasFixedSize(true);
        mRvColor.addItemDecoration(new SpaceItemDecoration(0, true, false, margin, margin));
        colorLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);

        mRvColor.setLayoutManager(colorLayoutManager);

        mColorAdapter = new ColorAdapter2();
        mRvColor.setAdapter(mColorAdapter);

        colorEntities.addAll(GradientColorManager.getInstance(mActivity).getColorEntities(GradientType.COLOR));
        // Index 0 of both lists holds this entry. bind and onClick handle entries whose type and
        // colour are both 0 as the choice that sets the part's ratio to 0 and disables the seek
        // bar.
        colorEntities.add(0, new GradientColorEntity(0, 0));

        allColorEntities.addAll(GradientColorManager.getInstance(mActivity).getAllColorEntities());
        allColorEntities.add(0, new GradientColorEntity(0, 0));

        mSeekBarIcon = mContentView.findViewById(R.id.seekBar_icon);
        mRatioSeekBar = mContentView.findViewById(R.id.ratio_seek_bar);
        mTvRatioSize = mContentView.findViewById(R.id.ratio_size);

        mTextColorBtn.setOnClickListener(this);
        mBgColorBtn.setOnClickListener(this);
        mBorderColorBtn.setOnClickListener(this);
        mShadowColorBtn.setOnClickListener(this);

        // Must come before initData, which branches on mCurrentSelectedColorBtn.
        setSelectedBtn(mTextColorBtn);

        mRatioSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write to the sticker; callbacks with fromUser false just update
                // the label. The progress goes to whichever part is active, then refresh and
                // invalidate redraw it.
                if (fromUser && mStickerView.getCurrentTextSticker() != null) {
                    TextSticker textSticker = mStickerView.getCurrentTextSticker();

                    if (mCurrentSelectedColorBtn == mTextColorBtn) {
                        textSticker.setTextColorRatio(progress);
                    } else if (mCurrentSelectedColorBtn == mBgColorBtn) {
                        textSticker.setBgColorRatio(progress);
                    } else if (mCurrentSelectedColorBtn == mBorderColorBtn) {
                        textSticker.setBorderRatio(progress);
                    } else if (mCurrentSelectedColorBtn == mShadowColorBtn) {
                        textSticker.setShadowRatio(progress);
                    }

                    textSticker.refresh();

                    mStickerView.invalidate();

                }

                // The label is updated on every callback, including ones not started by the user.
                mTvRatioSize.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Without undo support no snapshot is taken, so operation stays null and
                // onStopTrackingTouch has nothing to push.
                if (!addOperationStack) return;

                if (mStickerView.getCurrentTextSticker() != null) {
                    operation = new RenderBeforeFrame(mStickerView.getCurrentTextSticker());
                    operation.recordBefore();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!addOperationStack) return;

                // If no sticker was current when the drag began, operation is null and nothing is
                // pushed. Clearing it afterwards keeps a later stop event from pushing the same
                // frame twice.
                if (mStickerView.getCurrentTextSticker() != null && operation != null) {
                    operation.recordAfter();
                    OperationStack.getInstance().push(operation);
                    operation = null;
                }
            }
        });
    }

    /**
     * Swatch adapter whose list is swapped by setColorEntities. One GradientDrawable frame is
     * shared by every holder and set as the foreground of the selected swatch.
     */
    private class ColorAdapter2 extends RecyclerView.Adapter<ColorHolder> {

        private List<GradientColorEntity> colorEntities;
        private final GradientDrawable selectedForeground = new GradientDrawable();

        public ColorAdapter2() {
            // The selection frame is a 2 dp stroke with 4 dp corners in the app theme colour.
            int strokeWidth = DensityUtil.dp2px(mActivity, 2);
            int cornerRadius = DensityUtil.dp2px(mActivity, 4);
            selectedForeground.setStroke(strokeWidth, ContextCompat.getColor(mActivity, R.color.app_theme_color));
            selectedForeground.setCornerRadius(cornerRadius);
        }

        // Rebinds with a payload so only the selection frame is updated
        private void refreshCheckStates() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            // Zero items until setColorEntities is first called from initData.
            return colorEntities == null ? 0 : colorEntities.size();
        }

        @Override
        public void onBindViewHolder(@NonNull TextColorPagerItem.ColorHolder holder, int position) {
            holder.bind(colorEntities.get(position));
        }

        @Override
        public void onBindViewHolder(@NonNull TextColorPagerItem.ColorHolder holder, int position, @NonNull List<Object> payloads) {
            // Empty payloads fall back to a full bind; the "check" payload from refreshCheckStates
            // only recomputes the frame.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @NonNull
        @Override
        public TextColorPagerItem.ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TextColorPagerItem.ColorHolder(LayoutInflater.from(mActivity).inflate(R.layout.vh_color_2, parent, false));
        }

        /**
         * Keeps the given list itself, not a copy, then rebinds every item.
         */
        public void setColorEntities(List<GradientColorEntity> colorEntities) {
            this.colorEntities = colorEntities;
            notifyDataSetChanged();
        }
    }

    private class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ColorButton colorButton;
        private ColorGradientButton colorGradientButton;
        private GradientColorEntity colorEntity;

        public ColorHolder(@NonNull View itemView) {
            super(itemView);
            colorButton = itemView.findViewById(R.id.color_button);
            colorGradientButton = itemView.findViewById(R.id.color_gradient_button);
            colorGradientButton.setOrientation(4);
            itemView.setOnClickListener(this);
        }

        /**
         * Chooses the widget by entity. Type 0 with colour 0 shows colorButton in style 0, other
         * type-0 entries show colorButton in style 3 with that colour, and any other type shows
         * colorGradientButton with getColors(). The frame is recomputed last because a recycled
         * holder may still carry the frame of its previous item.
         */
        public void bind(GradientColorEntity colorEntity) {
            this.colorEntity = colorEntity;
            if (colorEntity.getType() == 0 && colorEntity.getColor() == 0) {
                colorButton.setVisibility(View.VISIBLE);
                colorGradientButton.setVisibility(View.GONE);
                colorButton.setStyle(0);
            } else if (colorEntity.getType() == 0) {

                colorButton.setVisibility(View.VISIBLE);
                colorGradientButton.setVisibility(View.GONE);

                colorButton.setStyle(3);
                colorButton.setColor(colorEntity.getColor(), false);
            } else {
                colorButton.setVisibility(View.GONE);
                colorGradientButton.setVisibility(View.VISIBLE);
                colorGradientButton.setColors(colorEntity.getColors());
            }
            refreshCheckState(getAdapterPosition());
        }

        @Override
        public void onClick(View v) {

            if (mStickerView.getCurrentTextSticker() != null) {

                final TextSticker textSticker = mStickerView.getCurrentTextSticker();

                final RenderBeforeFrame operation = new RenderBeforeFrame(textSticker);
                operation.recordBefore();

                if (mCurrentSelectedColorBtn == mTextColorBtn) {
                    if (colorEntity.equals(textSticker.getTextColor()) && textSticker.isTextColorApplied()) {
                        return;
                    }

                    // Example: after the type 0, colour 0 entry the text ratio is 0, so picking a
                    // colour swatch sets ratio and seek bar to 100; a ratio of 60 would be kept as
                    // is.
                    if (colorEntity.getType() == 0 && colorEntity.getColor() == 0) {
                        mRatioSeekBar.setEnabled(false);
                        mRatioSeekBar.setProgress(0);
                        textSticker.setTextColorRatio(0);
                    } else {
                        mRatioSeekBar.setEnabled(true);
                        if (textSticker.getTextColorRatio() == 0) {
                            mRatioSeekBar.setProgress(100);
                            textSticker.setTextColorRatio(100);
                        }
                    }

                    // setTextColor returns the sticker, so refresh() is chained on it.
                    textSticker.setTextColor(colorEntity).refresh();

                } else if (mCurrentSelectedColorBtn == mBgColorBtn) {
                    if (colorEntity.equals(textSticker.getBgColor())) {
                        return;
                    }
                    if (colorEntity.getType() == 0 && colorEntity.getColor() == 0) {
                        mRatioSeekBar.setEnabled(false);
                        mRatioSeekBar.setProgress(0);
                        textSticker.setBgColorRatio(0);
                    } else {
                        mRatioSeekBar.setEnabled(true);
                        if (textSticker.getBgColorRatio() == 0) {
                            mRatioSeekBar.setProgress(100);
                            textSticker.setBgColorRatio(100);
                        }
                    }
                    textSticker.setBgColor(colorEntity);
                } else if (mCurrentSelectedColorBtn == mBorderColorBtn) {
                    if (colorEntity.equals(textSticker.getBorderColor())) {
                        return;
                    }
                    if (colorEntity.getType() == 0 && colorEntity.getColor() == 0) {
                        mRatioSeekBar.setEnabled(false);
                        mRatioSeekBar.setProgress(0);
                        textSticker.setBorderRatio(0);
                    } else {
                        mRatioSeekBar.setEnabled(true);
                        // Border and shadow fall back to 50 rather than 100 when their ratio was
                        // 0.
                        if (textSticker.getBorderRatio() == 0) {
                            mRatioSeekBar.setProgress(50);
                            textSticker.setBorderRatio(50);
                        }
                    }
                    textSticker.setBorderColor(colorEntity);
                } else if (mCurrentSelectedColorBtn == mShadowColorBtn) {
                    if (colorEntity.equals(textSticker.getShadowColor())) {
                        return;
                    }
                    if (colorEntity.getType() == 0 && colorEntity.getColor() == 0) {
                        mRatioSeekBar.setEnabled(false);
                        mRatioSeekBar.setProgress(0);
                        textSticker.setShadowRatio(0);
                    } else {
                        mRatioSeekBar.setEnabled(true);
                        if (textSticker.getShadowRatio() == 0) {
                            mRatioSeekBar.setProgress(50);
                            textSticker.setShadowRatio(50);
                        }
                    }
                    textSticker.setShadowColor(colorEntity);
                }
                // Redraws after the change and before the after-snapshot below.
                mStickerView.invalidate();
                // The after-state is recorded whether or not undo is enabled. It is only pushed to
                // OperationStack when addOperationStack is true.
                operation.recordAfter();
                if (addOperationStack) {
                    OperationStack.getInstance().push(operation);
                }
                // Every swatch is rebound with the "check" payload, so the frame moves from the
                // old colour to the new one.
                mColorAdapter.refreshCheckStates();
            }
        }

        /**
         * Marks this swatch selected when it equals the active part's colour on the current
         * sticker; for text, the text colour must also be applied. A selected swatch gets the
         * shared frame, and every other swatch's foreground is cleared. The item root must be a
         * FrameLayout for the cast below to succeed.
         */
        public void refreshCheckState(int position) {

            boolean selected = false;

            if (mStickerView.getCurrentTextSticker() != null) {
                TextSticker textSticker = mStickerView.getCurrentTextSticker();

                if (mCurrentSelectedColorBtn == mTextColorBtn) {
                    selected = colorEntity.equals(textSticker.getTextColor()) && textSticker.isTextColorApplied();
                } else if (mCurrentSelectedColorBtn == mBgColorBtn) {
                    selected = colorEntity.equals(textSticker.getBgColor());
                } else if (mCurrentSelectedColorBtn == mBorderColorBtn) {
                    selected = colorEntity.equals(textSticker.getBorderColor());
                } else if (mCurrentSelectedColorBtn == mShadowColorBtn) {
                    selected = colorEntity.equals(textSticker.getShadowColor());
                }
            }

            ((FrameLayout) itemView).setForeground(selected ? mColorAdapter.selectedForeground : null);
        }
    }

    /**
     * These overrides only call through to BasePager.
     */
    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    public View getContentView() {
        return super.getContentView();
    }

    /**
     * Handles the four part buttons; any other id is ignored, and tapping the button that is
     * already selected returns early. Otherwise the selection moves and initData swaps the swatch
     * list and reloads the seek bar. For example, going from text to background shows only COLOR
     * swatches and the background ratio.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        View targetBtn = null;

        if (id == R.id.text_color_btn) {
            if (mTextColorBtn.isSelected()) {
                return;
            }
            targetBtn = mTextColorBtn;
        } else if (id == R.id.text_bg_color_btn) {
            if (mBgColorBtn.isSelected()) {
                return;
            }
            targetBtn = mBgColorBtn;
        } else if (id == R.id.text_border_color_btn) {
            if (mBorderColorBtn.isSelected()) {
                return;
            }
            targetBtn = mBorderColorBtn;
        } else if (id == R.id.text_shadow_color_btn) {
            if (mShadowColorBtn.isSelected()) {
                return;
            }
            targetBtn = mShadowColorBtn;
        } else {
            return;
        }

        setSelectedBtn(targetBtn);
        initData();
    }

    /**
     * Clears the previous button before marking the new one, so only one button reads isSelected()
     * true; the null check covers the first call from initView.
     */
    private void setSelectedBtn(View targetBtn) {
        if (mCurrentSelectedColorBtn != null) {
            mCurrentSelectedColorBtn.setSelected(false);
        }
        mCurrentSelectedColorBtn = targetBtn;
        mCurrentSelectedColorBtn.setSelected(true);
    }

    @Override
    public void refreshData() {
        initData();
    }

    /**
     * Runs runnable and redraws the StickerView. With addOperationStack false that is all.
     * Otherwise the change is bracketed by recordBefore and recordAfter on a new RenderBeforeFrame
     * built around textSticker, which is pushed as one undo step.
     */
    public void setOperation(TextSticker textSticker, Runnable runnable) {
        if (!addOperationStack) {
            runnable.run();
            mStickerView.invalidate();
        } else {
            RenderBeforeFrame operation = new RenderBeforeFrame(textSticker);
            operation.recordBefore();

            runnable.run();
            mStickerView.invalidate();

            operation.recordAfter();
            OperationStack.getInstance().push(operation);
        }
    }
}
