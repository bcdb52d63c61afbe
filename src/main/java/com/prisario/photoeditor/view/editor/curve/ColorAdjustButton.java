/*
 * Channel button of the curve editor (white, red, green, blue); a checked button shows its
 * selected state.
 */
package com.prisario.photoeditor.view.editor.curve;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ColorAdjustButton extends ImageView {
    private boolean checked;

    public ColorAdjustButton(Context context) {
        super(context);
    }

    public ColorAdjustButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
    }
}
