/*
 * Draws a border over the whole view from the current frame. A frame with a nonzero color becomes
 * a stroked rectangle. Any other frame uses the drawable from FrameDrawables, stretched to cover
 * the view. With no frame set, nothing is drawn, and setFrame stores the frame and schedules a
 * redraw.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.editor.frame.FrameDrawables;
import com.lb.library.DensityUtil;

/**
 * 拼图边框
 */
public class FreestyleFrameView extends View {

    private GradientDrawable colorFrameDrawable;
    private FrameBean.Frame frame;

    public FreestyleFrameView(Context context) {
        this(context, null);
    }

    public FreestyleFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreestyleFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One rectangle drawable is reused for every color frame, and onDraw resets its stroke and
        // bounds on each pass.
        colorFrameDrawable = new GradientDrawable();
        colorFrameDrawable.setShape(GradientDrawable.RECTANGLE);
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame != null) {
            if (frame.getColor() != 0) {
                // The stroke is 24dp wide, in the frame's color, on a rectangle the size of the
                // view.
                colorFrameDrawable.setStroke(DensityUtil.dpToPx(getContext(), 24), frame.getColor());
                colorFrameDrawable.setBounds(0, 0, getWidth(), getHeight());
                colorFrameDrawable.draw(canvas);
            } else {
                Drawable drawable = FrameDrawables.getDrawable(getContext(), frame);
                int[] size = FrameDrawables.getSize(getContext(), frame);
                float scale;
                // Picks the scale so that the frame's native size spans one axis of the view. For
                // example, a 1000x500 view (ratio 2) and a 300x300 frame (ratio 1) take this
                // branch, giving scale = 300/500 = 0.6.
                if (getWidth() / (float) getHeight() > size[0] / (float) size[1]) {
                    scale = size[1] / (float) getHeight();
                } else {
                    scale = size[0] / (float) getWidth();
                }
                // The bounds are the view size in frame pixels, rounded by +0.5. With 0.6 they are
                // 600x300, and the 1/0.6 canvas scale stretches them back to 1000x500.
                drawable.setBounds(0, 0, (int) (getWidth() * scale + 0.5f), (int) (getHeight() * scale + 0.5f));
                // Save and restore keep the scale from leaking into later drawing on the same
                // canvas.
                canvas.save();
                canvas.scale(1 / scale, 1 / scale);
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        invalidate();
    }
}
