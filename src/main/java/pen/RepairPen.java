package pen;

import android.content.Context;

/**
 * The repair brush of the cut-out tool: a plain opaque stroke under which the cut-out view
 * brings back the original picture.
 */
public class RepairPen extends DrawPen {

    public RepairPen(Context context) {
        super(context, STYLE_NORMAL);
    }
}
