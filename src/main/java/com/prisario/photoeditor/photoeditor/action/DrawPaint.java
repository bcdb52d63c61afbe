/*
 * Paint for doodle strokes: antialiased round-ended lines.
 */
package com.prisario.photoeditor.photoeditor.action;

import android.graphics.Paint;

/**
 * Sets up a stroke-only paint with round joins and caps, so doodle corners and line ends come out
 * smooth; colour and width keep Paint's defaults.
 */
public class DrawPaint extends Paint {
    public DrawPaint() {
        // Dithering is added on top of antialiasing to soften colour banding.
        super(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        setStyle(Paint.Style.STROKE);
        setStrokeJoin(Paint.Join.ROUND);
        setStrokeCap(Paint.Cap.ROUND);
    }
}
