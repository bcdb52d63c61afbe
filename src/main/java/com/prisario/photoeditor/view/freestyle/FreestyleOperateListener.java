/*
 * Told by FreeStyleView about its items: one selected, the selection cleared, a tap on the
 * selected one, a photo deleted or added, and a change of the template.
 */
package com.prisario.photoeditor.view.freestyle;

public interface FreestyleOperateListener {
    void onLayoutSelected(FreestyleItem item);

    void onLayoutUnselected();

    void onLayoutClicked(FreestyleItem item);

    void onPhotoDeleted();

    void onPhotoAdded();

    void onLayoutChanged();
}
