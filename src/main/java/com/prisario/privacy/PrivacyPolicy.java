package com.prisario.privacy;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.lb.library.LibConfig;

import hd.photo.video.selfie.camera.R;

/**
 * The privacy consent dialog. Agreeing keeps the answer (LibConfig: the app counts as launched) and reports 0; disagreeing
 * reports 1 (the caller closes the app). Once accepted it shows again only when forced.
 */
public final class PrivacyPolicy {

    private PrivacyPolicy() {
    }

    public static void show(Activity activity, PrivacyDialogBuilder builder) {
        if (LibConfig.getInstance().isPrivacyAccepted() && !builder.forceShow) {
            if (builder.listener != null) {
                builder.listener.onResult(0);
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_policy_title)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_policy_accept, (dialog, which) -> {
                    LibConfig.getInstance().setLaunched(true);
                    if (builder.listener != null) {
                        builder.listener.onResult(0);
                    }
                })
                .setNegativeButton(R.string.privacy_policy_refuse, (dialog, which) -> {
                    if (builder.listener != null) {
                        builder.listener.onResult(1);
                    }
                })
                .show();
    }
}
