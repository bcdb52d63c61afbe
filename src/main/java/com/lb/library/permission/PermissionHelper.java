package com.lb.library.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import hd.photo.video.selfie.camera.R;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.dialog.MaterialDialogParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions. A request asks the system at once, unless the system says the user should
 * first be told why (a permission denied before): then the request's dialog explains it, and
 * "continue" asks while "cancel" counts as denied. The system's answer comes back through the
 * activity's onRequestPermissionsResult, which hands it to handleResult.
 */
public class PermissionHelper {

    /** The asking activity's side: which of the requested permissions were granted or denied. */
    public interface Callback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void request(final PermissionRequest request) {
        final Activity activity = request.activity;
        if (hasPermissions(activity, request.permissions)) {
            if (activity instanceof Callback) {
                ((Callback) activity).onPermissionsGranted(request.requestCode, Arrays.asList(request.permissions));
            }
            return;
        }
        MaterialDialogParams params = request.dialogParams;
        if (params == null || params.message == null || !shouldShowRationale(activity, request.permissions)) {
            ActivityCompat.requestPermissions(activity, request.permissions, request.requestCode);
            return;
        }
        params.positiveText = activity.getString(R.string.lb_permission_continue);
        params.negativeText = activity.getString(R.string.lb_cancel);
        params.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityCompat.requestPermissions(activity, request.permissions, request.requestCode);
            }
        };
        params.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (activity instanceof Callback) {
                    ((Callback) activity).onPermissionsDenied(request.requestCode, Arrays.asList(request.permissions));
                }
            }
        };
        CommenMaterialDialog.showCommenDialog(activity, params);
    }

    public static void requestPermissions(PermissionRequest request) {
        request(request);
    }

    public static void requestPermission(PermissionRequest request) {
        request(request);
    }

    private static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits the system's answer: granted permissions go to onPermissionsGranted, denied ones to
     * onPermissionsDenied; each is called only when its list is not empty.
     */
    public static void handleResult(int requestCode, String[] permissions, int[] grantResults, Callback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            callback.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callback.onPermissionsDenied(requestCode, denied);
        }
    }
}
