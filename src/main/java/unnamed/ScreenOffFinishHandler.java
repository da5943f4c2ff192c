/*
 * Handler registered by ScreenOffCheckRunnable for the screen-off notification: any message it
 * receives finishes the activity held by that runnable.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.util.NotificationHandler;

class ScreenOffFinishHandler
    implements NotificationHandler
{

    ScreenOffFinishHandler(ScreenOffCheckRunnable screenoffcheckrunnable)
    {
        owner = screenoffcheckrunnable;
    }

    @Override
    public void handleMessage(Message message)
    {
        owner.activity.finish();
    }

    final ScreenOffCheckRunnable owner;
}
