package pen;

import android.content.Context;

/**
 * The eraser of the drawing tools: a plain opaque stroke, which the drawing view clears out of its
 * drawing. (The cut-out tool erases with brush.ContextPen, whose stroke clears what it covers.)
 */
public class EraserPen extends DrawPen {

    public EraserPen(Context context) {
        super(context, STYLE_NORMAL);
    }
}
