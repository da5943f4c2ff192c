/*
 * Wraps one Notification.Builder that the constructor fills from a base notification plus explicit
 * content, intent, progress, priority and sub-text values. addAction and the three style setters
 * then change that same builder, and build() produces the notification. All additions must
 * therefore happen before build is called.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.ArrayList;

@TargetApi(value=16)
final class NotificationBuilderWrapper
{
    /**
     * Assigned only in the constructor and changed in place by every other method.
     */
    private Notification.Builder builder;
    
    public NotificationBuilderWrapper(Context context, 
    		             Notification baseNotification, 
    		             CharSequence contentTitle, 
    		             CharSequence contentText, 
    		             CharSequence contentInfo,
    		             RemoteViews tickerView, 
    		             int number, 
    		             PendingIntent contentIntent, 
    		             PendingIntent fullScreenIntent, 
    		             Bitmap largeIcon, 
    		             int progressMax, 
    		             int progress, 
    		             boolean progressIndeterminate, 
    		             boolean useChronometer, 
    		             int priority, 
    		             CharSequence subText)
    {
    	// Only the fields read below are carried over from the base notification; its flag bits
    	// become the ongoing, only-alert-once, auto-cancel and full-screen high-priority settings.
    	final Notification notification = baseNotification;
		
        this.builder = new Notification.Builder(context)
	        .setWhen(notification.when)
	        .setSmallIcon(notification.icon, notification.iconLevel)
	        .setContent(notification.contentView)
	        .setTicker(notification.tickerText, tickerView)
	        .setSound(notification.sound, notification.audioStreamType)
	        .setVibrate(notification.vibrate)
	        .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
	        .setOngoing((notification.flags & 2) != 0)
	        .setOnlyAlertOnce((notification.flags & 8) != 0)
	        .setAutoCancel((notification.flags & 0x10) != 0)
	        .setDefaults(notification.defaults)
	        .setContentTitle(contentTitle)
	        .setContentText(contentText)
	        .setSubText(subText)
	        .setContentInfo(contentInfo)
	        .setContentIntent(contentIntent)
	        .setDeleteIntent(notification.deleteIntent)
	        .setFullScreenIntent(fullScreenIntent, (notification.flags & 0x80) != 0)
	        .setLargeIcon(largeIcon)
	        .setNumber(number)
	        .setUsesChronometer(useChronometer)
	        .setPriority(priority)
	        .setProgress(progressMax, progress, progressIndeterminate);
        
    }
    
    public final Notification build()
    {
        return this.builder.build();
    }
    
	public final void addAction(int icon, CharSequence title, PendingIntent intent)
    {
        this.builder.addAction(icon, title, intent);
    }
	
	public final void setPictureStyle(CharSequence bigContentTitle, boolean summaryTextSet, CharSequence summaryText, Bitmap bitmap)
    {
        // The new style attaches itself to this builder when it is constructed, so no separate
        // setStyle call is needed; the local reference is kept only to add the summary.
        final Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle(this.builder).setBigContentTitle(bigContentTitle).bigPicture(bitmap);
        // The summary is applied only when summaryTextSet is true, so callers state separately
        // whether a summary is wanted.
        if (summaryTextSet)
        {
            bigPictureStyle.setSummaryText(summaryText);
        }
    }
	
	public final void setTextStyle(CharSequence bigContentTitle, boolean summaryTextSet, CharSequence summaryText, CharSequence bigText)
    {
        final Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(this.builder).setBigContentTitle(bigContentTitle).bigText(bigText);
        if (summaryTextSet)
        {
            bigTextStyle.setSummaryText(summaryText);
        }
    }
    
	public final void setInboxStyle(CharSequence bigContentTitle, boolean summaryTextSet, CharSequence summaryText, ArrayList<CharSequence> lines)
    {
        final Notification.InboxStyle inboxStyle = new Notification.InboxStyle(this.builder).setBigContentTitle(bigContentTitle);
        if (summaryTextSet)
        {
            inboxStyle.setSummaryText(summaryText);
        }
        
        // Lines are added in list order, each cast to CharSequence.
        for (Object line : lines) {
	        CharSequence lineText = (CharSequence)line;
	        inboxStyle.addLine(lineText);
        }
        
    }
}
