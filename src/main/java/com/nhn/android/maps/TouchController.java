package com.nhn.android.maps;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.nhn.android.maps.tile.MapPlatform;

import unnamed.TouchGestureListener;

/**
 * Feeds touch events to a GestureDetector2 bounded by boundaryRect. The static accessors expose
 * the listener and the multitouch flag to the gesture listener.
 */
public final class TouchController {
    private TouchListener listener;

    private GestureDetector2 gestureDetector;

    private boolean multiTouch;

    public TouchController(Context context, Rect boundaryRect) {
        this.listener = null;
        this.gestureDetector = null;
        this.multiTouch = false;
        TouchGestureListener gestureListener = new TouchGestureListener(this, (byte) 0);
        this.gestureDetector = new GestureDetector2(context, gestureListener, boundaryRect);
    }

    public static TouchListener getListener(TouchController controller) {
        return controller.listener;
    }

    public static boolean isMultiTouch(TouchController controller) {
        return controller.multiTouch;
    }

    public final void setListener(TouchListener changeListener) {
        this.listener = changeListener;
    }

    public final boolean onTouchEvent(MotionEvent event) {
        MapPlatform platform = MapPlatform.create();
        // Updated on every event before the detector sees it, so gesture callbacks read the
        // pointer state of the current event. More than one pointer counts as multitouch.
        int count = platform.handleTouch(event);
        this.multiTouch = count > 1;

        boolean ret = false;
        if (this.gestureDetector != null) {
            ret = this.gestureDetector.onTouchEvent(event);
        }

        return ret;
    }
}
