/*
 * Holds one EventTracker created at class load; every getInstance call returns that same object.
 */
package unnamed;

import com.callenor.sos.util.EventTracker;

public final class SharedInstanceHolder {

    private static final EventTracker instance = new EventTracker((byte) 0);

    public static EventTracker getInstance() {
        return instance;
    }
}
