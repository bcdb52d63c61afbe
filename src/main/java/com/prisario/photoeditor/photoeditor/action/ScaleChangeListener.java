/*
 * Told when a ScaleSeekBar moves; progress runs from 0 to 1.
 */
package com.prisario.photoeditor.photoeditor.action;

public interface ScaleChangeListener {
    void onProgressChanged(float progress, boolean fromUser);
}
