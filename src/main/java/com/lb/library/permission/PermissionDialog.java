/*
 * The Builder gathers the activity, optional dialog params and a request code (0 unless set), and
 * build hands them to the constructor, which falls back to default material params when none are
 * given. Each show fills in the message only when it is missing, but always overwrites both button
 * texts and both listeners, then shows the dialog. The settings button dismisses the dialog before
 * opening the app's details page; cancel has no listener, so it only closes the dialog.
 */
package com.lb.library.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import hd.photo.video.selfie.camera.R;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.dialog.MaterialDialogParams;

/**
 * Tells the user that permissions were denied and offers the app's system settings page. The
 * settings page is opened for a result under the request code, so the activity checks the
 * permissions again in onActivityResult. Without a message in the params a general one is shown.
 */
public class PermissionDialog {

    private final Activity mActivity;
    private final MaterialDialogParams mParams;
    private final int mRequestCode;

    PermissionDialog(Activity activity, MaterialDialogParams params, int requestCode) {
        mActivity = activity;
        mParams = params != null ? params : CommenMaterialDialog.MaterialDialogBuilder.create(activity);
        mRequestCode = requestCode;
    }

    public void show() {
        if (mParams.message == null) {
            mParams.message = mActivity.getString(R.string.lb_permission_settings_message);
        }
        mParams.positiveText = mActivity.getString(R.string.lb_permission_go_settings);
        mParams.negativeText = mActivity.getString(R.string.lb_cancel);
        mParams.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissed first, so the dialog is already gone when the activity comes back from
                // settings with its result.
                dialog.dismiss();
                openAppSettings(mActivity, mRequestCode);
            }
        };
        mParams.negativeListener = null;
        CommenMaterialDialog.showCommenDialog(mActivity, mParams);
    }

    static void openAppSettings(Activity activity, int requestCode) {
        // The package URI built from this app's own package name selects which app's details page
        // opens.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    public static class Builder {
        private final Activity activity;
        private MaterialDialogParams params;
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDialogBuilder(MaterialDialogParams params) {
            this.params = params;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public PermissionDialog build() {
            return new PermissionDialog(activity, params, requestCode);
        }
    }
}
