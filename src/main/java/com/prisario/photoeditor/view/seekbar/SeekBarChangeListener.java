/*
 * Told about changes of the editor's seek bars (CustomSeekBar, FilterSeekBar), with the bar as
 * source.
 */
package com.prisario.photoeditor.view.seekbar;

public interface SeekBarChangeListener {
    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(SeekBar seekBar);

    void onStopTrackingTouch(SeekBar seekBar);
}
