/*
 * Draws over the list after its items: onDrawOver asks the adapter for the group title at the
 * first child's position and paints a translucent white bar 36dp tall with that title at the top.
 */
package com.prisario.gallery.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.adapter.ImageTimelineAdapter;

/**
 * Keeps the title of the date group at the top of the list in view while its pictures scroll
 * under it.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final ImageTimelineAdapter adapter;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private final int padding;

    public StickyHeaderDecoration(Context context, ImageTimelineAdapter adapter) {
        this.adapter = adapter;
        background.setColor(0xEEFFFFFF);
        text.setColor(Color.DKGRAY);
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, context.getResources().getDisplayMetrics());
        // The padding is a quarter of the bar height, 9dp, and the text starts twice that from the
        // left edge.
        padding = height / 4;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        // A child that is being removed has no adapter position, so nothing is drawn for that
        // frame.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        String title = adapter.getGroupTitle(position);
        if (title == null) {
            return;
        }
        c.drawRect(0, 0, parent.getWidth(), height, background);
        // The baseline is set so that descenders end one padding above the bar's bottom edge.
        c.drawText(title, padding * 2, height - padding - text.descent(), text);
    }
}
