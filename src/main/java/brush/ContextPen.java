package brush;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import pen.DrawPen;

/**
 * The cut-out eraser: a plain pen whose stroke clears the pixels it covers, so drawn over the
 * cut-out result it cuts that part away. The drawn point is lifted by the offset above the finger.
 */
public class ContextPen extends DrawPen {

    public ContextPen(Context context) {
        super(context, STYLE_NORMAL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
}
