/*
 * Watches touches before the RecyclerView gets them. onInterceptTouchEvent records where a gesture
 * starts and claims it once the finger has moved far enough sideways, after which onTouchEvent
 * maps each move to the cell under the finger and reports cells as they change. setup supplies
 * both the list and the listener; with no listener, or with sliding disabled, touches pass
 * straight through.
 */
package com.prisario.gallery.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a finger slide across the cells of a list to select them in one move. While the listener
 * allows it, a mostly sideways move is taken from the list and each cell the finger crosses is
 * reported once per gesture.
 */
public class SlidingSelectLayout extends FrameLayout {

    /**
     * Decides whether sliding selects, and hears each cell crossed.
     */
    public interface SlideListener {
        boolean isSlideSelectEnabled();

        void onSlideOver(int adapterPosition);
    }

    private RecyclerView recyclerView;
    private SlideListener listener;
    private float downX;
    private float downY;
    private boolean sliding;
    private int lastPosition = RecyclerView.NO_POSITION;

    public SlidingSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(RecyclerView recyclerView, SlideListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (listener == null || !listener.isSlideSelectEnabled()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            sliding = false;
            // Reset for each gesture, so the first cell of a new gesture is reported even if it
            // was the last cell of the one before.
            lastPosition = RecyclerView.NO_POSITION;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !sliding) {
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);
            // Needs more than 24 pixels of sideways travel and more sideways than vertical travel:
            // dx 30, dy 10 slides, while dx 30, dy 40 stays with the list as a scroll.
            sliding = dx > 24 && dx > dy;
            if (sliding) {
                // The cell under the first touch is reported first, so the starting cell is
                // included in the selection.
                slideOver(downX, downY);
            }
        }
        return sliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!sliding) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            slideOver(ev.getX(), ev.getY());
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            sliding = false;
        }
        return true;
    }

    private void slideOver(float x, float y) {
        // findChildViewUnder works in the list's own coordinates, so the list's offset inside this
        // frame is subtracted.
        View child = recyclerView.findChildViewUnder(x - recyclerView.getLeft(), y - recyclerView.getTop());
        if (child == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(child);
        // Only a change of cell is reported, so moving within one cell gives one callback, while
        // leaving a cell and coming back reports it again.
        if (position != RecyclerView.NO_POSITION && position != lastPosition) {
            lastPosition = position;
            listener.onSlideOver(position);
        }
    }
}
