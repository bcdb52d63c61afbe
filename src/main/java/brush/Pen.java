package brush;

import android.graphics.Canvas;

/**
 * A brush that builds one stroke from touch points (down, moves, up) and draws it. The size is
 * the stroke width; the offset lifts the drawn point above the finger so the user sees where it
 * paints. reset() drops the stroke once the view has kept its result.
 */
public interface Pen {

    void onDown(float x, float y);

    void onMove(float x, float y);

    void onUp(float x, float y);

    void draw(Canvas canvas);

    void reset();

    void setSize(float size);

    void setOffset(float offset);
}
