/*
 * The free area of the editor screen that holds the collage. The bound collage view is kept
 * centred in it; the screen reads this area's height to scale the collage down when it is taller.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FreestyleSpaceView extends FrameLayout {

    public FreestyleSpaceView(Context context) {
        super(context);
    }

    public FreestyleSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Centres the collage view, a child of this area, whatever size it is given.
     */
    public void bindView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
            view.setLayoutParams(params);
        }
    }
}
