package com.prisario.photoeditor.filter.tool;

import android.content.Context;
import android.graphics.ColorMatrix;

import com.prisario.photoeditor.filter.gpu.FilterFactory;

/**
 * Filters of the old editor's filter screen, which lists the same filter types as the puzzle.
 */
public class FilterTools {

    public static ColorMatrix createFilter(int position, Context context) {
        return FilterFactory.createFilter(position, context);
    }
}
