package unnamed;

import com.nhn.android.maps.tile.LongPressDetector;

/**
 * Runnable that hands the stored owner to the static LongPressDetector.onTimeout when run.
 */
public final class OwnerReleaseRunnable implements Runnable {
    final LongPressDetector owner;

    public OwnerReleaseRunnable(LongPressDetector longPressDetector) {
        this.owner = longPressDetector;
    }

    @Override
    public final void run() {
        LongPressDetector.onTimeout(this.owner);
    }
}
