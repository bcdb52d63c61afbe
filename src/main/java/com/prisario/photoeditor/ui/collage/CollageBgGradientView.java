/*
 * Shows a panel of gradient backgrounds for the collage. The gradient list is loaded once at
 * construction. The highlighted entry is always read back from the parent view, and a tap applies
 * that gradient at once. attach snapshots the background parameters so back or Cancel can restore
 * them. Done clears that flag before closing, so the gradient stays.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.lb.library.DensityUtil;

import java.util.List;

import decoration.SpaceItemDecoration;
import gradient.GradientColorEntity;
import gradient.GradientColorManager;
import gradient.GradientType;
import callback.BackPressHandler;
import resources.LayoutIds;
import app.resources.ResourceIds;

public class CollageBgGradientView implements View.OnClickListener, BackPressHandler {
    private final CollageParentView collageParentView;
    private final View mView;
    private final CollageActivity mActivity;
    private CollageBgMenu collageBgMenu;
    private BgGradientAdapter bgGradientAdapter;
    private List<GradientColorEntity> colorEntities;

    private boolean needReset;
    private BgParams resetBgParams;

    public CollageBgGradientView(CollageActivity photoActivity, CollageParentView parentView, CollageBgMenu CollageBgMenu) {
        this.mActivity = photoActivity;
        this.collageParentView = parentView;
        this.collageBgMenu = CollageBgMenu;
        mView = photoActivity.getLayoutInflater().inflate(LayoutIds.layout_photo_bg_gradient, null);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIds.fl_color_cancel).setOnClickListener(this);
        mView.findViewById(ResourceIds.fl_color_done).setOnClickListener(this);
        // Entities are fetched once, so gradients added later to the manager do not appear until
        // this panel is created again.
        colorEntities = GradientColorManager.getInstance(mActivity).getEntities(GradientType.GRADIENT_COLOR);
        RecyclerView recyclerView = mView.findViewById(ResourceIds.rv_gradient_color);
        int space = DensityUtil.dp2px(photoActivity, 4f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        bgGradientAdapter = new BgGradientAdapter(mActivity, colorEntities, new BgGradientAdapter.OnGradientSelectListener() {
            @Override
            public GradientColorEntity getSelectedEntity() {
                // The highlight follows the parent's actual background rather than a stored
                // position, so it stays right after a restore or another background change.
                return parentView.getGradientColorEntity();
            }

            @Override
            public void onItemClick(int position, GradientColorEntity entity) {
                parentView.setGradientBg(entity);
            }
        });
        recyclerView.setAdapter(bgGradientAdapter);
    }

    public void attach(CollageMenuHolder bgMenuHolder) {
        bgMenuHolder.show(this, mView);
        // Each attach takes a new snapshot, so Cancel returns to the background as it was when the
        // panel last opened.
        resetBgParams = collageParentView.getBgParams();
        needReset = true;
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            collageParentView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any other view returns; Done clears needReset first, while Cancel goes straight to back
        // handling, which restores the snapshot.
        if (id != ResourceIds.fl_color_cancel) {
            if (id != ResourceIds.fl_color_done) {
                return;
            }
            needReset = false;
            // The gradient entry (index 6) is marked only when the parent actually holds a
            // gradient entity.
            if (collageParentView.getGradientColorEntity() != null) {
                collageBgMenu.setSelectedIndex(6);
            }
        }
        mActivity.onBackPressed();
    }
}
