/*
 * Tells whether an activity is of the kind a caller looks for (the camera activity, for the
 * gallery's one-time setup).
 */
package com.prisario.appwall.model;

import android.app.Activity;

public abstract class ActivityFilter {

	public abstract boolean matches(Activity activity);
}
