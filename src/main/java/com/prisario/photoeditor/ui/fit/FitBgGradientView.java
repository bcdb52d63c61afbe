/*
 * Drives the gradient background panel of the fit editor, showing the gradient entries from
 * GradientColorManager in a horizontal list. Each tap previews the gradient on fitView. attach
 * saves the current background so that a back press without OK restores it. OK marks gradient as
 * the selected type when fitView holds a gradient.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtil;

import callback.BackPressHandler;

import gradient.GradientColorEntity;
import gradient.GradientColorManager;
import gradient.GradientType;

import java.util.List;

import decoration.SpaceItemDecoration;

import hd.photo.video.selfie.camera.R;

public class FitBgGradientView implements View.OnClickListener, BackPressHandler {

    private PhotoEditorActivity mActivity;
    private FitView fitView;
    private FitBgView fitBgView;
    private View mView;
    private BgParams resetBgParams;
    /**
     * True from attach until OK is pressed; while set, onBackPressed restores resetBgParams.
     */
    private boolean needReset;
    private List<GradientColorEntity> colorEntities;
    private BgGradientAdapter bgGradientAdapter;

    public FitBgGradientView(PhotoEditorActivity activity, FitView fitView, FitBgView fitBgView) {
        this.mActivity = activity;
        this.fitView = fitView;
        this.fitBgView = fitBgView;
        mView = mActivity.getLayoutInflater().inflate(R.layout.f_layout_bg_gradient, null);
        mView.setOnTouchListener(new View.OnTouchListener() {
            // Consuming every touch keeps it from reaching views under the panel.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(R.id.view_space).setBackgroundColor(0);
        mView.findViewById(R.id.bg_cancel).setOnClickListener(this);
        mView.findViewById(R.id.bg_ok).setOnClickListener(this);
        colorEntities = GradientColorManager.getInstance(activity).getColorEntities(GradientType.GRADIENT_COLOR);
        RecyclerView gradientList = mView.findViewById(R.id.bg_gradient_list);
        int spacing = DensityUtil.dp2px(mActivity, 4.0f);
        gradientList.addItemDecoration(new SpaceItemDecoration(spacing, true, false));
        gradientList.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        // The adapter asks fitView for the selected entity each time, so selection state lives
        // only in fitView and no position is kept here.
        bgGradientAdapter = new BgGradientAdapter(mActivity, colorEntities, new BgGradientAdapter.OnGradientSelectListener() {
            @Override
            public GradientColorEntity getSelectedEntity() {
                return fitView.getGradientColorEntity();
            }

            @Override
            public void onItemClick(int position, GradientColorEntity colorEntity) {
                // Applied immediately as a preview; onBackPressed undoes it unless OK is pressed.
                fitView.setGradientBg(colorEntity);
            }
        });
        gradientList.setAdapter(bgGradientAdapter);
    }

    public void attach(FitTwoLevelView fitTwoLevelView) {
        fitTwoLevelView.show(this, mView);
        // 记录需要恢复的提示
        resetBgParams = fitView.getBgParams();
        needReset = true;
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            fitView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bg_ok) {
            // needReset is cleared so a back press after this keeps the chosen gradient.
            needReset = false;
            // Index 6 is reported only when fitView holds a gradient entity, so OK with nothing
            // chosen leaves the selected type alone.
            if (fitView.getGradientColorEntity() != null) {
                fitBgView.setSelectedIndex(6);
            }
            mActivity.onBackPressed();
        } else if (id == R.id.bg_cancel) {
            mActivity.onBackPressed();
        }
    }

}
