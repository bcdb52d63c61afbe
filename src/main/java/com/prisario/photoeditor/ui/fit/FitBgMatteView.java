/*
 * Lets the user preview matte shader backgrounds for the fit editor from a horizontal list inside
 * a two-level toolbar panel. Each tap applies the matte to the FitView at once and stores the
 * tapped position, which the adapter reads back to draw its check mark. attach snapshots the
 * current background parameters. Back or close restores that snapshot, while confirm clears
 * needReset first so the preview is kept.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtil;

import resources.LayoutRes;
import app.resources.ResourceIds;

import callback.BackPressHandler;

import decoration.SpaceItemDecoration;

public class FitBgMatteView implements View.OnClickListener, BackPressHandler {

    private FitBgView fitBgView;
    private PhotoEditorActivity mActivity;
    private View mView;
    private BgMatteAdapter bgMatteAdapter;
    /**
     * -1 means no item is checked; otherwise it holds an index set by a tap or found by attach.
     */
    private int selectPosition = -1;
    /**
     * Restored by onBackPressed only while needReset is true.
     */
    private BgParams resetBgParams;
    private boolean needReset;
    private FitView fitView;

    public FitBgMatteView(PhotoEditorActivity activity, FitView fitView, FitBgView fitBgView) {
        this.mActivity = activity;
        this.fitView = fitView;
        this.fitBgView = fitBgView;
        mView = mActivity.getLayoutInflater().inflate(LayoutRes.toolbar_layout_lower_sb, null);
        // consume touches so they do not reach the views below
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIds.layout_container).setBackgroundColor(0);
        mView.findViewById(ResourceIds.btn_close).setOnClickListener(this);
        mView.findViewById(ResourceIds.btn_confirm).setOnClickListener(this);
        RecyclerView recyclerView = mView.findViewById(ResourceIds.recycler_view_matte);
        int space = DensityUtil.dp2px(activity, 4.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        bgMatteAdapter = new BgMatteAdapter(activity, new BgMatteAdapter.MatteSelectListener() {
            @Override
            public int getCheckedPosition() {
                return selectPosition;
            }

            @Override
            public void onItemClick(int position, int matteId) {
                fitView.setShaderBg(matteId);
                selectPosition = position;
            }
        });
        recyclerView.setAdapter(bgMatteAdapter);
    }

    public void attach(FitTwoLevelView twoLevelView) {
        twoLevelView.show(this, mView);
        // The snapshot has to be taken before any tap changes the background, since back restores
        // exactly this value.
        resetBgParams = fitView.getBgParams();
        needReset = true;

        if (fitView.getBgObject() instanceof Shader) {
            // With a Shader background, the loop keeps the last index whose toolIcons entry equals
            // the shader drawable id; with no match, selectPosition keeps its prior value.
            for (int i = 0; i < EditorListUtils.toolIcons.length; i++) {
                if (fitView.getShaderDrawableId() == EditorListUtils.toolIcons[i]) {
                    selectPosition = i;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            fitView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Close falls through to onBackPressed with needReset still true, which restores the
        // snapshot; confirm clears it first so the matte stays; any other id does nothing.
        if (id != ResourceIds.btn_close) {
            if (id != ResourceIds.btn_confirm) {
                return;
            }
            needReset = false;
            if (selectPosition >= 0) {
                fitBgView.setSelectedIndex(7);
            }
        }
        mActivity.onBackPressed();
    }
}
