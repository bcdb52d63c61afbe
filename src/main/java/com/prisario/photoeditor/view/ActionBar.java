/*
 * Top bar of the old editor with the undo, redo, save and back buttons. Each button runs the
 * runnable the activity gives it. Undo and redo are enabled from the filter stack's state, and
 * save is possible while there is something to undo.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prisario.photoeditor.ui.PhotoEditorActivity;

import hd.photo.video.selfie.camera.R;

public class ActionBar extends LinearLayout {
    private boolean canSave;

    public ActionBar(Context context) {
        super(context);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickRunnable(int id, final Runnable runnable) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runnable.run();
            }
        });
    }

    public void updateButtons(boolean undoEnabled, boolean redoEnabled) {
        setButtonEnabled(R.id.undo, undoEnabled);
        setButtonEnabled(R.id.redo, redoEnabled);
        canSave = undoEnabled;
        setButtonEnabled(R.id.save, canSave);
    }

    private void setButtonEnabled(int id, boolean enabled) {
        View button = findViewById(id);
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1f : 0.5f);
    }

    public boolean canSave() {
        return canSave;
    }

    public void doSaveOperation() {
        findViewById(R.id.save).performClick();
    }

    /**
     * Closes the open tool when there is one; otherwise acts as the back button.
     */
    public void doBackOperation() {
        PhotoEditorActivity activity = (PhotoEditorActivity) getContext();
        if (activity.getSecondBar() != null && activity.getSecondBar().getChildCount() > 0) {
            activity.clearSecondBar();
        } else {
            findViewById(R.id.back).performClick();
        }
    }
}
