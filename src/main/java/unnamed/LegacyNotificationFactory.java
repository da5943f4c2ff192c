/*
 * Completes the builder's existing Notification in place instead of creating one. With a custom
 * content view only the content intent is attached; otherwise setLatestEventInfo sets title, text
 * and intent. A positive priority sets bit 0x80, which the other factories read as
 * setFullScreenIntent's high-priority argument.
 */
package unnamed;

import android.app.Notification;

import com.callenor.sos.compatibility.NotificationBuilder;

public final class LegacyNotificationFactory implements NotificationFactory
{
    @Override
    public final Notification buildNotification(NotificationBuilder notificationBuilder)
    {
        final Notification notification = notificationBuilder.notification;

        if (notification.contentView != null)
        {
            notification.contentIntent = notificationBuilder.contentIntent;
        }
        else
        {
            notification.setLatestEventInfo(notificationBuilder.context, notificationBuilder.title, notificationBuilder.contentText, notificationBuilder.contentIntent);
        }

        if (notificationBuilder.priority > 0)
        {
            notification.flags |= 0x80;
        }

        return notification;
    }
}
