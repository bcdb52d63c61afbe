package com.prisario.gallery.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A dialog with one text field and a confirm button. The listener fills the field when it is
 * built and decides on confirm whether the dialog closes.
 */
public class EditTextDialog extends Dialog {

    /**
     * Callbacks of the dialog.
     */
    public abstract static class Listener {

        public abstract void onInit(EditText editText);

        public abstract void onConfirm(Dialog dialog, String text);
    }

    public EditTextDialog(Activity activity, final Listener listener) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.END);
        final EditText editText = new EditText(activity);
        editText.setSingleLine(true);
        Button confirm = new Button(activity);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> listener.onConfirm(EditTextDialog.this, editText.getText().toString()));
        root.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(confirm);
        setContentView(root);
        listener.onInit(editText);
    }
}
