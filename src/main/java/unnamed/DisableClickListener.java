package unnamed;

import android.view.View;

import com.nhn.android.maps.tile.ZoomController;

/**
 * Any click calls zoomStep(false) on the owner and ignores the clicked view.
 */
public final class DisableClickListener implements View.OnClickListener {
    final ZoomController owner;

    public DisableClickListener(ZoomController zoomController) {
        this.owner = zoomController;
    }

    @Override
    public final void onClick(View view) {
        this.owner.zoomStep(false);
    }
}
