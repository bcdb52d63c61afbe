/*
 * Shows download progress for one sticker in a rounded white dialog. The sticker travels in the
 * fragment arguments, and onCreateView reads it, loads its icon and registers the dialog with
 * StickerDownloader. Every download reports through the same callbacks, so each callback checks
 * isItemTask before touching the text or the progress bar. A successful download keeps the dialog
 * up for 4 seconds and a failed one closes it at once. onDestroyView unregisters the listener and
 * cancels any pending close.
 */
package com.prisario.camera.dialog;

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

import app.camera.util.ImageLoader;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.base.activity.BDialog;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.download.StickerDownloader;
import com.prisario.face.entity.StickerItem;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtils;

import download.DownloadListener;
import listener.OnViewSizeChangeListener;

import hd.photo.video.selfie.camera.R;

public class DialogStickerDownload extends BDialog<BaseActivity> implements View.OnClickListener, DownloadListener {
    public static final String KEY_STICKER_ITEM = "KEY_STICKER_ITEM";
    private StickerItem mStickerItem;
    private TextView mDownloadTextView;
    private ProgressBar mProgressBar;
    private final Runnable mAutoDismissTask = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };

    /**
     * Keeping the item in the arguments Bundle rather than in a field lets the framework hand it
     * back when it recreates the fragment.
     */
    public static DialogStickerDownload create(StickerItem item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_STICKER_ITEM, item);
        DialogStickerDownload dialog = new DialogStickerDownload();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return DrawableUtils.createRoundedBackground(DensityUtil.dp2px(mActivity, 14), Color.WHITE);
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        super.resetWindowLayoutParams(params);
        params.y = -DensityUtil.dp2px(mActivity, 32);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, mStickerItem stays null and is passed as null to the icon loader and
        // to every isItemTask check.
        if (getArguments() != null) {
            mStickerItem = getArguments().getParcelable(KEY_STICKER_ITEM);
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sticker_download, null);
        view.findViewById(R.id.close_dialog).setOnClickListener(this);
        ImageLoader.loadSticker((ImageView) view.findViewById(R.id.effect_icon), mStickerItem, 1);
        mDownloadTextView = view.findViewById(R.id.download_text_view);
        mProgressBar = view.findViewById(R.id.download_progress_bar);
        StickerDownloader.addListener(this);
        NativeAdsContainer adsContainer = view.findViewById(R.id.native_ads_container);
        if (adsContainer != null) {
            adsContainer.setOnViewSizeChangeListener(new OnViewSizeChangeListener() {
                @Override
                public void onViewSizeChanged(int width, int height) {
                    // The divider line is hidden while the ad container has zero height, so no
                    // separator shows when there is no ad.
                    view.findViewById(R.id.line).setVisibility(height == 0 ? View.GONE : View.VISIBLE);
                }
            });
        }
        return view;
    }

    @Override
    public void onDownloadStart(String path) {
        if (StickerDownloader.isItemTask(path, mStickerItem)) {
            mDownloadTextView.setText(R.string.effect_downloading);
            mProgressBar.setProgress(0);
        }
    }

    @Override
    public void onDownloadProgress(String path, long currentSize, long totalSize) {
        if (StickerDownloader.isItemTask(path, mStickerItem)) {
            // Scales the byte ratio to the bar's maximum: 512 of 2048 bytes with a maximum of 100
            // gives 0.25 * 100 = 25. A totalSize of 0 makes the float division infinite or NaN,
            // which the int cast turns into Integer.MAX_VALUE or 0.
            mProgressBar.setProgress((int) ((float) currentSize / (totalSize) * mProgressBar.getMax()));
        }
    }

    @Override
    public void onDownloadEnd(String path, int code) {
        if (StickerDownloader.isItemTask(path, mStickerItem)) {
            mDownloadTextView.setText(R.string.effect_downloaded);
            // Only code 0 counts as success. Removing any pending close before posting a new one
            // keeps repeated end events from stacking timers.
            if (code == 0) {
                mProgressBar.setProgress(100);
                mProgressBar.removeCallbacks(mAutoDismissTask);
                mProgressBar.postDelayed(mAutoDismissTask, 4000);
            } else {
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        StickerDownloader.removeListener(this);
        // The close task is posted on the progress bar, so it is cancelled here to keep it from
        // firing after the view is gone.
        mProgressBar.removeCallbacks(mAutoDismissTask);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        // If the base onStart throws, the dialog is dismissed instead of letting the exception
        // propagate.
        try {
            super.onStart();
        } catch (Exception e) {
            dismissAllowingStateLoss();
        }
    }
}
