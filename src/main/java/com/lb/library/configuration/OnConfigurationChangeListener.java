package com.lb.library.configuration;

import android.content.res.Configuration;

/**
 * The listener a ConfigurationLinearLayout tells about configuration changes.
 */
public interface OnConfigurationChangeListener {

    void onViewConfigurationChanged(Configuration newConfig);
}
