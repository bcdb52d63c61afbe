package com.prisario.toast;

import android.widget.Toast;

/** Shows one toast at a time: a new one replaces the one on screen. */
public final class ToastManager {

    private static Toast current;

    private ToastManager() {
    }

    public static void show(ToastBuilder builder) {
        if (current != null) {
            current.cancel();
        }
        Toast toast = Toast.makeText(builder.context.getApplicationContext(), builder.getText(), Toast.LENGTH_SHORT);
        toast.setGravity(builder.params.gravity, builder.params.xOffset, builder.params.yOffset);
        toast.show();
        current = toast;
    }
}
