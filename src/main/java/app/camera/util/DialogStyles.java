/*
 * Builds preconfigured material dialog builders, one for lists and one for plain dialogs. Each
 * builder gets the shared dialog background, cancel-on-outside and the theme color on both
 * buttons. It also gets fixed title colors and pressed-state selectors behind the buttons. The
 * caller adds the content and shows the dialog.
 */
package app.camera.util;

import android.content.Context;

import com.lb.library.DrawableUtils;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.dialog.CommenMaterialListDialog;

import hd.photo.video.selfie.camera.R;

public class DialogStyles {
    public static CommenMaterialListDialog.ListBuilder styleListDialog(Context context) {
        CommenMaterialListDialog.ListBuilder builder = CommenMaterialListDialog.ListBuilder.create(context, null);
        builder.background = context.getResources().getDrawable(R.drawable.dialog_background);
        builder.cancelable = true;
        // The theme color is read once and reused for both buttons and the selected item.
        int color = context.getResources().getColor(R.color.color_theme);
        builder.positiveTextColor = color;
        builder.negativeTextColor = color;
        builder.titleColor = -620756992;
        builder.selectedColor = color;
        builder.itemTextColor = -620756992;
        int shadowColor = 855638016;
        // Each button gets a selector from its own createSelector call, built with the same two
        // color arguments.
        builder.positiveBackground = DrawableUtils.createSelector(0, shadowColor);
        builder.negativeBackground = DrawableUtils.createSelector(0, shadowColor);
        return builder;
    }

    public static CommenMaterialDialog.Builder styleDialog(Context context) {
        CommenMaterialDialog.Builder builder = CommenMaterialDialog.Builder.create(context);
        builder.background = context.getResources().getDrawable(R.drawable.dialog_background);
        builder.cancelable = true;
        // The chained assignment gives both buttons the same theme color.
        builder.positiveTextColor = builder.negativeTextColor = context.getResources().getColor(R.color.color_theme);
        builder.titleColor = -620756992;
        // Only the plain dialog sets a message color; the list dialog sets an item text color
        // instead.
        builder.messageColor = -1979711488;
        builder.positiveBackground = DrawableUtils.createSelector(0, 855638016);
        builder.negativeBackground = DrawableUtils.createSelector(0, 855638016);
        return builder;
    }
}
