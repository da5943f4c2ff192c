/*
 * Builds a Notification through NotificationBuilderWrapper. The wrapper sets the same fields as
 * the basic factory, plus sub-text, priority, progress and the chronometer setting. Each action in
 * the builder is then added in list order, and at most one expanded style is applied, chosen by
 * the runtime class of the style object. The wrapper's build() produces the result, so actions and
 * the style must be added before that call.
 */
package unnamed;

import android.app.Notification;

import com.callenor.sos.compatibility.BigPictureStyle;
import com.callenor.sos.compatibility.BigTextStyle;
import com.callenor.sos.compatibility.InboxStyle;
import com.callenor.sos.compatibility.NotificationAction;
import com.callenor.sos.compatibility.NotificationBuilder;

public final class ExtendedNotificationFactory implements NotificationFactory
{
    @Override
    public final Notification buildNotification(final NotificationBuilder notificationBuilder)
    {
        // Arguments are positional and must follow the wrapper constructor's order; contentView
        // lands in the tickerView parameter.
        final NotificationBuilderWrapper nativeNotificationBuilder                  =
            new NotificationBuilderWrapper(
                               notificationBuilder.context,
                               notificationBuilder.notification,
                               notificationBuilder.title,
                               notificationBuilder.contentText,
                               notificationBuilder.contentInfo,
                               notificationBuilder.contentView,
                               notificationBuilder.number,
                               notificationBuilder.contentIntent,
                               notificationBuilder.fullScreenIntent,
                               notificationBuilder.largeIcon,
                               notificationBuilder.progressMax,
                               notificationBuilder.progress,
                               notificationBuilder.progressIndeterminate,
                               notificationBuilder.useChronometer,
                               notificationBuilder.priority,
                               notificationBuilder.subText);

        // Actions are added in the order of the builder's list.
        for (NotificationAction notificationAction : notificationBuilder.actions)
        {
            nativeNotificationBuilder.addAction(notificationAction.icon, notificationAction.title, notificationAction.actionIntent);
        }

        // A null style, or one that is none of the three checked classes, leaves the notification
        // without an expanded style.
        if (notificationBuilder.style != null)
        {
            if (notificationBuilder.style instanceof BigTextStyle)
            {
                final BigTextStyle bigTextStyle = (BigTextStyle) notificationBuilder.style;
                // summaryTextSet, not whether summaryText is null, decides whether the wrapper
                // applies a summary at all.
                nativeNotificationBuilder.setTextStyle(bigTextStyle.contentTitle, bigTextStyle.summaryTextSet, bigTextStyle.summaryText, bigTextStyle.bigText);
            }
            else if (notificationBuilder.style instanceof InboxStyle)
            {
                final InboxStyle inboxStyle = (InboxStyle) notificationBuilder.style;
                nativeNotificationBuilder.setInboxStyle(inboxStyle.contentTitle, inboxStyle.summaryTextSet, inboxStyle.summaryText, inboxStyle.lines);
            }
            else if (notificationBuilder.style instanceof BigPictureStyle)
            {
                final BigPictureStyle bigPictureStyle = (BigPictureStyle) notificationBuilder.style;
                nativeNotificationBuilder.setPictureStyle(bigPictureStyle.contentTitle, bigPictureStyle.summaryTextSet, bigPictureStyle.summaryText, bigPictureStyle.bigPicture);
            }
        }

        return nativeNotificationBuilder.build();

    }
}
