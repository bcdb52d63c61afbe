/*
 * Base for full-screen editor activities. Before the superclass onCreate runs, it finishes every
 * ShopActivity still held in the activity stack. It also offers the shared discard-changes bottom
 * sheet.
 */
package com.prisario.photoeditor.base;

import android.app.Activity;
import android.os.Bundle;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.lb.library.ActivityStack;

import java.util.List;

public abstract class BaseEditorActivity extends BaseActivity {

    protected boolean isChange;

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void setFeatureBeforeSuperOnCreate(Bundle savedInstanceState) {
        super.setFeatureBeforeSuperOnCreate(savedInstanceState);
        // Every ShopActivity instance in the stack is finished, not just the top one, so none stay
        // behind this editor.
        List<Activity> activities = ActivityStack.getInstance().getActivities();
        for (Activity activity : activities) {
            if (activity instanceof ShopActivity) {
                activity.finish();
            }
        }
    }

    public void showExitDialog(ExitDialogListener exitDialogListener) {
        DialogExit dialogExit = DialogExit.create();
        dialogExit.setListener(exitDialogListener);
        // The dialog is tagged with its simple class name in this activity's fragment manager.
        dialogExit.show(getSupportFragmentManager(), DialogExit.class.getSimpleName());
    }

}
