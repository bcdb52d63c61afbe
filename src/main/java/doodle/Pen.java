package doodle;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * How a doodle view draws an item: the pen sets up the paint for the item, draws what belongs to
 * the pen itself, and hands out a copy for each new item.
 */
public interface Pen {

    Pen copy();

    void configure(DoodleItem item, Paint paint);

    void draw(Canvas canvas, DoodleContext context);
}
