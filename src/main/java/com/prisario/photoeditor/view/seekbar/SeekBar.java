package com.prisario.photoeditor.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform seek bar under the editor's own type, which the editor's bars (CustomSeekBar,
 * FilterSeekBar) extend and their SeekBarChangeListener receives as the source.
 */
public class SeekBar extends android.widget.SeekBar {

    public SeekBar(Context context) {
        super(context);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
