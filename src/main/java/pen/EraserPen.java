package pen;

import android.content.Context;

/**
 * The eraser: a plain opaque stroke. The view decides what an eraser stroke does with it (the
 * cut-out view brings the original picture back under it, the drawing view clears its drawing
 * there).
 */
public class EraserPen extends DrawPen {

    public EraserPen(Context context) {
        super(context, STYLE_NORMAL);
    }
}
