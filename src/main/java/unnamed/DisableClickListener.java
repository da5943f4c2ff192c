package unnamed;

import android.view.View;

import com.nhn.android.maps.tile.nck;

/**
 * Any click calls a(false) on the owner and ignores the clicked view.
 */
public final class DisableClickListener implements View.OnClickListener {
    final nck owner;

    public DisableClickListener(nck zoomController) {
        this.owner = zoomController;
    }

    @Override
    public final void onClick(View view) {
        this.owner.a(false);
    }
}
