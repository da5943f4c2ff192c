/*
 * Notification handler that closes the message activity whenever a message arrives for it; the
 * message content is ignored.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.message.MessageActivity;
import com.callenor.sos.util.NotificationHandler;

public class MessageFinishHandler
    implements NotificationHandler
{

    public MessageFinishHandler(MessageActivity messageactivity)
    {
        activity = messageactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        activity.finish();
    }

    final MessageActivity activity;
}
