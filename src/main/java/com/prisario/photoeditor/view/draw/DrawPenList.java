/*
 * The pens of the drawing tool, in the order of their names: plain, dashed, glowing and marker
 * lines, then the picture brush.
 */
package com.prisario.photoeditor.view.draw;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hd.photo.video.selfie.camera.R;
import pen.BitmapPen;
import pen.DrawPen;

public final class DrawPenList {

    private DrawPenList() {
    }

    public static List<Integer> getPenNameIds() {
        return Arrays.asList(R.string.draw_pen_normal, R.string.draw_pen_dash, R.string.draw_pen_glow,
                R.string.draw_pen_marker, R.string.draw_pen_bitmap);
    }

    /**
     * New pens, one per name.
     */
    public static List<DrawPen> createPens(Context context) {
        List<DrawPen> pens = new ArrayList<>();
        pens.add(new DrawPen(context, DrawPen.STYLE_NORMAL));
        pens.add(new DrawPen(context, DrawPen.STYLE_DASH));
        pens.add(new DrawPen(context, DrawPen.STYLE_GLOW));
        pens.add(new DrawPen(context, DrawPen.STYLE_MARKER));
        pens.add(new BitmapPen(context));
        return pens;
    }

    public static List<DrawPen> getPens(Context context) {
        return createPens(context);
    }
}
