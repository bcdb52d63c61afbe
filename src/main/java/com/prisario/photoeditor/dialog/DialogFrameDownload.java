/*
 * Shows a modal download-progress dialog for one frame: create() stores the frame in the fragment
 * arguments, and onCreateView reads it back to load the remote preview and bind the progress
 * views. DialogFrameCategory opens it and forwards its holder's download callbacks to it, and each
 * callback is handled only when its path equals the frame's download path. Success shows the
 * completion text and closes the dialog after 4 seconds; any other result closes it at once.
 * onDestroyView cancels a pending timer.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.lb.library.DensityUtil;
import com.lb.library.StringUtils;
import com.lb.library.DrawableUtils;

import download.DownloadListener;

import listener.OnViewSizeChangeListener;

import resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringRes;

public class DialogFrameDownload extends BDialog<BaseActivity> implements View.OnClickListener, DownloadListener {
    private static final String KEY_FRAME = "KEY_FRAME";
    private FrameBean.Frame frame;
    private TextView tvDownloadText;
    private ProgressBar mProgressBar;
    /**
     * One instance, so removeCallbacks cancels exactly what postDelayed queued.
     */
    private final Runnable mAutoDismissTask = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };

    /**
     * Arguments let the framework rebuild the dialog with the same frame after recreation.
     */
    public static DialogFrameDownload create(FrameBean.Frame frame) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_FRAME, frame);
        DialogFrameDownload dialogFrameDownload = new DialogFrameDownload();
        dialogFrameDownload.setArguments(bundle);
        return dialogFrameDownload;
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return DrawableUtils.createRoundRectDrawable(DensityUtil.dpToPx(mActivity, 14.0F), Color.WHITE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            frame = getArguments().getParcelable(KEY_FRAME);
        }
        View root = LayoutInflater.from(getContext()).inflate(LayoutIds.layout_download_dialog, null);
        root.findViewById(ResourceIds.btn_close).setOnClickListener(this);
        ImageView imageView = root.findViewById(ResourceIds.iv_preview);
        // Relies on frame being set from the arguments, so the dialog must be built through
        // create().
        GlideImageUtils.loadUrlWithRadius(mActivity, DownloadPaths.remoteBaseUrl + frame.getPreview(), imageView, 8);
        tvDownloadText = root.findViewById(ResourceIds.tv_download_text);
        mProgressBar = root.findViewById(ResourceIds.download_progress);
        NativeAdsContainer nativeAdsContainer = root.findViewById(ResourceIds.ad_container);
        // Hides the bottom background whenever the ad container reports a height of 0, and shows
        // it otherwise.
        if (nativeAdsContainer != null) {
            nativeAdsContainer.setOnViewSizeChangeListener(new OnViewSizeChangeListener() {
                @Override
                public void onSizeChanged(int width, int height) {
                    root.findViewById(ResourceIds.bottom_bg).setVisibility(height == 0 ? View.GONE : View.VISIBLE);
                }
            });
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // The timer runs through the progress bar's queue, so it is removed here to keep it from
        // dismissing after the view is gone.
        mProgressBar.removeCallbacks(mAutoDismissTask);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }


    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams attr) {
        // Calls the base first so the y offset of minus 32 dp is applied last and is not
        // overwritten.
        super.resetWindowLayoutParams(attr);
        attr.y = -DensityUtil.dpToPx(mActivity, 32.0F);
    }

    @Override
    public void onDownloadStart(String path) {
        if (frame != null && StringUtils.isEqual(path, frame.getDownloadPath())) {
            tvDownloadText.setText(StringRes.stringDownloading);
            mProgressBar.setProgress(0);
        }
    }

    @Override
    public void onDownloadProgress(String path, long downLoadSize, long totalSize) {
        if (frame != null && StringUtils.isEqual(path, frame.getDownloadPath())) {
            // Scales the fraction to the bar's max, e.g. 300 of 1200 bytes with max 100 gives 25.
            // A totalSize of 0 makes the float division Infinity or NaN, which the int cast turns
            // into Integer.MAX_VALUE or 0.
            mProgressBar.setProgress((int) (downLoadSize / (float) totalSize * mProgressBar.getMax()));
        }
    }

    @Override
    public void onDownloadEnd(String path, int result) {
        if (frame != null && StringUtils.isEqual(path, frame.getDownloadPath())) {
            // Result 0 is the only success path; every other result, failures included, closes the
            // dialog.
            if (result == 0) {
                tvDownloadText.setText(StringRes.stringDownloadComplete);
                mProgressBar.setProgress(100);
                // Removing first keeps a repeated success callback from queuing two dismiss tasks,
                // so the 4000 ms delay restarts.
                mProgressBar.removeCallbacks(mAutoDismissTask);
                mProgressBar.postDelayed(mAutoDismissTask, 4000);
            } else {
                dismissAllowingStateLoss();
            }
        }
    }

}
