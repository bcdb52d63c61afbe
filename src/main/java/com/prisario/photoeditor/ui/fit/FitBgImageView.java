/*
 * Drives a picture background panel of the fit editor for a list of file paths and a title
 * supplied by the caller. attach saves the current background and, when that background is a
 * bitmap, finds its place in the list so it is checked. Tapping a picture starts an asynchronous
 * load into fitView and records its path and position. OK reports openIndex to fitBgView when a
 * picture is selected; a back press without OK cancels any running load and restores the saved
 * background.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.BgBlurListener;

import callback.BackPressHandler;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtil;

import java.util.List;

import decoration.SpaceItemDecoration;

import hd.photo.video.selfie.camera.R;

public class FitBgImageView implements View.OnClickListener, BackPressHandler {

    private PhotoEditorActivity mActivity;
    private FitView fitView;
    private FitBgView fitBgView;
    private View mView;
    private BgParams resetBgParams;
    private boolean needReset;
    /**
     * Most recent load target, kept so onBackPressed can cancel a load still running.
     */
    private BgBlurListener pendingTarget;
    private BgImageAdapter bgImageAdapter;
    /**
     * Index reported to fitBgView on OK. The caller sets it, so one class serves several picture
     * lists.
     */
    private int openIndex;
    private List<String> mFilePaths;
    /**
     * Position in mFilePaths of the picture in use, or -1. The adapter reads it to draw the check.
     */
    private int selectPosition = -1;

    public FitBgImageView(PhotoEditorActivity activity, FitView fitView, FitBgView fitBgView, int openIndex, List<String> mFilePaths, String title) {
        this.mActivity = activity;
        this.fitView = fitView;
        this.fitBgView = fitBgView;
        this.openIndex = openIndex;
        this.mFilePaths = mFilePaths;
        mView = mActivity.getLayoutInflater().inflate(R.layout.f_layout_bg_image, null);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(R.id.view_space).setBackgroundColor(0);
        mView.findViewById(R.id.bg_cancel).setOnClickListener(this);
        mView.findViewById(R.id.bg_ok).setOnClickListener(this);
        TextView textViewTitle = mView.findViewById(R.id.tv_title);
        textViewTitle.setText(title);
        RecyclerView scenicList = mView.findViewById(R.id.rv_layout_bg_image);
        int spacing = DensityUtil.dp2px(mActivity, 4.0f);
        scenicList.addItemDecoration(new SpaceItemDecoration(spacing, true, false));
        scenicList.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        bgImageAdapter = new BgImageAdapter(mActivity, mFilePaths, new BgImageAdapter.OnImageSelectListener() {
            @Override
            public int getSelectedIndex() {
                return selectPosition;
            }

            @Override
            public void onItemClick(int position, String filePath) {
                // The path and position are stored at once, while the bitmap arrives later through
                // the listener.
                GlideImageUtils.loadBgImage(mActivity, filePath, pendingTarget = new BgBlurListener(fitView));
                fitView.setImagePath(filePath);
                selectPosition = position;
            }
        });
        scenicList.setAdapter(bgImageAdapter);
    }

    public void attach(FitTwoLevelView fitTwoLevelView) {
        fitTwoLevelView.show(this, mView);
        // 记录需要恢复的提示
        resetBgParams = fitView.getBgParams();
        needReset = true;
        // 创建时，存在image的Bitmap数据，设置选中数据
        if (fitView.getBgObject() instanceof Bitmap) {
            // indexOf yields -1 when the current image isn't in this list, so no item is checked.
            selectPosition = mFilePaths.indexOf(fitView.getImagePath());
        }
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            // A load still running would overwrite the restored background.
            if (pendingTarget != null) {
                pendingTarget.cancel();
            }
            fitView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bg_ok) {
            // needReset is cleared so a back press after this keeps the chosen picture.
            needReset = false;
            // openIndex is reported only when a picture from this list is selected.
            if (selectPosition >= 0) {
                fitBgView.setSelectedIndex(openIndex);
            }
            mActivity.onBackPressed();
        } else if (id == R.id.bg_cancel) {
            mActivity.onBackPressed();
        }
    }


}
