/*
 * A ListView that feeds every touch event to a GestureDetector before handling it as usual, and
 * routes long clicks to a listener built around the list. The static helpers pass point-to-row
 * lookups and the row count through to the list.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

import unnamed.DraggableListGestureListener;
import unnamed.DraggableListLongClickListener;

/**
 * A list whose rows can be dragged (DragHelper floats the row); long presses are consumed so
 * that they open no context menu.
 */
public class DraggableListView extends ListView {

    private final GestureDetector gestureDetector;

    public DraggableListView(Context context) {
        this(context, null);
    }

    public DraggableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The detector and the long-click listener both get this list, so they can ask it for
        // positions and counts through the static helpers.
        gestureDetector = new GestureDetector(context, new DraggableListGestureListener(this));
        setOnItemLongClickListener(new DraggableListLongClickListener(this));
    }

    public static int pointToPosition(DraggableListView list, int x, int y) {
        return list.pointToPosition(x, y);
    }

    public static int getCount(DraggableListView list) {
        return list.getCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored, so the list still scrolls and clicks even when a
        // gesture was detected.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
