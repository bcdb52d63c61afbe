package com.prisario.appwall.loader;

/**
 * Told when the app-wall list was loaded again.
 */
public interface DataChangeListener {

    void onDataChanged();
}
