/*
 * Implementations turn a NotificationBuilder into a platform Notification.
 */
package unnamed;

import android.app.Notification;

import com.callenor.sos.compatibility.NotificationBuilder;

public interface NotificationFactory
{
    Notification buildNotification(NotificationBuilder notificationBuilder);
}
