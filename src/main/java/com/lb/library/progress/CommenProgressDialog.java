/*
 * Builds the panel of a blocking progress dialog in code, without a layout file, and offers a
 * static helper that fills ProgressParams, creates the dialog and shows it. The params travel
 * through the CommenBaseDialog constructor, and onCreateView casts them back to ProgressParams to
 * read the message.
 */
package com.lb.library.progress;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lb.library.DensityUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.DialogParams;

/**
 * A waiting dialog: a spinner and a message on a white rounded panel. It cannot be cancelled by
 * the user; the work that opened it closes it (CommenBaseDialog.dismissAll or its tag).
 */
public class CommenProgressDialog extends CommenBaseDialog {

    /** The message shown next to the spinner. */
    public static class ProgressParams extends DialogParams {
        public String message;

        public ProgressParams() {
            // Every new ProgressParams starts non-cancelable, but the fields stay writable, so a
            // caller can still turn cancelling back on before the dialog is built.
            cancelable = false;
            canceledOnTouchOutside = false;
        }
    }

    public CommenProgressDialog(Context context, ProgressParams params) {
        super(context, params);
    }

    @Override
    protected View onCreateView(Context context, DialogParams params) {
        // Only ProgressParams can be passed to this class's constructor, which keeps this cast
        // valid for the params given there.
        ProgressParams p = (ProgressParams) params;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // The padding inside the panel and the gap before the message both come from this one
        // value, so changing it moves both.
        int pad = DensityUtil.dp2px(context, 24);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtil.dp2px(context, 8));
        layout.setBackground(background);
        // The spinner keeps a fixed 40dp square however long the message is.
        layout.addView(new ProgressBar(context), new LinearLayout.LayoutParams(
                DensityUtil.dp2px(context, 40), DensityUtil.dp2px(context, 40)));
        TextView message = new TextView(context);
        message.setTextColor(0xDE000000);
        message.setText(p.message);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = pad;
        layout.addView(message, lp);
        return layout;
    }

    public static CommenProgressDialog showProgressDialog(Activity activity, String message) {
        // A finishing activity gets no dialog and the caller gets null, so callers must check the
        // result before using it.
        if (activity.isFinishing()) {
            return null;
        }
        ProgressParams params = new ProgressParams();
        params.message = message;
        CommenProgressDialog dialog = new CommenProgressDialog(activity, params);
        // The dialog is shown before it is returned, so the caller holds a visible dialog it can
        // later dismiss.
        dialog.show();
        return dialog;
    }
}
