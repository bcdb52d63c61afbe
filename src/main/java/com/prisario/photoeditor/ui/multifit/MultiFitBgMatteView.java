/*
 * The matte sub-panel: a horizontal list of built-in shader backgrounds that are previewed on tap
 * and kept only on confirm. It follows the same snapshot-and-restore pattern as the image panel,
 * but applying a shader is synchronous, so no load is ever pending. attach records the current
 * background and finds the highlighted item by matching the current shader drawable id against
 * EditorListUtils.toolIcons. Confirm clears needReset and selects entry 6 in the parent menu.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DensityUtil;

import hd.photo.video.selfie.camera.R;

import callback.BackPressHandler;
import decoration.SpaceItemDecoration;

/**
 * Matte（内置 shader）背景选择子面板。
 */
public class MultiFitBgMatteView implements View.OnClickListener, BackPressHandler {

    private MultiFitActivity mActivity;
    private final View mView;

    private BgMatteAdapter bgMatteAdapter;
    /**
     * Index of the highlighted matte, or -1 for none; the adapter reads it through
     * getCheckedPosition.
     */
    private int selectPosition = -1;
    private MultiFitConfigure multiFitConfigure;
    private MultiFitBgView multiFitBgView;

    private BgParams resetBgParams;
    /**
     * True from attach until confirm. While set, onBackPressed rolls the background back to
     * resetBgParams.
     */
    private boolean needReset;

    public MultiFitBgMatteView(MultiFitActivity activity, MultiFitConfigure configure,
                               final MultiFitBgView multiFitBgView) {
        mActivity = activity;
        multiFitConfigure = configure;
        this.multiFitBgView = multiFitBgView;

        mView = activity.getLayoutInflater().inflate(R.layout.editor_dialog_menu_bg_matte, null);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(R.id.line_choose_cancel).setOnClickListener(this);
        mView.findViewById(R.id.img_choose_sure).setOnClickListener(this);

        RecyclerView rvMatte = (RecyclerView) mView.findViewById(R.id.rv_matte);
        int mediumSpace = DensityUtil.dp2px(activity, 4.0f);
        rvMatte.addItemDecoration(new SpaceItemDecoration(mediumSpace, true, false));
        rvMatte.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        bgMatteAdapter = new BgMatteAdapter(activity, new BgMatteAdapter.MatteSelectListener() {
            @Override
            public int getCheckedPosition() {
                return selectPosition;
            }

            @Override
            public void onItemClick(int position, int drawableId) {
                // Applied and redrawn immediately, so the tap is a live preview.
                configure.setShaderBg(drawableId);
                activity.refreshBackground();
                selectPosition = position;
            }
        });
        rvMatte.setAdapter(bgMatteAdapter);
    }

    public void attach(MultiFitBgHost host) {
        host.show(this, mView);
        resetBgParams = multiFitConfigure.getBgParams();
        needReset = true;
        // A shader id is looked up only when the current background is a shader. The loop has no
        // break, so if an id appears twice the last match wins, and with no match selectPosition
        // stays as it was.
        if (multiFitConfigure.getBgObject() instanceof Shader) {
            for (int i = 0; i < EditorListUtils.toolIcons.length; i++) {
                if (multiFitConfigure.getShaderDrawableId() == EditorListUtils.toolIcons[i]) {
                    selectPosition = i;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            // Restores the snapshot taken in attach, undoing every preview made since.
            multiFitConfigure.setBgParams(resetBgParams);
            mActivity.refreshBackground();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_choose_cancel:
                break;
            case R.id.img_choose_sure:
                needReset = false;
                if (selectPosition >= 0) {
                    // 6 is the matte entry's position in MultiFitBgView's list, the position that
                    // opens this panel.
                    multiFitBgView.setSelectedIndex(6);
                }
                break;
            default:
                // Clicks from other views neither confirm nor close the panel.
                return;
        }
        mActivity.onBackPressed();
    }
}
