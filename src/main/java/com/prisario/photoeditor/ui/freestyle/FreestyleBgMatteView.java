/*
 * Shows the matte background menu: a horizontal list of tiles whose taps set a shader background
 * on the shared FreestyleParentView from the tile's drawable id. The tapped index is kept in
 * selectPosition, which the adapter reads back as its checked position. attach snapshots the
 * background and, when it is a Shader, finds the tile in EditorListUtils.toolIcons whose id equals
 * the parent's shader drawable id. A back press restores the snapshot unless Done cleared
 * needReset, and Done marks type 7 when a tile is selected.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.lb.library.DensityUtil;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import decoration.SpaceItemDecoration;

import callback.BackPressHandler;

public class FreestyleBgMatteView implements View.OnClickListener, BackPressHandler {
    private FreestyleActivity mActivity;
    private View mView;
    private FreestyleBgMenu freestyleBgMenu;
    private FreestyleParentView freestyleParentView;
    private boolean needReset;
    private BgParams resetBgParams;
    private BgMatteAdapter bgMatteAdapter;

    public FreestyleBgMatteView(FreestyleActivity activity, FreestyleParentView parentView, FreestyleBgMenu bgMenu) {
        this.mActivity = activity;
        this.freestyleParentView = parentView;
        this.freestyleBgMenu = bgMenu;
        mView = mActivity.getLayoutInflater().inflate(LayoutRes.layout_freestyle_bg_matte, null);
        // Consume touches so they don't reach the views beneath the menu.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIds.bg_edit_cancel).setOnClickListener(this);
        mView.findViewById(ResourceIds.bg_edit_done).setOnClickListener(this);
        RecyclerView recyclerView = mView.findViewById(ResourceIds.bg_matte_rv);
        int dp4 = DensityUtil.dp2px(mActivity, 4.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(dp4, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        bgMatteAdapter = new BgMatteAdapter(mActivity, new BgMatteAdapter.MatteSelectListener() {
            @Override
            public int getCheckedPosition() {
                return selectPosition;
            }

            @Override
            public void onItemClick(int position, int iconResId) {
                // Applies the tile's drawable id as the shader background before recording its
                // index for the check mark.
                freestyleParentView.setShaderBg(iconResId);
                selectPosition = position;
            }
        });
        recyclerView.setAdapter(bgMatteAdapter);

    }

    /**
     * -1 means no tile is checked. Like any field initialiser it is set before the constructor
     * body, so the adapter never sees an unset value.
     */
    private int selectPosition = -1;

    public void attach(FreestyleMenuHost host) {
        host.showMenu(this, mView);
        resetBgParams = freestyleParentView.getBgParams();
        needReset = true;
        // Only a Shader background can match a tile. The scan compares drawable ids and does not
        // stop early, so if an id is repeated, the last index wins.
        if (freestyleParentView.getBgObject() instanceof Shader) {
            for (int i = 0; i < EditorListUtils.toolIcons.length; i++) {
                if (freestyleParentView.getShaderDrawableId() == EditorListUtils.toolIcons[i]) {
                    selectPosition = i;
                }
            }
        }


    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            freestyleParentView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel has no body and leaves needReset set, so onBackPressed restores the snapshot.
        // Done clears it first, and both then close through the activity's back press.
        if (id == ResourceIds.bg_edit_cancel) {

        } else if (id == ResourceIds.bg_edit_done) {
            needReset = false;
            // Type 7 is marked only when a tile is checked, either by a tap or by the match found
            // in attach.
            if (selectPosition >= 0) {
                freestyleBgMenu.setSelectedType(7);
            }
        } else {
            return;
        }
        mActivity.onBackPressed();
    }
}
