/*
 * Lets the user place the current photo inside a border built from two image files, flip it, and
 * commit the result. attach shows the layout on a FitThreeLevelView with the frame area hidden.
 * setFrameEntity then loads the border images, sizes the frame area to the border's aspect ratio
 * and reveals it. onBackPressed renders BorderView to a bitmap on a background thread and hands it
 * to FitView on the UI thread.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.view.editor.TransparentFrameLayout;
import com.prisario.photoeditor.view.editor.fit.BorderView;
import com.prisario.photoeditor.view.editor.fit.FitView;

import java.io.File;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import executor.BackgroundExecutor;
import callback.BackPressHandler;
import model.BorderEntity;

/**
 * 设置边框
 */
public class FitFrameEditView implements BackPressHandler, View.OnClickListener {
    private PhotoEditorActivity mActivity;
    private View mFrameEditView;
    private FrameLayout layoutFrameEditParent;
    private TransparentFrameLayout transparentFrameLayout;
    private BorderView borderView;
    private FitView fitView;
    private BorderEntity mBorderEntity;

    public FitFrameEditView(PhotoEditorActivity activity, FitView fitView) {
        this.mActivity = activity;
        this.fitView = fitView;
        mFrameEditView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.fitFrameEditLayout, null);
        layoutFrameEditParent = mFrameEditView.findViewById(ResourceIds.frameEditParent);
        transparentFrameLayout = mFrameEditView.findViewById(ResourceIds.transparentFrameLayout);
        borderView = mFrameEditView.findViewById(ResourceIds.borderView);
        mFrameEditView.findViewById(ResourceIds.verticalFlipButton).setOnClickListener(this);
        mFrameEditView.findViewById(ResourceIds.horizontalFlipButton).setOnClickListener(this);
        mFrameEditView.findViewById(ResourceIds.backButton).setOnClickListener(this);
    }

    public void attach(FitThreeLevelView fitThreeLevelView) {
        fitThreeLevelView.show(this, mFrameEditView);
        // Stays invisible until setFrameEntity has sized it and given BorderView its bitmaps.
        transparentFrameLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // processing(true) here is paired with processing(false) once the rendered bitmap is back
        // on the UI thread.
        mActivity.processing(true);
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Rendering runs off the UI thread. The result is posted back because FitView, as
                // a view, has to be changed on the UI thread.
                final Bitmap bitmap = borderView.createBitmap();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.processing(false);
                        fitView.setOriginalBitmap(bitmap, false);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResourceIds.verticalFlipButton) {
            borderView.verticalFlip();
        } else if (viewId == ResourceIds.horizontalFlipButton) {
            borderView.horizontalFlip();
        } else if (viewId == ResourceIds.backButton) {
            // The back button goes through the activity's back handling instead of calling
            // onBackPressed here directly.
            mActivity.onBackPressed();
        }
    }

    public void setFrameEntity(final BorderEntity entity) {
        // Choosing the same border again skips reloading and only shows the frame area.
        if (mBorderEntity != null && mBorderEntity.equals(entity)) {
            transparentFrameLayout.setVisibility(View.VISIBLE);
            return;
        }
        mBorderEntity = entity;
        // The work is posted to BorderView's queue, so the parent's size is read on a later
        // UI-thread pass rather than during this call. The runnable reads mBorderEntity when it
        // runs, so if this method is called twice before then, both runs use the later entity.
        borderView.post(new Runnable() {
            @Override
            public void run() {
                Bitmap pic = BitmapFactory.decodeFile(mBorderEntity.getFolder() + File.separator + mBorderEntity.getPicName());
                Bitmap bg = BitmapFactory.decodeFile(mBorderEntity.getFolder() + File.separator + mBorderEntity.getBgName());
                Bitmap current = mActivity.getCurrentBitmap();
                int width = layoutFrameEditParent.getWidth();
                int height = layoutFrameEditParent.getHeight();
                float widthScale = ((float) pic.getWidth()) / pic.getHeight();
                float widthS = ((float) width) / height;
                // Fits the border's aspect ratio inside the parent. Example: a 1000x800 parent and
                // a 500x500 border give ratios 1.25 and 1.0, so width becomes 800 and the frame is
                // 800x800. A 600x800 parent gives 0.75, so height becomes 600.
                if (widthS >= widthScale) {
                    width = (int) (height * widthScale);
                } else {
                    height = (int) (width / widthScale);
                }
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) transparentFrameLayout.getLayoutParams();
                params.width = width;
                params.height = height;
                transparentFrameLayout.setLayoutParams(params);
                // The activity's current bitmap is drawn inside BorderView together with the
                // border picture and background.
                borderView.setBitmaps(current, pic, bg);
                transparentFrameLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
