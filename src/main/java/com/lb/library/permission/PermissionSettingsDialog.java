package com.lb.library.permission;

import android.app.Activity;

import com.lb.library.dialog.MaterialDialogParams;

/**
 * The "allow it in settings" dialog (PermissionDialog) under the name this screen uses.
 */
public class PermissionSettingsDialog extends PermissionDialog {

    PermissionSettingsDialog(Activity activity, MaterialDialogParams params, int requestCode) {
        super(activity, params, requestCode);
    }

    public static class Builder {
        private final Activity activity;
        private MaterialDialogParams params;
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDialogParams(MaterialDialogParams params) {
            this.params = params;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public PermissionSettingsDialog build() {
            return new PermissionSettingsDialog(activity, params, requestCode);
        }
    }
}
