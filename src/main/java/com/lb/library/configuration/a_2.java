package com.lb.library.configuration;

import android.content.res.Configuration;

/**
 * Minified name of the listener a ConfigurationLinearLayout tells about configuration changes.
 */
public interface a_2 {

    void onViewConfigurationChanged(Configuration newConfig);
}
