/*
 * Shows a dialog fragment with a template preview, a status label and a progress bar while that
 * template downloads. DialogTemplateCategory opens it through create() and forwards its download
 * events to it. The template travels as a fragment argument. Each DownloadListener callback takes
 * effect only when the reported path equals the template's download path. A start resets the bar,
 * progress is scaled to the bar's max, and success shows a done label and schedules dismissal four
 * seconds later. Any other end result or the close button dismisses it at once.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtils;
import com.lb.library.StringUtils;

import listener.OnViewSizeChangeListener;

import download.DownloadListener;

import hd.photo.video.selfie.camera.R;

public class DialogTemplateDownload extends BDialog<BaseActivity> implements View.OnClickListener, DownloadListener {
    private static final String KEY_TEMPLATE = "KEY_TEMPLATE";
    private ProgressBar mProgressBar;
    /**
     * Posted on mProgressBar, so onDownloadEnd and onDestroyView cancel it through the same view.
     */
    private final Runnable mAutoDismissTask = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };
    private TextView tvDownloadText;
    /**
     * Read from the arguments in onCreateView; while it is null, every download callback ignores
     * its events.
     */
    private TemplateBean.Template template;

    /**
     * Stores the template as a Parcelable argument, so the fragment can restore it when it is
     * recreated. The template should already carry its download path, as set when its row was
     * bound.
     */
    public static DialogTemplateDownload create(TemplateBean.Template template) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_TEMPLATE, template);
        DialogTemplateDownload fragment = new DialogTemplateDownload();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        // Converts the 14dp corner radius to pixels for the current screen density.
        return DrawableUtils.createRoundedDrawable(DensityUtil.dp2px(mActivity, 14f), Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            template = bundle.getParcelable(KEY_TEMPLATE);
        }
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_download, null);
        contentView.findViewById(R.id.iv_dialog_download_close).setOnClickListener(this);
        ImageView ivDownloadPreview = contentView.findViewById(R.id.iv_download_preview);
        // Dereferences template, so the dialog must be built through create() with a non-null
        // template.
        GlideImageUtils.loadUrlWithRadius(mActivity, DownloadPaths.baseUrl + template.getPreview(), ivDownloadPreview, 8);

        tvDownloadText = contentView.findViewById(R.id.tv_download_text);
        mProgressBar = contentView.findViewById(R.id.progress_bar);

        NativeAdsContainer container1 = contentView.findViewById(R.id.layout_container);
        if (container1 != null) {
            container1.setOnViewSizeChangeListener(new OnViewSizeChangeListener() {
                @Override
                public void onViewSizeChanged(int width, int height) {
                    // Hides the lower ad block when the container reports a height of 0, so the
                    // layout keeps no empty gap.
                    contentView.findViewById(R.id.layout_lower_ad).setVisibility(height == 0 ? View.GONE : View.VISIBLE);
                }
            });
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending auto-dismiss, so it cannot fire after the fragment's view is gone.
        mProgressBar.removeCallbacks(mAutoDismissTask);
        super.onDestroyView();
    }

    @Override
    public void onDownloadEnd(String downloadPath, int result) {
        // Ignores events for other downloads, including those the category sheet forwards from
        // other rows.
        if (template != null && StringUtils.isEqual(downloadPath, template.getDownloadPath())) {
            if (result == 0) {
                tvDownloadText.setText(R.string.done);
                mProgressBar.setProgress(100);
                // Removing before posting keeps only one dismissal pending when a second success
                // arrives within the 4000 ms window.
                mProgressBar.removeCallbacks(mAutoDismissTask);
                mProgressBar.postDelayed(mAutoDismissTask, 4000L);
            } else {
                // Any non-zero result, failure included, closes the dialog at once; the category
                // row handles the failure display itself.
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDownloadProgress(String downloadPath, long currentSize, long totalSize) {
        if (template != null && StringUtils.isEqual(downloadPath, template.getDownloadPath())) {
            // Example: 512 of 2048 bytes with a max of 100 gives 0.25 * 100 = 25. If totalSize is
            // 0, the float division yields NaN or Infinity, which casts to 0 or Integer.MAX_VALUE,
            // and setProgress clamps the latter to max.
            mProgressBar.setProgress((int) (currentSize / (float) totalSize * mProgressBar.getMax()));
        }
    }

    @Override
    public void onDownloadStart(String downloadPath) {
        if (template != null && StringUtils.isEqual(downloadPath, template.getDownloadPath())) {
            tvDownloadText.setText(R.string.downloading);
            mProgressBar.setProgress(0);
        }
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        super.resetWindowLayoutParams(params);
        // Applies a y offset of minus 32dp on top of the parameters the superclass has already
        // set.
        params.y = -DensityUtil.dp2px(mActivity, 32f);
    }
}
