/*
 * Wraps the toast in a Runnable so it can be posted; Toast.makeText needs a thread with a looper,
 * so it is meant to be posted to the main thread.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.callenor.sos.R;

/**
 * Tells the user, with a short toast, that the network is unavailable.
 */
public final class ShowToastTask2 implements Runnable {
    private final Context context;

    public ShowToastTask2(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, R.string.error_message_for_network_is_unavailable, Toast.LENGTH_SHORT).show();
    }
}
