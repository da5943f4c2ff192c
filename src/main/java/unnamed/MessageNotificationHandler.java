/*
 * Notification handler tied to the message activity; its handleMessage takes no action for any
 * message.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.message.MessageActivity;
import com.callenor.sos.util.NotificationHandler;

public class MessageNotificationHandler
    implements NotificationHandler
{

    public MessageNotificationHandler(MessageActivity messageactivity)
    {
        activity = messageactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
    }

    final MessageActivity activity;
}
