package com.lb.library.permission;

import android.app.Activity;

import com.lb.library.dialog.MaterialDialogParams;

/**
 * One runtime-permission request: the asking activity (which gets the result through
 * PermissionHelper.Callback), its request code, the permissions, and the dialog params used to
 * explain the request when the system says an explanation is due.
 */
public class PermissionRequest {

    final Activity activity;
    final int requestCode;
    final String[] permissions;
    final MaterialDialogParams dialogParams;

    private PermissionRequest(Builder builder) {
        activity = builder.activity;
        requestCode = builder.requestCode;
        permissions = builder.permissions;
        dialogParams = builder.dialogParams;
    }

    public static class Builder {
        private final Activity activity;
        private final int requestCode;
        private final String[] permissions;
        private MaterialDialogParams dialogParams;

        public Builder(Activity activity, int requestCode, String... permissions) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.permissions = permissions;
        }

        public Builder setDialogBuilder(MaterialDialogParams params) {
            dialogParams = params;
            return this;
        }

        public Builder setDialogParams(MaterialDialogParams params) {
            return setDialogBuilder(params);
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
