package com.prisario.camera.model.ui.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.prisario.camera.model.ui.TakenButton;

/**
 * The camera's mode strip (photo, video): a row of items of which the current one sits in the
 * middle of the parent. A tap on an item or a horizontal fling selects and the listener is told
 * with fromUser true; an item set in code also sets the take button's mode (item 1 is video).
 */
public class AutoCenterLayout extends LinearLayout {

    private OnCenterIndexChangedListener listener;
    private TakenButton takenButton;
    private int currentItem;
    private final GestureDetector gestureDetector;
    private boolean flung;

    public AutoCenterLayout(Context context) {
        this(context, null);
    }

    public AutoCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    flung = true;
                    select(currentItem + (velocityX < 0 ? 1 : -1), true);
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnCenterIndexChangedListener(OnCenterIndexChangedListener listener) {
        this.listener = listener;
    }

    public void setTakenButton(TakenButton takenButton) {
        this.takenButton = takenButton;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects the item without telling it as a user choice. */
    public void setCurrentItem(int index) {
        select(index, false);
    }

    /** Centres the current item again, e.g. once the items have been laid out. */
    public void update() {
        View child = getChildAt(currentItem);
        View parent = (View) getParent();
        if (child == null || parent == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == currentItem);
        }
        float childCenter = getLeft() + child.getLeft() + child.getWidth() / 2f;
        animate().translationX(parent.getWidth() / 2f - childCenter).setDuration(200).start();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(indexOfChild(v), true);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            flung = false;
        }
        gestureDetector.onTouchEvent(ev);
        return flung;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void select(int index, boolean fromUser) {
        int count = Math.max(1, getChildCount());
        index = Math.max(0, Math.min(count - 1, index));
        boolean changed = index != currentItem;
        currentItem = index;
        // A set item is a mode already in force, so the take button follows it; a user's pick
        // goes to the listener, which may still turn it down (no record permission).
        if (!fromUser && takenButton != null) {
            takenButton.setRecordModel(index == 1);
        }
        update();
        if (changed && listener != null) {
            listener.onCenterIndexChanged(index, fromUser);
        }
    }
}
