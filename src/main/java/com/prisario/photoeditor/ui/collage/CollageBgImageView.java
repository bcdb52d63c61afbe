/*
 * Shows a horizontal strip of downloaded background images for one group in the background menu's
 * sub-panel, and previews each tapped image as the collage background. attach saves the current
 * background parameters so onBackPressed can put them back. Confirm clears that flag before
 * backing out, so the preview stays and the owning menu marks this group's entry as checked.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.lb.library.DensityUtil;

import java.util.List;

import callback.BackPressHandler;
import decoration.SpaceItemDecoration;
import listener.BgBlurListener;
import app.resources.ResourceIds;
import resources.ResourceLayouts;

public class CollageBgImageView implements View.OnClickListener, BackPressHandler {
    /**
     * Image file paths shown in the list; selectPosition is an index into this list.
     */
    private List<String> mFilePaths;
    private View mView;
    private CollageActivity mActivity;
    private BgImageAdapter bgImageAdapter;
    /**
     * Index of the highlighted image, or -1 for none; the adapter reads it through
     * getSelectedIndex.
     */
    private int selectPosition = -1;
    private CollageParentView collageParentView;
    private CollageBgMenu collageBgMenu;
    /**
     * Position of this group's entry in the menu's list, handed back to the menu on confirm.
     */
    private int openIndex;
    private BgParams resetBgParams;
    /**
     * True from attach until confirm; while it is set, backing out restores resetBgParams.
     */
    private boolean needReset;
    /**
     * Listener for the latest image load, kept so that backing out can cancel it.
     */
    private BgBlurListener pendingTarget;

    public CollageBgImageView(CollageActivity activity, CollageParentView p, CollageBgMenu bgMenu, int openIndex, List<String> filePaths, String style) {
        this.mActivity = activity;
        this.collageParentView = p;
        this.collageBgMenu = bgMenu;
        this.openIndex = openIndex;
        this.mFilePaths = filePaths;
        mView = mActivity.getLayoutInflater().inflate(ResourceLayouts.collage_small_image, null);
        // consume touches so they do not reach the views below
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIds.cancel).setOnClickListener(this);
        mView.findViewById(ResourceIds.confirm).setOnClickListener(this);
        ((TextView) mView.findViewById(ResourceIds.title)).setText(style);
        RecyclerView recyclerView = mView.findViewById(ResourceIds.image_list);
        int space = DensityUtil.dp2px(mActivity, 4.0f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        bgImageAdapter = new BgImageAdapter(activity, filePaths, new BgImageAdapter.OnImageSelectListener() {
            @Override
            public int getSelectedIndex() {
                return selectPosition;
            }

            @Override
            public void onItemClick(int position, String data) {
                // Each tap starts a new load and replaces pendingTarget, so only the most recent
                // load can be cancelled; the path is stored on the parent view at once.
                GlideImageUtils.loadBgImage(mActivity, data, pendingTarget = new BgBlurListener(p));
                p.setImagePath(data);
                selectPosition = position;
            }
        });
        recyclerView.setAdapter(bgImageAdapter);
    }

    public void attach(CollageMenuHolder menuHolder) {
        menuHolder.show(this, mView);
        // Captured after the panel is shown, so cancel or back can restore the background that was
        // in place before any preview.
        resetBgParams = collageParentView.getBgParams();
        needReset = true;
        // Only a bitmap background can come from this list. indexOf yields -1 when the current
        // path is not one of this group's files, which leaves nothing highlighted.
        if (collageParentView.getBgObject() instanceof Bitmap) {
            selectPosition = mFilePaths.indexOf(collageParentView.getImagePath());
        }
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            // A load still running would overwrite the restored background.
            if (pendingTarget != null) {
                pendingTarget.cancel();
            }
            collageParentView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.confirm) {
            needReset = false;
            // With no tap, selectPosition can still be 0 or more, set by attach when the current
            // bitmap already came from this group.
            if (selectPosition >= 0) {
                collageBgMenu.setSelectedIndex(openIndex);
            }
            // needReset is cleared first, so when this handler's onBackPressed runs it keeps the
            // previewed image instead of restoring the old one.
            mActivity.onBackPressed();
        } else if (id == ResourceIds.cancel) {
            mActivity.onBackPressed();
        }
    }
}
