package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.nhn.android.maps.bbqzplvtdp;
import com.nhn.android.maps.tile.kly;

/**
 * Overlay with no drawing and no touch controller: a(Canvas) returns false and a(Context, Rect)
 * returns null.
 */
public final class EmptyOverlay extends kly {
    /**
     * The byte argument is ignored and only selects this public constructor.
     */
    public EmptyOverlay(byte i) {
        this();
    }

    private EmptyOverlay() {
        super();
    }

    @Override
    public final int a(MotionEvent motionEvent) {
        // Every motion event gets the constant result 1.
        return 1;
    }

    @Override
    public final bbqzplvtdp a(Context context, Rect rect) {
        return null;
    }

    @Override
    public final boolean a(Canvas canvas) {
        return false;
    }
}
