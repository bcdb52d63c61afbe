/*
 * Told by MenuController when a menu has been shown or hidden, so the screen can hide or show its
 * action bar for it.
 */
package com.prisario.photoeditor.ui.base;

public interface MenuManagerListener {
    void onMenuShown(BaseMenu menu);

    void onMenuHidden(BaseMenu menu);
}
