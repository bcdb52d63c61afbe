package com.prisario.gallery.module.video.cut;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A dialog with a bar for the progress of a video being processed, from 0 to 1.
 */
public class ProgressDialog extends Dialog {
    private final ProgressBar progressBar;

    public ProgressDialog(Context context) {
        super(context);
        setCancelable(false);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        setContentView(progressBar);
    }

    /**
     * Values outside 0..1 are clamped.
     */
    public void setProgress(float progress) {
        progressBar.setProgress((int) (Math.max(0f, Math.min(1f, progress)) * 100));
    }
}
