/*
 * Runnable that clears the shared cache and, if the message activity is still open, registers a
 * handler so that the screen-off notification closes it.
 */
package unnamed;

import com.callenor.sos.activity.message.MessageActivity;
import com.callenor.sos.util.CacheManager;

public class ScreenOffCheckRunnable
    implements Runnable
{

    public ScreenOffCheckRunnable(MessageActivity messageactivity)
    {
        activity = messageactivity;
    }

    @Override
    public void run()
    {
        // The cache is cleared even when the activity has already finished.
        CacheManager.getInstance().clear();
        if (activity.finished)
        {
            return;
        } else
        {
            activity.notification.register("ScreenReceiver.NOTIFICATION_SCREEN_OFF", new ScreenOffFinishHandler(this));
            return;
        }
    }

    final MessageActivity activity;
}
