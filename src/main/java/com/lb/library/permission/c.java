package com.lb.library.permission;

import android.content.Context;

/**
 * Minified name of PermissionHelper, as the gallery base activity calls it: a(context, perms)
 * checks, a(code, perms, results, callback) hands a system answer to the callback.
 */
public class c {

    /** PermissionHelper.Callback under its minified name. */
    public interface a_2 extends PermissionHelper.Callback {
    }

    public static boolean a(Context context, String... permissions) {
        return PermissionHelper.hasPermissions(context, permissions);
    }

    public static void a(int requestCode, String[] permissions, int[] grantResults, a_2 callback) {
        PermissionHelper.handleResult(requestCode, permissions, grantResults, callback);
    }
}
