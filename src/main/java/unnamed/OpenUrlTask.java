/*
 * Opens the stored URL in whatever app handles a VIEW intent, started from the held activity; when
 * no app can handle it, the error is logged and nothing else happens.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.callenor.sos.activity.control.LinkifyControlActivity;
import com.callenor.sos.log.Logger;

public final class OpenUrlTask implements Runnable {

    final LinkifyControlActivity activity;
    final String url;

    public OpenUrlTask(LinkifyControlActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            activity.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.e(e);
        }
    }
}
