/*
 * Takes a result that must be an Intent and opens the system chooser for it, titled with the share
 * chooser string; a null result does nothing.
 */
package unnamed;

import com.callenor.sos.R;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.ResultCallback;

public final class IntentChooserCallback implements ResultCallback {
    final FragmentActivity activity;

    public IntentChooserCallback(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object result) {
        Intent intent = (Intent)result;
        if(intent != null) {
            try {
                this.activity.startActivity(Intent.createChooser(intent, this.activity.getText(R.string.share_chooser_title)));
            }
            catch(Exception e) {
                Logger.e(e);
            }
        }
    }
}
