package com.prisario.photoeditor.puzzle.select;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The busy indicator of the puzzle screens while a layout is built or a picture is saved: a
 * spinner the user cannot dismiss. show() and dismiss() may be called repeatedly; calls after
 * the screen is finishing are ignored.
 */
public class PuzzleProgressController {

    private final Activity activity;
    private ProgressDialog dialog;

    public PuzzleProgressController(Activity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialog.setIndeterminate(true);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
