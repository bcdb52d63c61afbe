/*
 * Shows a modal download-progress dialog for one font: create() stores the FontEntity in the
 * fragment arguments, and onCreateView reads it back to load the remote thumbnail and bind the
 * progress views. The dialog reacts to download callbacks only when their path equals the font's
 * download path. On success it shows the completion text and closes itself after 4 seconds; any
 * other result closes it at once. The close button and the timer both end in
 * dismissAllowingStateLoss, and onDestroyView cancels a pending timer.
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
import com.prisario.photoeditor.entity.FontEntity;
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

public class DialogFontDownload extends BDialog<BaseActivity> implements View.OnClickListener, DownloadListener {
    private static final String KEY_FONT = "KEY_FONT";
    private FontEntity fontEntity;
    private TextView tvDownloadText;
    private ProgressBar mProgressBar;
    /**
     * Kept as one instance so removeCallbacks can cancel exactly the task that postDelayed queued.
     */
    private final Runnable mAutoDismissTask = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };

    /**
     * Passing the entity through arguments lets the framework rebuild the dialog with the same
     * font after recreation, since onCreateView reads it from there rather than from a
     * constructor.
     */
    public static DialogFontDownload create(FontEntity fontEntity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_FONT, fontEntity);
        DialogFontDownload dialogFontDownload = new DialogFontDownload();
        dialogFontDownload.setArguments(bundle);
        return dialogFontDownload;
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return DrawableUtils.createRoundRectDrawable(DensityUtil.dpToPx(mActivity, 14.0F), Color.WHITE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            fontEntity = getArguments().getParcelable(KEY_FONT);
        }
        View root = LayoutInflater.from(getContext()).inflate(LayoutIds.layout_download_dialog, null);
        root.findViewById(ResourceIds.btn_close).setOnClickListener(this);
        ImageView imageView = root.findViewById(ResourceIds.iv_preview);
        // Relies on fontEntity being set from the arguments, so the dialog must be built through
        // create().
        GlideImageUtils.loadUrlWithRadius(mActivity, DownloadPaths.remoteBaseUrl + fontEntity.getThumbPath(), imageView, 8);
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
        // The auto-dismiss task is posted through the progress bar, so it is removed here to keep
        // it from running after the view is gone.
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
        if (fontEntity != null && StringUtils.isEqual(path, fontEntity.getDownloadPath())) {
            tvDownloadText.setText(StringRes.stringDownloading);
            mProgressBar.setProgress(0);
        }
    }

    @Override
    public void onDownloadProgress(String path, long downLoadSize, long totalSize) {
        if (fontEntity != null && StringUtils.isEqual(path, fontEntity.getDownloadPath())) {
            // Scales the downloaded fraction to the bar's max, e.g. 512 of 2048 bytes with max 100
            // gives 25. With totalSize 0 the float division gives Infinity or NaN, which the int
            // cast turns into Integer.MAX_VALUE or 0.
            mProgressBar.setProgress((int) (downLoadSize / (float) totalSize * mProgressBar.getMax()));
        }
    }

    @Override
    public void onDownloadEnd(String path, int result) {
        if (fontEntity != null && StringUtils.isEqual(path, fontEntity.getDownloadPath())) {
            // Result 0 is the only success path; every other result closes the dialog without a
            // message.
            if (result == 0) {
                tvDownloadText.setText(StringRes.stringDownloadComplete);
                mProgressBar.setProgress(100);
                // Removing before posting keeps a repeated success callback from queuing a second
                // dismiss, so the 4000 ms delay restarts instead.
                mProgressBar.removeCallbacks(mAutoDismissTask);
                mProgressBar.postDelayed(mAutoDismissTask, 4000);
            } else {
                dismissAllowingStateLoss();
            }
        }
    }

}
