/*
 * Runs each touch event through MapPlatform.handleTouch first and records whether it reports more
 * than one pointer. It then passes the event to the two-finger detector and returns the detector's
 * result.
 */
package com.nhn.android.maps;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.nhn.android.maps.tile.MapPlatform;

import unnamed.GestureDelegate;

/**
 * Feeds touch events to a TwoFingerGestureDetector bounded by boundaryRect. The static accessors expose
 * the listener and the multitouch flag to the gesture listener.
 */
public final class TouchController {
    private ScaleListener listener;

    private TwoFingerGestureDetector gestureDetector;

    private boolean multiTouch;

    public TouchController(Context context, Rect boundaryRect) {
        this.listener = null;
        this.gestureDetector = null;
        this.multiTouch = false;
        // The delegate receives this controller so it can reach the listener and the flag through
        // the static accessors.
        GestureDelegate gestureListener = new GestureDelegate(this, (byte) 0);
        this.gestureDetector = new TwoFingerGestureDetector(context, gestureListener, boundaryRect);
    }

    public static ScaleListener getListener(TouchController controller) {
        return controller.listener;
    }

    public static boolean isMultiTouch(TouchController controller) {
        return controller.multiTouch;
    }

    public final void setListener(ScaleListener changeListener) {
        this.listener = changeListener;
    }

    public final boolean onTouchEvent(MotionEvent event) {
        MapPlatform platform = MapPlatform.create();
        int count = platform.handleTouch(event);
        // The flag is updated before the detector runs, so detector callbacks see the pointer
        // count of the current event.
        this.multiTouch = count > 1;

        boolean ret = false;
        if (this.gestureDetector != null) {
            ret = this.gestureDetector.onTouchEvent(event);
        }

        return ret;
    }
}
