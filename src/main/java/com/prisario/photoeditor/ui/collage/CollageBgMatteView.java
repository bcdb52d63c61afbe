/*
 * Lets the user pick a textured shader background from a horizontal list, and previews each tap on
 * the collage at once. It follows the same reset scheme as the image panel. attach records the
 * current parameters, and back or cancel restores them while needReset holds. Confirm clears the
 * flag and tells the menu to check its texture entry, position 7.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.lb.library.DensityUtil;

import callback.BackPressHandler;
import decoration.SpaceItemDecoration;
import app.resources.ResourceIds;
import resources.ResourceLayouts;

public class CollageBgMatteView implements View.OnClickListener, BackPressHandler {
    private View mView;
    private CollageActivity mActivity;
    private BgMatteAdapter bgMatteAdapter;
    /**
     * Checked list position, or -1 when none; the adapter reads it through getCheckedPosition.
     */
    private int selectPosition = -1;
    private CollageParentView collageParentView;
    private CollageBgMenu collageBgMenu;
    private BgParams resetBgParams;
    /**
     * True from attach until confirm; while it is set, back or cancel restores resetBgParams.
     */
    private boolean needReset;

    public CollageBgMatteView(CollageActivity activity, CollageParentView p, CollageBgMenu bgMenu) {
        this.mActivity = activity;
        this.collageParentView = p;
        this.collageBgMenu = bgMenu;
        mView = mActivity.getLayoutInflater().inflate(ResourceLayouts.collage_bg_sky, null);
        // consume touches so they do not reach the views below
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIds.cancel).setOnClickListener(this);
        mView.findViewById(ResourceIds.confirm).setOnClickListener(this);
        RecyclerView recyclerView = mView.findViewById(ResourceIds.matte_list);
        int space = DensityUtil.dp2px(mActivity, 4.0f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        bgMatteAdapter = new BgMatteAdapter(activity, new BgMatteAdapter.MatteSelectListener() {
            @Override
            public int getCheckedPosition() {
                return selectPosition;
            }

            @Override
            public void onItemClick(int position, int data) {
                // data is the texture's drawable id. The collage switches to it before the choice
                // is confirmed.
                p.setShaderBg(data);
                selectPosition = position;
            }
        });
        recyclerView.setAdapter(bgMatteAdapter);
    }

    public void attach(CollageMenuHolder menuHolder) {
        menuHolder.show(this, mView);
        resetBgParams = collageParentView.getBgParams();
        needReset = true;
        Object bgObject = collageParentView.getBgObject();
        // Pre-checks the texture already in use by matching its drawable id against
        // EditorListUtils.toolIcons. The loop does not stop at the first hit, so the last matching
        // index wins. A background that is not a shader leaves the position at -1.
        if (bgObject instanceof Shader) {
            for (int i = 0; i < EditorListUtils.toolIcons.length; i++) {
                if (collageParentView.getShaderDrawableId() == EditorListUtils.toolIcons[i]) {
                    selectPosition = i;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            // Restores the parameters captured in attach, undoing every preview tap at once.
            collageParentView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.confirm) {
            needReset = false;
            if (selectPosition >= 0) {
                // 7 is the texture entry in the background menu's list.
                collageBgMenu.setSelectedIndex(7);
            }
            // The flag is already false here, so the back path leaves the chosen texture in place.
            mActivity.onBackPressed();
        } else if (id == ResourceIds.cancel) {
            mActivity.onBackPressed();
        }
    }
}
