package unnamed;

import com.nhn.android.maps.tile.yywndjhtil;

/**
 * Runnable that hands the stored owner to the static yywndjhtil.a when run.
 */
public final class OwnerReleaseRunnable implements Runnable {
    final yywndjhtil owner;

    public OwnerReleaseRunnable(yywndjhtil longPressDetector) {
        this.owner = longPressDetector;
    }

    @Override
    public final void run() {
        yywndjhtil.a(this.owner);
    }
}
