/*
 * Runs the gradient background panel: a horizontal list of gradient entries taken from
 * GradientColorManager. A tap applies the gradient to MultiFitConfigure and redraws the background
 * at once. The adapter reads the highlighted entry back from the configure object, so the
 * highlight follows the live state, including a restored one. As in the other background panels,
 * attach snapshots the params, close restores them through the back press, and OK keeps the
 * change.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DensityUtil;

import gradient.GradientColorEntity;
import gradient.GradientColorManager;
import gradient.GradientType;

import java.util.List;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import decoration.SpaceItemDecoration;

import callback.BackPressHandler;

public class MultiFitBgGradientView implements View.OnClickListener, BackPressHandler {
    private MultiFitActivity mActivity;
    private final View mView;
    private MultiFitConfigure multiFitConfigure;
    private boolean needReset;
    private BgParams resetBgParams;
    private BgGradientAdapter bgGradientAdapter;
    private List<GradientColorEntity> colorEntities;
    private MultiFitBgView multiFitBgView;

    public MultiFitBgGradientView(MultiFitActivity activity, MultiFitConfigure multiFitConfigure, MultiFitBgView multiFitBgView) {
        this.mActivity = activity;
        this.multiFitConfigure = multiFitConfigure;
        this.multiFitBgView = multiFitBgView;
        mView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.layout_bg_gradient, null);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIds.btn_close).setOnClickListener(this);
        mView.findViewById(ResourceIds.btn_ok).setOnClickListener(this);

        // Loaded once in the constructor. The adapter works from this list for as long as the
        // panel exists.
        colorEntities = GradientColorManager.getInstance(activity).getColorEntities(GradientType.GRADIENT_COLOR);
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(ResourceIds.gradient_list);
        int padding = DensityUtil.dpToPx(activity, 4F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(padding, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        bgGradientAdapter = new BgGradientAdapter(activity, colorEntities, new BgGradientAdapter.OnGradientSelectListener() {
            @Override
            public GradientColorEntity getSelectedEntity() {
                // Reads the current gradient from the configure object, not from a local field.
                return multiFitConfigure.getGradientColorEntity();
            }

            @Override
            public void onItemClick(int position, GradientColorEntity entity) {
                // Applied immediately. It is undone only if the panel is left with needReset still
                // set.
                multiFitConfigure.setGradientBg(entity);
                activity.refreshBackground();
            }
        });
        recyclerView.setAdapter(bgGradientAdapter);
    }

    public void attach(MultiFitBgHost host) {
        host.show(this, mView);
        // The snapshot taken on each opening is what a close or back press restores.
        resetBgParams = multiFitConfigure.getBgParams();
        needReset = true;
    }

    @Override
    public void onBackPressed() {
        // Only a back press without a prior OK rolls the background back.
        if (needReset) {
            multiFitConfigure.setBgParams(resetBgParams);
            mActivity.refreshBackground();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close falls through to the back press with needReset still true. OK clears it first, so
        // the gradient stays.
        if (id != ResourceIds.btn_close) {
            if (id != ResourceIds.btn_ok) {
                return;
            }
            needReset = false;
            // Index 5 is marked whenever the configure object holds a gradient entity, including
            // one that was already set before this panel opened.
            if (multiFitConfigure.getGradientColorEntity() != null) {
                multiFitBgView.setSelectedIndex(5);
            }
        }
        mActivity.onBackPressed();
    }
}
