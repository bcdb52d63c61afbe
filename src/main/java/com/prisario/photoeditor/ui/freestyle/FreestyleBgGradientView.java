/*
 * Shows the gradient background menu: a horizontal list of gradient entries from
 * GradientColorManager whose taps set that gradient on the shared FreestyleParentView. No
 * selection is stored here. The adapter reads back the parent's current gradient entity, so the
 * checked item follows the real background. attach snapshots the background, back restores it
 * unless Done cleared needReset, and Done marks type 6 when the parent holds a gradient.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.lb.library.DensityUtil;

import gradient.GradientColorEntity;
import gradient.GradientColorManager;
import gradient.GradientType;

import java.util.List;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import decoration.SpaceItemDecoration;

import callback.BackPressHandler;

public class FreestyleBgGradientView implements View.OnClickListener, BackPressHandler {
    private FreestyleActivity mActivity;
    private View mView;
    private FreestyleBgMenu freestyleBgMenu;
    private FreestyleParentView freestyleParentView;
    private boolean needReset;
    private BgParams resetBgParams;
    private BgGradientAdapter bgGradientAdapter;
    private List<GradientColorEntity> colorEntities;


    public FreestyleBgGradientView(FreestyleActivity activity, FreestyleParentView parentView, FreestyleBgMenu bgMenu) {
        this.mActivity = activity;
        this.freestyleParentView = parentView;
        this.freestyleBgMenu = bgMenu;
        mView = mActivity.getLayoutInflater().inflate(LayoutRes.layout_freestyle_bg_gradient, null);
        // Consume touches so they don't reach the views beneath the menu.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIds.bg_edit_cancel).setOnClickListener(this);
        mView.findViewById(ResourceIds.bg_edit_done).setOnClickListener(this);
        // The entries are fetched once at construction, and each later opening reuses the same
        // list.
        colorEntities = GradientColorManager.getInstance(activity).getColorEntities(GradientType.GRADIENT_COLOR);
        RecyclerView recyclerView = mView.findViewById(ResourceIds.bg_gradient_rv);
        int dp4 = DensityUtil.dp2px(mActivity, 4.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(dp4, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        bgGradientAdapter = new BgGradientAdapter(mActivity, colorEntities, new BgGradientAdapter.OnGradientSelectListener() {
            @Override
            public GradientColorEntity getSelectedEntity() {
                // Can be null; Done checks for that before marking the type.
                return freestyleParentView.getGradientColorEntity();
            }

            @Override
            public void onItemClick(int position, GradientColorEntity entity) {
                // The entity set on the parent becomes the selection that both getSelectedEntity
                // and Done read.
                freestyleParentView.setGradientBg(entity);
            }
        });
        recyclerView.setAdapter(bgGradientAdapter);

    }

    public void attach(FreestyleMenuHost host) {
        host.showMenu(this, mView);
        // The snapshot is retaken on every opening, so back reverts only the changes made since
        // this attach.
        resetBgParams = freestyleParentView.getBgParams();
        needReset = true;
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
        // Cancel leaves needReset set, so onBackPressed here restores the snapshot. Done clears it
        // before both end in the activity's back press.
        if (id == ResourceIds.bg_edit_cancel) {
        } else if (id == ResourceIds.bg_edit_done) {
            needReset = false;
            // The check is on the parent's state, not on a tap, so a gradient that was already set
            // before the menu opened also marks type 6.
            if (freestyleParentView.getGradientColorEntity() != null) {
                freestyleBgMenu.setSelectedType(6);
            }
        } else {
            return;
        }
        mActivity.onBackPressed();
    }
}
