/*
 * Shows a titled list of background pictures supplied by the caller. Tapping one starts an
 * asynchronous load of that picture into the shared FreestyleParentView, with its target kept in
 * pendingTarget. The tapped index is kept in selectPosition, which the adapter reads back to draw
 * its check mark. attach snapshots the background and, when it is a Bitmap, finds its path in the
 * list. A back press cancels the latest load and restores the snapshot unless Done cleared
 * needReset, and Done reports the caller's openIndex as the selected type.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.lb.library.DensityUtil;

import java.util.List;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import decoration.SpaceItemDecoration;

import listener.BgBlurListener;
import callback.BackPressHandler;

public class FreestyleBgImageView implements View.OnClickListener, BackPressHandler {
    private FreestyleActivity mActivity;
    private View mView;
    private FreestyleBgMenu freestyleBgMenu;
    private FreestyleParentView freestyleParentView;
    /**
     * Menu type reported to FreestyleBgMenu on Done, supplied by whoever opens this menu.
     */
    private int openIndex;
    /**
     * Paths shown in the list; attach also uses them to map the parent's current image path back
     * to an index.
     */
    private List<String> mFilePaths;
    private boolean needReset;
    private BgParams resetBgParams;
    private BgBlurListener pendingTarget;
    private BgImageAdapter bgImageAdapter;

    public FreestyleBgImageView(FreestyleActivity activity, FreestyleParentView parentView, FreestyleBgMenu bgMenu, int openIndex, List<String> fileList, String title) {
        this.mActivity = activity;
        this.freestyleParentView = parentView;
        this.freestyleBgMenu = bgMenu;
        this.openIndex = openIndex;
        this.mFilePaths = fileList;
        mView = mActivity.getLayoutInflater().inflate(LayoutRes.layout_freestyle_bg_image, null);
        // Consume touches so they don't reach the views beneath the menu.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIds.bg_edit_cancel).setOnClickListener(this);
        mView.findViewById(ResourceIds.bg_edit_done).setOnClickListener(this);
        ((TextView) mView.findViewById(ResourceIds.bg_image_tv_title)).setText(title);
        RecyclerView recyclerView = mView.findViewById(ResourceIds.bg_image_rv);
        int dp4 = DensityUtil.dp2px(mActivity, 4.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(dp4, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        bgImageAdapter = new BgImageAdapter(mActivity, mFilePaths, new BgImageAdapter.OnImageSelectListener() {
            @Override
            public int getSelectedIndex() {
                return selectPosition;
            }

            @Override
            public void onItemClick(int position, String imagePath) {
                // Each tap replaces pendingTarget with the new load's target, which onBackPressed
                // cancels.
                GlideImageUtils.applyBackgroundImage(mActivity, imagePath, pendingTarget = new BgBlurListener(freestyleParentView));
                freestyleParentView.setImagePath(imagePath);
                selectPosition = position;
            }
        });
        recyclerView.setAdapter(bgImageAdapter);
    }

    /**
     * Declared after the constructor but still set to -1 before the constructor body runs, because
     * Java runs field initialisers first.
     */
    private int selectPosition = -1;

    public void attach(FreestyleMenuHost host) {
        host.showMenu(this, mView);
        resetBgParams = freestyleParentView.getBgParams();
        needReset = true;
        // Only a Bitmap background is looked up. indexOf gives -1 for a path that is not in
        // mFilePaths, which leaves Done from marking a type.
        if (freestyleParentView.getBgObject() instanceof Bitmap) {
            selectPosition = mFilePaths.indexOf(freestyleParentView.getImagePath());
        }
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            // A load still running would overwrite the restored background.
            if (pendingTarget != null) {
                pendingTarget.cancel();
            }
            freestyleParentView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel leaves needReset set, so onBackPressed here cancels the load and restores the
        // snapshot. Done clears it before both end in the activity's back press.
        if (id == ResourceIds.bg_edit_cancel) {
        } else if (id == ResourceIds.bg_edit_done) {
            needReset = false;
            // The type is marked only once a picture is selected, either by a tap or by the match
            // found in attach.
            if (selectPosition >= 0) {
                freestyleBgMenu.setSelectedType(openIndex);
            }
        } else {
            return;
        }
        mActivity.onBackPressed();
    }
}
