package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcelable;

/**
 * Lets the host app decide what "home" means when the user leaves an editor or the share screen.
 * {@code defaultGoHome} is the editor's own action (closing its screens). Parcelable so it can
 * travel inside the screen parameters.
 */
public interface IGoHomeDelegate extends Parcelable {

    void goHome(Activity activity, Runnable defaultGoHome);
}
