/*
 * Drives the adjustment tab of the GPU filter screen: a horizontal list of adjustment items backed
 * by the fragment's filter list, where row i edits gpuImageFilters.get(i). Row 0 is the curve
 * filter and opens a curve editor that is inflated on first use, in place of the shared seek bar.
 * Any other row becomes currentFilterIndex and loads its progress into a seek bar that lives in
 * the fragment's root view. Seek bar moves and curve edits both write into the filter objects and
 * then ask the fragment to refresh the preview. The back key first closes the curve editor.
 */
package com.prisario.photoeditor.ui.filter.pager;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import helper.AdjustItemHelper;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.fragment.GpuFilterFragment;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.prisario.photoeditor.view.editor.curve.ColorAdjustButton;
import com.prisario.photoeditor.view.editor.curve.ColorChannel;
import com.prisario.photoeditor.view.editor.curve.CurveView;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.ScreenUtil;

import java.util.List;

import adjustment.ColorTempAdjustItem;
import adjust.CurveGpuFilter;
import adjustment.HueAdjustItem;
import adjust.AdjustItem;

public class AdjustPagerItem extends BasePager implements ViewStub.OnInflateListener, View.OnClickListener, SeekBarChangeListener {
    private GpuFilterFragment gpuFilterFragment;
    private RecyclerView rvAdjust;
    private LinearLayout layoutSeekBar;
    private AdjustAdapter2 adjustAdapter;
    private FilterSeekBar seekBarAdjust;
    private List<AdjustItem> gpuImageFilters;
    /**
     * -1 means no adjustment row has been picked. A click on row 0 opens the curve editor and
     * returns before assigning, so 0 is never stored here by a row click.
     */
    private int currentFilterIndex = -1;
    private TextView tvProgress;

    private View layoutFilter;

    /**
     * The curve editor is inflated from this stub only on its first show. curveViewGroup stays
     * null until onInflate runs, and later shows just toggle its visibility.
     */
    private ViewStub curveViewStub;
    private ViewGroup curveViewGroup;

    private CurveView curveView;
    private CurveGpuFilter gpuImageCurveFilter;
    private ColorAdjustButton btnWAdjust;
    private ColorAdjustButton btnRAdjust;
    private ColorAdjustButton btnGAdjust;
    private ColorAdjustButton btnBAdjust;
    private ImageView btnColorReset;

