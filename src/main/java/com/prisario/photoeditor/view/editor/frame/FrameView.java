/*
 * The photo of the frame tool with the chosen frame over it: a colour frame is a 24 dp border of
 * that colour, a picture frame is its picture stretched over the photo. No frame shows the photo
 * alone.
 */
package com.prisario.photoeditor.view.editor.frame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prisario.photoeditor.entity.FrameBean;

public class FrameView extends ImageView {
    private FrameBean.Frame frame;
    private Drawable frameDrawable;

    public FrameView(Context context) {
        super(context);
    }

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        if (frame == null) {
            frameDrawable = null;
        } else if (frame.getColor() != 0) {
            GradientDrawable border = new GradientDrawable();
            border.setShape(GradientDrawable.RECTANGLE);
            border.setStroke((int) (24 * getResources().getDisplayMetrics().density), frame.getColor());
            frameDrawable = border;
        } else {
            frameDrawable = FrameDrawables.getDrawable(getContext(), frame);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameDrawable != null) {
            frameDrawable.setBounds(0, 0, getWidth(), getHeight());
            frameDrawable.draw(canvas);
        }
    }
}
