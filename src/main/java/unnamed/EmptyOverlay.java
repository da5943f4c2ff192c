/*
 * Map platform layer that contributes nothing: it draws nothing, supplies no touch controller, and
 * returns a fixed 1 from handleTouch.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.nhn.android.maps.TouchController;
import com.nhn.android.maps.tile.MapPlatform;

/**
 * Overlay with no drawing and no touch controller: drawOverlay returns false and createTileLayer
 * returns null.
 */
public final class EmptyOverlay extends MapPlatform {
    /**
     * The byte argument is ignored and only selects this public constructor over the private one.
     */
    public EmptyOverlay(byte i) {
        this();
    }

    private EmptyOverlay() {
        super();
    }

    @Override
    public final int handleTouch(MotionEvent motionEvent) {
        // Returns 1 for every event, whatever its action or position.
        return 1;
    }

    @Override
    public final TouchController createTileLayer(Context context, Rect rect) {
        return null;
    }

    @Override
    public final boolean drawOverlay(Canvas canvas) {
        return false;
    }
}
