/*
 * Button handler for the install dialog: the positive button opens the store page for the map app,
 * and every other button does nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.maps.tile.NaverLogoOverlay;

final class MarketDialogListener implements DialogInterface.OnClickListener {
    final NaverLogoOverlay mapView;

    private MarketDialogListener(NaverLogoOverlay naverLogoOverlay) {
        this.mapView = naverLogoOverlay;
    }

    /**
     * The byte argument is ignored and only selects this package-private constructor.
     */
    MarketDialogListener(NaverLogoOverlay naverLogoOverlay, byte b) {
        this(naverLogoOverlay);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // -1 is DialogInterface.BUTTON_POSITIVE.
            case -1:
                Intent mapApp = new Intent("android.intent.action.VIEW", Uri.parse(String.format("market://details?id=%s", "com.nhn.android.nmap")));
                try {
                    // A launch failure is printed and the method returns normally.
                    NaverLogoOverlay.getContext(this.mapView).startActivity(mapApp);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
