/*
 * The free area of the editor screen that holds the collage. The bound collage view is kept
 * centred in it; the screen reads this area's height to scale the collage down when it is taller.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CollageSpaceView extends FrameLayout {

    public CollageSpaceView(Context context) {
        super(context);
    }

    public CollageSpaceView(Context context, AttributeSet attrs) {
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
