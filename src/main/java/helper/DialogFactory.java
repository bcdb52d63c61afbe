package helper;

import android.content.Context;

import com.lb.library.DrawableUtils;
import com.lb.library.dialog.CommenMaterialDialog;

import hd.photo.video.selfie.camera.R;

/**
 * Creates the builders of the camera screens' confirm and permission dialogs with the app's
 * dialog look (as app.camera.util.DialogStyles): theme-coloured buttons, translucent black text,
 * the rounded dialog background. Callers fill in title, message, texts and listeners.
 */
public class DialogFactory {

    public static CommenMaterialDialog.MaterialDialogBuilder createBuilder(Context context) {
        CommenMaterialDialog.MaterialDialogBuilder builder = CommenMaterialDialog.MaterialDialogBuilder.create(context);
        builder.background = context.getResources().getDrawable(R.drawable.dialog_background);
        builder.cancelable = true;
        builder.positiveTextColor = builder.negativeTextColor = context.getResources().getColor(R.color.color_theme);
        // 0xDB000000 title over 0x8A000000 message: black at two alphas, the title darker.
        builder.titleColor = 0xDB000000;
        builder.messageColor = 0x8A000000;
        builder.positiveBackground = DrawableUtils.createSelector(0, 0x33000000);
        builder.negativeBackground = DrawableUtils.createSelector(0, 0x33000000);
        return builder;
    }

    /** The builder handed to the permission request and "go to settings" dialogs. */
    public static CommenMaterialDialog.MaterialDialogBuilder createMaterialDialog(Context context) {
        return createBuilder(context);
    }

    public static CommenMaterialDialog.MaterialDialogBuilder createParams(Context context) {
        return createBuilder(context);
    }
}