    public AdjustPagerItem(AppCompatActivity activity, GpuFilterFragment gpuFilterFragment) {
        super(activity);
        this.gpuFilterFragment = gpuFilterFragment;
        gpuImageFilters = gpuFilterFragment.getGpuImageFilters();
        // Assumes the first entry of the fragment's list is a CurveGpuFilter; the cast fails
        // otherwise. Row 0 of the list relies on the same position.
        gpuImageCurveFilter = (CurveGpuFilter) gpuImageFilters.get(0);
        initView();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsPrimary.adjust_pager, null);
        rvAdjust = (RecyclerView) mContentView.findViewById(ResourceIds.rv_adjust);
        rvAdjust.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        rvAdjust.setLayoutManager(linearLayoutManager);
        adjustAdapter = new AdjustAdapter2();
        rvAdjust.setAdapter(adjustAdapter);
        // The seek bar row belongs to the fragment's root view, not this pager, and is addressed
        // by child position: 0 is the reset control, 1 the FilterSeekBar, 2 the value label.
        // Reordering those children breaks the casts below.
        layoutSeekBar = (LinearLayout) gpuFilterFragment.getRootView().findViewById(ResourceIds.layout_adjust_seek_bar);
        layoutSeekBar.getChildAt(0).setOnClickListener(new
                                                               View.OnClickListener() {
                                                                   @Override
                                                                   public void onClick(View v) {
                                                                       // Restores the selected item's default progress. It
                                                                       // indexes gpuImageFilters with currentFilterIndex,
                                                                       // so it relies on a row above 0 having been
                                                                       // selected.
                                                                       AdjustItem filter = gpuImageFilters.get(currentFilterIndex);
                                                                       int progress = AdjustItemHelper.getDefaultProgress(filter);
                                                                       seekBarAdjust.setProgress(progress);
                                                                   }
                                                               });
        seekBarAdjust = (FilterSeekBar) layoutSeekBar.getChildAt(1);
        seekBarAdjust.setOnSeekBarChangeListener(this);
        tvProgress = (TextView) layoutSeekBar.getChildAt(2);
        layoutFilter = gpuFilterFragment.getRootView().findViewById(ResourceIds.layout_filter);
        curveViewStub = (ViewStub) gpuFilterFragment.getRootView().findViewById(ResourceIds.curve_view_stub);
        // Registering before any inflate lets onInflate wire up the curve views the first time
        // showCurveLayout(true) runs.
        curveViewStub.setOnInflateListener(this);
    }

    /**
     * Swaps the filter list area and the curve editor. Showing inflates the stub the first time
     * and otherwise just makes the group visible. The seek bar row is always set to the opposite
     * state, so it hides while curves are edited.
     */
    private void showCurveLayout(boolean show) {
        if (show) {
            layoutFilter.setVisibility(View.GONE);
            if (curveViewGroup == null) {
                curveViewStub.inflate();
            } else {
                curveViewGroup.setVisibility(View.VISIBLE);
            }
        } else {
            layoutFilter.setVisibility(View.VISIBLE);
            if (curveViewGroup != null) {
                curveViewGroup.setVisibility(View.GONE);
            }
        }
        showSeekBarLayout(!show);
    }

    @Override
    public boolean onBackPressed() {
        // isShown also checks ancestors, so the key is consumed only while the editor is actually
        // on screen; otherwise false is returned.
        if (curveViewGroup != null && curveViewGroup.isShown()) {
            showCurveLayout(false);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Treats the four channel buttons as a radio group and also handles the reset button. Only
        // the curve editor's buttons register this listener, in onInflate.
        int id = v.getId();
        if (id == ResourceIds.btn_w_adjust) {
            // A click on the channel that is already checked does nothing, so the curve view is
            // not switched to the same channel again.
            if (btnWAdjust.isChecked()) return;
            btnWAdjust.setChecked(true);
            btnRAdjust.setChecked(false);
            btnGAdjust.setChecked(false);
            btnBAdjust.setChecked(false);
            curveView.setColorAdjustType(ColorChannel.RGB);
        } else if (id == ResourceIds.btn_r_adjust) {
            if (btnRAdjust.isChecked()) return;
            btnWAdjust.setChecked(false);
            btnRAdjust.setChecked(true);
            btnGAdjust.setChecked(false);
            btnBAdjust.setChecked(false);
            curveView.setColorAdjustType(ColorChannel.R);
        } else if (id == ResourceIds.btn_g_adjust) {
            if (btnGAdjust.isChecked()) return;
            btnWAdjust.setChecked(false);
            btnRAdjust.setChecked(false);
            btnGAdjust.setChecked(true);
            btnBAdjust.setChecked(false);
            curveView.setColorAdjustType(ColorChannel.G);
        } else if (id == ResourceIds.btn_b_adjust) {
            if (btnBAdjust.isChecked()) return;
            btnWAdjust.setChecked(false);
            btnRAdjust.setChecked(false);
            btnGAdjust.setChecked(false);
            btnBAdjust.setChecked(true);
            curveView.setColorAdjustType(ColorChannel.B);
        } else if (id == ResourceIds.btn_color_reset) {
            curveView.reset();
            // The reset button is enabled and fully opaque only while the current curve differs
            // from the default; at default it is disabled and drawn at 0.4 alpha. The same pair of
            // lines also runs after each curve change and after inflation.
            btnColorReset.setEnabled(!curveView.getCurrentAdjustIsDefault());
            btnColorReset.setAlpha(curveView.getCurrentAdjustIsDefault() ? 0.4f : 1.0f);
        }
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        curveViewGroup = (ViewGroup) inflated;
        // The cast requires the stub to sit inside a FrameLayout. The editor takes three quarters
        // of the screen height: a 2000 px screen gives (int)(2000 / 4.0 * 3.0) = 1500 px.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) curveViewGroup.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = (int) (ScreenUtil.getScreenHeight(mActivity) / 4.0f * 3.0f);
        curveViewGroup.setLayoutParams(layoutParams);
        // Consuming every touch on this layer keeps touches from passing through to the views
        // beneath the editor.
        inflated.findViewById(ResourceIds.curve_touch_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        btnWAdjust = (ColorAdjustButton) inflated.findViewById(ResourceIds.btn_w_adjust);
        btnRAdjust = (ColorAdjustButton) inflated.findViewById(ResourceIds.btn_r_adjust);
        btnGAdjust = (ColorAdjustButton) inflated.findViewById(ResourceIds.btn_g_adjust);
        btnBAdjust = (ColorAdjustButton) inflated.findViewById(ResourceIds.btn_b_adjust);
        btnWAdjust.setOnClickListener(this);
        btnRAdjust.setOnClickListener(this);
        btnGAdjust.setOnClickListener(this);
        btnBAdjust.setOnClickListener(this);
        btnColorReset = (ImageView) inflated.findViewById(ResourceIds.btn_color_reset);
        btnColorReset.setOnClickListener(this);
        curveView = (CurveView) inflated.findViewById(ResourceIds.curve_view);
        curveView.setOnCurveChangeListener(new CurveView.OnCurveChangeListener() {
            @Override
            public void onCurveChanged(float[] rgb, float[] r, float[] g, float[] b) {
                // The getters' arrays are written in place, so update() must follow for the filter
                // to pick up the new values.
                float[] rgbCurve = gpuImageCurveFilter.getRgbCurve();
                float[] redCurve = gpuImageCurveFilter.getRedCurve();
                float[] greenCurve = gpuImageCurveFilter.getGreenCurve();
                float[] blueCurve = gpuImageCurveFilter.getBlueCurve();
                // The filter curves take every second entry of the CurveView arrays. With a filter
                // curve of length 3, entries 0, 2 and 4 are copied, so each incoming array needs
                // at least 2 × length − 1 entries.
                for (int i = 0; i < rgbCurve.length; i++) {
                    rgbCurve[i] = rgb[i * 2];
                    redCurve[i] = r[i * 2];
                    greenCurve[i] = g[i * 2];
                    blueCurve[i] = b[i * 2];
                }
                gpuImageCurveFilter.update();
                // The refresh comes after update so the preview renders with the new curves.
                gpuFilterFragment.refreshFilter();
                btnColorReset.setEnabled(!curveView.getCurrentAdjustIsDefault());
                btnColorReset.setAlpha(curveView.getCurrentAdjustIsDefault() ? 0.4f : 1.0f);
            }
        });

        btnColorReset.setEnabled(!curveView.getCurrentAdjustIsDefault());
        btnColorReset.setAlpha(curveView.getCurrentAdjustIsDefault() ? 0.4f : 1.0f);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress events that arrive before any row is selected are ignored, since there is no
        // filter to write to.
        if (currentFilterIndex < 0) {
            return;
        }
        // Locks on this pager, so these steps do not interleave with any other code that
        // synchronizes on the same instance.
        synchronized (this) {
            AdjustItem filter = gpuImageFilters.get(currentFilterIndex);
            AdjustItemHelper.setProgress(filter, progress);
            // Rebinds the selected row fully so its value label shows the new progress.
            adjustAdapter.notifyItemChanged(currentFilterIndex);
            boolean changed = AdjustItemHelper.isDoubleOri(filter);
            tvProgress.setText(AdjustItemHelper.formatProgress(progress, changed));
            gpuFilterFragment.refreshFilter();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void showSeekBarLayout(boolean show) {
        // The row is visible only when asked and when a row above 0 is selected. Otherwise it is
        // INVISIBLE and keeps its space in the layout, so before any selection (index -1) it stays
        // hidden.
        layoutSeekBar.setVisibility(show && currentFilterIndex > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Rows come from the two id lists from EditorListUtils, and position i also indexes
     * gpuImageFilters. The icon, name and filter lists must therefore line up in order, and
     * gpuImageFilters needs at least getItemCount() entries.
     */
    class AdjustAdapter2 extends RecyclerView.Adapter<AdjustHolder> {
        private int selectedColor;
        private int unselectedColor;
        private List<Integer> adjustIconIds;
        private List<Integer> adjustNameIds;

        public AdjustAdapter2() {
            adjustIconIds = EditorListUtils.getBottomToolIds(true);
            adjustNameIds = EditorListUtils.getToolIds(true);
            selectedColor = ContextCompat.getColor(mActivity, ColorRes.color_selected);
            unselectedColor = ContextCompat.getColor(mActivity, ColorRes.color_unselected);
        }

        /**
         * The "check" payload routes each row to the payload overload below. That overload only
         * recolors the row and updates its value through onRefresh, instead of reloading the icon
         * and name.
         */
        private void notifyCheckChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            return adjustIconIds.size();
        }

        @Override
        public void onBindViewHolder(@NonNull AdjustHolder holder, int position) {
            holder.onBind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull AdjustHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload list falls back to super, which runs the full two-argument bind.
            // Any payload, such as "check", triggers only the light refresh.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.onRefresh(position);
            }
        }

        @NonNull
        @Override
        public AdjustHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AdjustHolder(LayoutInflater.from(mActivity).inflate(ResourceIdsPrimary.adjust_item, parent, false));
        }
    }

    class AdjustHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivAdjustThumb;
        private TextView tvAdjustName;
        private TextView tvAdjustValue;

        public AdjustHolder(@NonNull View itemView) {
            super(itemView);
            ivAdjustThumb = (ImageView) itemView.findViewById(ResourceIds.iv_adjust_thumb);
            tvAdjustName = (TextView) itemView.findViewById(ResourceIds.tv_adjust_name);
            tvAdjustValue = (TextView) itemView.findViewById(ResourceIds.tv_adjust_value);
            itemView.setOnClickListener(this);
        }

        private void onBind(int position) {
            ivAdjustThumb.setImageResource(adjustAdapter.adjustIconIds.get(position));
            tvAdjustName.setText(adjustAdapter.adjustNameIds.get(position));
            onRefresh(position);
        }

        /**
         * Uses the selected color on icon, name and value for the row equal to currentFilterIndex,
         * and the unselected color on every other row.
         */
        private void onRefresh(int position) {
            if (currentFilterIndex == position) {
                ivAdjustThumb.setColorFilter(adjustAdapter.selectedColor, PorterDuff.Mode.SRC_IN);
                tvAdjustName.setTextColor(adjustAdapter.selectedColor);
                tvAdjustValue.setTextColor(adjustAdapter.selectedColor);
            } else {
                ivAdjustThumb.setColorFilter(adjustAdapter.unselectedColor, PorterDuff.Mode.SRC_IN);
                tvAdjustName.setTextColor(adjustAdapter.unselectedColor);
                tvAdjustValue.setTextColor(adjustAdapter.unselectedColor);
            }
            AdjustItem filter = gpuImageFilters.get(position);
            boolean changed = AdjustItemHelper.isChanged(filter);
            // The value label is shown only for an item that isChanged reports as changed, or for
            // the selected item, which always shows its value.
            changed = changed || currentFilterIndex == position;
            tvAdjustValue.setVisibility(changed ? View.VISIBLE : View.INVISIBLE);
            // Hidden labels skip reading and formatting the progress.
            if (!changed) {
                return;
            }
            int progress = AdjustItemHelper.getProgress(filter);
            boolean isDoubleDirection = AdjustItemHelper.isDoubleOri(filter);
            tvAdjustValue.setText(AdjustItemHelper.formatProgress(progress, isDoubleDirection));
        }

        @Override
        public void onClick(View v) {
            // Position 0 opens the curve editor and leaves currentFilterIndex and the seek bar as
            // they were.
            int clickPosition = getAdapterPosition();
            if (clickPosition == 0) { // 曲线
                showCurveLayout(true);
                return;
            }
            currentFilterIndex = clickPosition;
            // The index is set before notifying, so every refreshed row compares against the new
            // selection.
            adjustAdapter.notifyCheckChanged();
            AdjustItem filter = gpuImageFilters.get(clickPosition);
            int progress = AdjustItemHelper.getProgress(filter);
            boolean isDoubleDirection = AdjustItemHelper.isDoubleOri(filter);
            tvAdjustValue.setText(AdjustItemHelper.formatProgress(progress, isDoubleDirection));
            seekBarAdjust.setDoubleOri(isDoubleDirection);
            seekBarAdjust.setProgress(progress);
            // Hue and color temperature items get a gradient track with type 1; every other item
            // uses type 0.
            if (filter instanceof HueAdjustItem) {
                seekBarAdjust.setGradientColor(seekBarAdjust.getHueColors());
                seekBarAdjust.setType(1);
            } else if (filter instanceof ColorTempAdjustItem) {
                seekBarAdjust.setGradientColor(seekBarAdjust.getColorTemperatureColors());
                seekBarAdjust.setType(1);
            } else {
                seekBarAdjust.setType(0);
            }
            // With a row above 0 selected, this makes the seek bar row visible.
            showSeekBarLayout(true);
        }
    }
}
