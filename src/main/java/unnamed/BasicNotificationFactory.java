/*
 * Builds a new platform Notification from a NotificationBuilder. Timing, icon, sound, vibration,
 * lights, flag bits, defaults and the delete intent come from the builder's existing notification.
 * Title, text, info, content and full-screen intents, the large icon and the count come from the
 * builder's own fields. The result comes from getNotification, so the progress, priority, actions
 * and style the builder holds are not applied here.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.callenor.sos.compatibility.NotificationBuilder;

public final class BasicNotificationFactory implements NotificationFactory
{
    @Override
    public final Notification buildNotification(NotificationBuilder notificationBuilder)
    {
        final Context context = notificationBuilder.context;
        final Notification oldNotification = notificationBuilder.notification;
        final CharSequence title = notificationBuilder.title;
        final CharSequence text = notificationBuilder.contentText;
        final CharSequence infoText = notificationBuilder.contentInfo;
        // The builder's contentView is passed as the ticker view, while the content view itself is
        // copied from the old notification.
        final RemoteViews remoteViews = notificationBuilder.contentView;
        final int number = notificationBuilder.number;
        final PendingIntent contentIntent = notificationBuilder.contentIntent;
        final PendingIntent fullScreenIntent = notificationBuilder.fullScreenIntent;
        final Bitmap largeIcon = notificationBuilder.largeIcon;

        final Notification notification = new Notification.Builder(context)
              .setWhen(oldNotification.when)
              .setSmallIcon(oldNotification.icon, oldNotification.iconLevel)
              .setContent(oldNotification.contentView)
              .setTicker(oldNotification.tickerText, remoteViews)
              .setSound(oldNotification.sound, oldNotification.audioStreamType)
              .setVibrate(oldNotification.vibrate)
              .setLights(oldNotification.ledARGB, oldNotification.ledOnMS, oldNotification.ledOffMS)
              .setOngoing((oldNotification.flags & 2) != 0)
              .setOnlyAlertOnce((oldNotification.flags & 8) != 0)
              .setAutoCancel((oldNotification.flags & 0x10) != 0)
              .setDefaults(oldNotification.defaults)
              .setContentTitle(title)
              .setContentText(text)
              .setContentInfo(infoText)
              .setContentIntent(contentIntent)
              .setDeleteIntent(oldNotification.deleteIntent)
              .setFullScreenIntent(fullScreenIntent, (oldNotification.flags & 0x80) != 0)
              .setLargeIcon(largeIcon)
              .setNumber(number)
              .getNotification();

        return notification;

    }
}
