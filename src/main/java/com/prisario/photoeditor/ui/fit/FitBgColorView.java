/*
 * Drives the solid-colour background panel of the fit editor, listing the colour_palette resource
 * values in a centred horizontal list. Tapping a swatch previews it on fitView at once. attach
 * saves the current background, finds its palette index and scrolls to it. OK keeps the colour and
 * marks colour as the selected type when a swatch is selected; a back press without OK restores
 * the saved background.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.lb.library.DensityUtil;

import callback.BackPressHandler;

import decoration.SpaceItemDecoration;

import hd.photo.video.selfie.camera.R;

public class FitBgColorView implements BackPressHandler,
        View.OnClickListener {

    private PhotoEditorActivity mActivity;
    private FitView fitView;
    private FitBgView fitBgView;
    private CenterLayoutManager centerLayoutManager;
    private RecyclerView rvColor;
    private ColorAdapter colorAdapter;
    /**
     * Palette index of the selected swatch, or -1 for none. It is reset on each attach and updated
     * when a swatch is chosen.
     */
    private int selectPosition = -1;
    private View mBgColorLayout;
    private BgParams resetBgParams;
    private int[] colors;
    /**
     * True from attach until OK; while set, onBackPressed puts back resetBgParams.
     */
    private boolean needReset;

    public FitBgColorView(PhotoEditorActivity activity, FitView fitView, FitBgView fitBgView) {
        this.mActivity = activity;
        this.fitView = fitView;
        this.fitBgView = fitBgView;
        mBgColorLayout = mActivity.getLayoutInflater().inflate(R.layout.f_layout_bg_color, null);
        mBgColorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are consumed here too, so they don't pass through the panel to views
                // beneath it.
                return true;
            }
        });
        // Colour 0 is fully transparent, so this spacer shows whatever lies beneath it.
        mBgColorLayout.findViewById(R.id.view_space).setBackgroundColor(0);
        mBgColorLayout.findViewById(R.id.bg_cancel).setOnClickListener(this);
        mBgColorLayout.findViewById(R.id.bg_ok).setOnClickListener(this);
        rvColor = mBgColorLayout.findViewById(R.id.rv_layout_color);
        // 颜色列表
        colors = activity.getResources().getIntArray(R.array.color_palette);
        int spacing = DensityUtil.dp2px(mActivity, 16.0f);
        rvColor.setHasFixedSize(true);
        rvColor.addItemDecoration(new SpaceItemDecoration(0, true, false, spacing, spacing));
        // 线性布局管理器
        centerLayoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        rvColor.setLayoutManager(centerLayoutManager);
        colorAdapter = new ColorAdapter(mActivity, colors, new ColorAdapter.ColorSelectListener() {
            @Override
            public int getSelectedColor() {
                // Only a plain colour background counts as selected. A picked colour or a
                // non-colour background returns -1.
                if (fitView.getBgObject() instanceof Integer && !fitView.isPickerColor()) {
                    return (int) fitView.getBgObject();
                }
                return -1;
            }

            @Override
            public void onColorSelected(int position, int color) {
                // The colour is applied at once as a preview. It stays only if OK is pressed;
                // otherwise a back press restores the saved params.
                fitView.setColorBg(color, false);
                selectPosition = position;
                colorAdapter.refreshCheckStates();
            }
        });
        rvColor.setAdapter(colorAdapter);
    }

    public void attach(FitTwoLevelView fitTwoLevelView) {
        fitTwoLevelView.show(this, mBgColorLayout);
        // 记录需要恢复的提示
        resetBgParams = fitView.getBgParams();
        needReset = true;
        // 当前背景为非取色的颜色时，设置选中位置
        selectPosition = -1;
        if (fitView.getBgObject() instanceof Integer && !fitView.isPickerColor()) {
            // No break, so with duplicate palette colours the last match wins; selectPosition
            // stays -1 when nothing matches.
            for (int i = 0; i < colors.length; i++) {
                if (((int) fitView.getBgObject()) == colors[i]) {
                    selectPosition = i;
                }
            }
        }
        colorAdapter.refreshCheckStates();
        // The scroll is posted so it runs after the list has handled the pending refresh and
        // layout; with selectPosition at -1, nothing scrolls.
        rvColor.post(new Runnable() {
            @Override
            public void run() {
                if (selectPosition != -1) {
                    // 滚动到选中位置
                    centerLayoutManager.smoothScrollToPosition(rvColor, new RecyclerView.State(), selectPosition);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            // Restores the background saved by attach unless OK has cleared needReset.
            fitView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bg_ok) {
            needReset = false;
            // Confirms the colour type only once a swatch was selected; selectPosition is reset
            // on each attach, so only the current background or choice counts.
            if (selectPosition >= 0) {
                fitBgView.setSelectedIndex(5);
            }
            mActivity.onBackPressed();
        } else if (id == R.id.bg_cancel) {
            mActivity.onBackPressed();
        }
    }

}
