/*
 * Copies the same values as the basic factory, plus the builder's progress maximum, current value
 * and indeterminate flag. Timing, icon, sound, vibration, lights, flag bits, defaults and the
 * delete intent come from the existing notification, and the content comes from the builder's
 * fields. The notification comes from getNotification, so priority, sub-text, actions and styles
 * are not applied.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.callenor.sos.compatibility.NotificationBuilder;

public final class ProgressNotificationFactory implements NotificationFactory
{
    @Override
    public final Notification buildNotification(NotificationBuilder notificationBuilder)
    {

        final Context context = notificationBuilder.context;
        final Notification oldNotification = notificationBuilder.notification;
        final CharSequence title = notificationBuilder.title;
        final CharSequence text = notificationBuilder.contentText;
        final CharSequence infoText = notificationBuilder.contentInfo;
        // As in the other factories, contentView serves as the ticker view, and the content view
        // is copied from the old notification.
        final RemoteViews remoteViews = notificationBuilder.contentView;
        final int number = notificationBuilder.number;
        final PendingIntent contentIntent = notificationBuilder.contentIntent;
        final PendingIntent fullScreenIntent = notificationBuilder.fullScreenIntent;
        final Bitmap largeIcon = notificationBuilder.largeIcon;
        final int maxProgress = notificationBuilder.progressMax;
        final int currentProgress = notificationBuilder.progress;
        final boolean indeterminate = notificationBuilder.progressIndeterminate;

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
                .setProgress(maxProgress, currentProgress, indeterminate)
                .getNotification();

        return notification;
    }
}
