/*
 * A sub-panel that shows one background group's image files in a horizontal strip and previews a
 * tapped image as the background before the user confirms it. Tapping an item starts an
 * asynchronous Glide load. The latest load's target is kept in pendingTarget, so only the newest
 * result is written into the configure. attach shows the panel and records a snapshot of the
 * current background. onBackPressed puts the snapshot back while needReset is still set. Confirm
 * clears needReset, marks this group's entry in the parent menu, and then both buttons call the
 * activity's onBackPressed.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DensityUtil;

import java.util.List;

import hd.photo.video.selfie.camera.R;

import callback.BackPressHandler;
import decoration.SpaceItemDecoration;

/**
 * 背景图片分组的选择子面板。
 */
public class MultiFitBgImageView implements View.OnClickListener, BackPressHandler {

    /**
     * Owning activity; its refreshBackground redraws after each preview or restore.
     */
    private MultiFitActivity mActivity;

    private View mView;
    private BgImageAdapter bgImageAdapter;

    /**
     * Item highlighted in the strip, read by the adapter through getSelectedIndex; -1 means
     * nothing is picked. Confirm uses it to decide whether the parent's selection changes.
     */
    private int selectPosition = -1;
    private List<String> mFilePaths;

    private MultiFitConfigure multiFitConfigure;

    private MultiFitBgView multiFitBgView;
    /**
     * Position of this group in the parent list, passed to setSelectedIndex on confirm.
     */
    private int openIndex;
    /**
     * Background state captured in attach and written back by onBackPressed while needReset is
     * true.
     */
    private BgParams resetBgParams;
    /**
     * Set by attach and cleared only by the confirm button, so every other way out restores
     * resetBgParams.
     */
    private boolean needReset;
    /**
     * The most recent load target. Only its result is applied; it is cleared when the panel is
     * left without confirming.
     */
    private CustomTarget<Bitmap> pendingTarget;

    public MultiFitBgImageView(MultiFitActivity activity, MultiFitConfigure multiFitConfigure,
                               MultiFitBgView multiFitBgView, int openIndex, List<String> filePaths, String title) {
        mActivity = activity;
        this.multiFitConfigure = multiFitConfigure;
        this.multiFitBgView = multiFitBgView;
        this.openIndex = openIndex;
        this.mFilePaths = filePaths;

        mView = activity.getLayoutInflater().inflate(R.layout.editor_dialog_menu_bg, null);
        // Returning true consumes every touch, so taps on empty parts of the panel never reach
        // views beneath it.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(R.id.line_choose_cancel).setOnClickListener(this);
        mView.findViewById(R.id.img_choose_sure).setOnClickListener(this);
        ((TextView) mView.findViewById(R.id.tv_title)).setText(title);

        RecyclerView rvBg = (RecyclerView) mView.findViewById(R.id.rv_bg);
        int mediumSpace = DensityUtil.dp2px(mActivity, 4.0f);
        rvBg.addItemDecoration(new SpaceItemDecoration(mediumSpace, true, false));
        rvBg.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        bgImageAdapter = new BgImageAdapter(mActivity, mFilePaths, new BgImageAdapter.OnImageSelectListener() {

            @Override
            public int getSelectedIndex() {
                return selectPosition;
            }

            @Override
            public void onItemClick(int position, final String filePath) {
                // The new target is stored before the load starts, so any earlier target still in
                // flight is no longer current.
                GlideImageUtils.loadBgImage(mActivity, filePath, pendingTarget = new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Drops stale results. If the user taps A and then B and A's bitmap
                        // arrives last, pendingTarget holds B's target, so A is ignored. After
                        // onBackPressed sets pendingTarget to null, every late result is ignored.
                        if (pendingTarget != this) {
                            return;
                        }
                        multiFitConfigure.setImageBg(resource);
                        multiFitConfigure.setImagePath(filePath);
                        mActivity.refreshBackground();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
                // Set at tap time, before the bitmap arrives, so the highlight moves at once and
                // confirm counts the pick even while loading.
                selectPosition = position;
            }

        });
        rvBg.setAdapter(bgImageAdapter);
    }

    /**
     * 挂到宿主上，并记录当前背景以便返回时恢复。
     */
    public void attach(MultiFitBgHost host) {
        host.show(this, mView);
        // Taken after show, so the snapshot is the background as it was when the panel
        // opened. Later picks are previews on top of it.
        resetBgParams = multiFitConfigure.getBgParams();
        // From here on, leaving without confirming restores the snapshot.
        needReset = true;
        // The highlight is restored only when the current background is a bitmap. If its path is
        // not in this group, indexOf gives -1 and nothing is highlighted.
        if (multiFitConfigure.getBgObject() instanceof Bitmap) {
            selectPosition = mFilePaths.indexOf(multiFitConfigure.getImagePath());
        }
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            // Cancels any load still in flight, so it cannot overwrite the background restored on
            // the next lines.
            pendingTarget = null;
            multiFitConfigure.setBgParams(resetBgParams);
            mActivity.refreshBackground();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel and confirm buttons fall through to close the panel. Any other id
        // returns early.
        switch (v.getId()) {
            case R.id.line_choose_cancel:
                break;
            case R.id.img_choose_sure:
                // Cleared before the activity's back handling runs, so the previewed image stays.
                needReset = false;
                // Confirming without ever tapping an image leaves the parent's selected entry
                // unchanged.
                if (selectPosition >= 0) {
                    multiFitBgView.setSelectedIndex(openIndex);
                }
                break;
            default:
                return;
        }
        mActivity.onBackPressed();
    }
}
