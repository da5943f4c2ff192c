package unnamed;

import com.nhn.android.overlay.TouchListener;
import com.nhn.android.maps.tile.BalloonPresenter;

public final class PendingClearRunnable implements Runnable {
    final BalloonPresenter owner;

    public PendingClearRunnable(BalloonPresenter balloonPresenter) {
        this.owner = balloonPresenter;
    }

    /**
     * Clears the pending flag only when it is set, then shows the pending list popup if there is one.
     */
    @Override
    public final void run() {
        if(TouchListener.isPending(this.owner.mapView)) {
            TouchListener.setPending(this.owner.mapView, false);
            if(TouchListener.getPendingTask(this.owner.mapView) == null) {
                return;
            }

            TouchListener.getPendingTask(this.owner.mapView).show();
        }

        return;
    }
}
