/*
 * Draws a frame over a collage at whatever size the view has. A frame with a nonzero color is
 * drawn as a 24dp stroked rectangle. Any other frame is built as a drawable from FrameDrawables
 * and scaled to fit the view. Nothing is drawn until setFrame supplies a frame.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.editor.frame.FrameDrawables;
import com.lb.library.DensityUtil;

public class CollageFrameView extends View {
    private FrameBean.Frame frame;
    private GradientDrawable colorFrameDrawable = new GradientDrawable();

    public CollageFrameView(Context context) {
        this(context, null);
    }

    public CollageFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colorFrameDrawable.setShape(GradientDrawable.RECTANGLE);
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame != null) {
            // A color of 0 selects the drawable-based frame.
            if (frame.getColor() != 0) {
                colorFrameDrawable.setStroke(DensityUtil.dp2px(getContext(), 24), frame.getColor());
                colorFrameDrawable.setBounds(0, 0, getWidth(), getHeight());
                colorFrameDrawable.draw(canvas);
            } else {
                Drawable drawable = FrameDrawables.createDrawable(getContext(), frame);
                int[] bounds = FrameDrawables.getFrameSize(getContext(), frame);
                float scaleX, scaleY;
                float scale;
                // scale is the frame's native size divided by the view's, on the axis where the
                // view is relatively narrower. With a 1000x500 view and a 600x600 frame, 2 > 1
                // gives scale 600/500 = 1.2. The bounds become 1200x600, and scaling the canvas by
                // 1/1.2 brings them back to 1000x500.
                if ((float) getWidth() / getHeight() > (float) bounds[0] / (float) bounds[1]) {
                    scaleY = (float) bounds[1];
                    scaleX = getHeight();
                    scale = scaleY / scaleX;
                } else {
                    scaleX = (float) bounds[0];
                    scaleY = getWidth();
                    scale = scaleX / scaleY;
                }
                drawable.setBounds(0, 0, (int) (getWidth() * scale + 0.5F), (int) (getHeight() * scale + 0.5F));
                canvas.save();
                // Drawing at native size and scaling the canvas down keeps the frame's details at
                // the size they were designed for.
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
