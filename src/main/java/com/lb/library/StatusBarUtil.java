package com.lb.library;

import android.app.Activity;
import android.view.View;

/**
 * Dark (true) or light (false) status bar icons, for screens with a light or dark top.
 */
public class StatusBarUtil {

    public static void setLightStatusBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
