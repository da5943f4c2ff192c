package unnamed;

import com.nhn.android.overlay.tdstuuboib;
import com.nhn.android.maps.tile.clxonuoujn;

public final class PendingClearRunnable implements Runnable {
    final clxonuoujn owner;

    public PendingClearRunnable(clxonuoujn balloonPresenter) {
        this.owner = balloonPresenter;
    }

    /**
     * Clears the pending flag only when it is set, then calls c() on tat(...) if that is non-null.
     */
    @Override
    public final void run() {
        if(tdstuuboib.tny(this.owner.a)) {
            tdstuuboib.gga(this.owner.a, false);
            if(tdstuuboib.tat(this.owner.a) == null) {
                return;
            }

            tdstuuboib.tat(this.owner.a).c();
        }

        return;
    }
}
