/*
 * Click listener that opens a map URL from a NaverLogoOverlay, or offers an install dialog when no
 * app can handle it. The dialog's buttons are handled by a MarketDialogListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nhn.android.maps.tile.NaverLogoOverlay;

/**
 * Opens the URL from NaverLogoOverlay.getNavermapUrl in a browsable activity, or shows an install
 * dialog when no activity can handle it.
 */
public final class MapAppLinkListener implements View.OnClickListener {
    final NaverLogoOverlay mapView;

    public MapAppLinkListener(NaverLogoOverlay naverLogoOverlay) {
        this.mapView = naverLogoOverlay;
    }

    @Override
    public final void onClick(View view) {
        // The URI comes from NaverLogoOverlay.getNavermapUrl for this overlay.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(NaverLogoOverlay.getNavermapUrl(this.mapView)));
        intent.addCategory("android.intent.category.BROWSABLE");
        // NEW_TASK lets startActivity run from a context that may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An empty result means no installed activity matches the intent, so the dialog is shown
        // instead of launching it.
        if(NaverLogoOverlay.getContext(this.mapView).getPackageManager().queryIntentActivities(intent, 0x10000).isEmpty()) {
            NaverLogoOverlay naverLogoOverlay = this.mapView;
            AlertDialog.Builder builder = new AlertDialog.Builder(NaverLogoOverlay.getContext(this.mapView));
            // One listener serves both buttons; only the positive button takes any action.
            MarketDialogListener listener = new MarketDialogListener(naverLogoOverlay, (byte) 0);
            builder.setTitle(((CharSequence) null));
            builder.setIcon(17301543);
            // setCancelable is called twice; the final call wins, so the dialog can be cancelled.
            builder.setMessage("\ub124\uc774\ubc84 \uc9c0\ub3c4\uc571\uc774 \uc124\uce58\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.").setCancelable(false).setPositiveButton("\uc9c0\ub3c4\uc571 \uc124\uce58", listener).setNegativeButton("\ub2eb\uae30", listener).setCancelable(true);
            try {
                // Failures to show the dialog are printed and not rethrown, so the click never
                // crashes the caller.
                builder.show();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                // Launch failures are printed and swallowed in the same way.
                NaverLogoOverlay.getContext(this.mapView).startActivity(intent);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
