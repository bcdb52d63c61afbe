/*
 * Told which item of a NavigationLayout was tapped.
 */
package com.prisario.photoeditor.view.navigation;

public interface OnNavigationClickListener {
    void onNavigationClick(int position);
}
