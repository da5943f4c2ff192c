/*
 * Routes two-finger gestures: scale changes go to the TouchController's listener during a
 * multi-touch gesture, and everything else goes to the default two-finger handling.
 */
package unnamed;

import com.nhn.android.maps.DefaultTwoFingerGestureListener;
import com.nhn.android.maps.TouchController;
import com.nhn.android.maps.TwoFingerGestureDetector;

public final class GestureDelegate extends DefaultTwoFingerGestureListener {
    final TouchController owner;

    private GestureDelegate(TouchController touchController) {
        super();
        this.owner = touchController;
    }

    /**
     * The byte argument is ignored and only selects this constructor.
     */
    public GestureDelegate(TouchController touchController, byte i) {
        this(touchController);
    }


    @Override
    public final boolean onGesture(TwoFingerGestureDetector gestureEvent) {
        boolean result = false;
        // Both a listener and active multi-touch are required; if either is missing, the
        // superclass decides the result.
        if(TouchController.getListener(this.owner) != null && TouchController.isMultiTouch(this.owner)) {
            result = TouchController.getListener(this.owner).onScale(gestureEvent.getScale());
        } else {
            result = super.onGesture(gestureEvent);
        }
        return result;
    }
}
