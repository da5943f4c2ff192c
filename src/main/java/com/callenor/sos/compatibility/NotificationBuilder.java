/*
 * Mutable builder that collects notification settings until build, which hands the whole builder
 * to the version-specific factory chosen in NotificationCompatImpl. Some setters write straight
 * into the wrapped Notification (when, flags, icon, contentView, tickerText), while the rest are
 * kept in public builder fields. A Style attached through setStyle, or through the style's own
 * setBuilder, ends up pointing at this builder while the builder points back at it.
 */
package com.callenor.sos.compatibility;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.ArrayList;

public final class NotificationBuilder {

  public Bitmap largeIcon;
  public CharSequence contentText;
  public PendingIntent contentIntent;
  public CharSequence contentInfo;
  public PendingIntent fullScreenIntent;
  public CharSequence title;
  public int priority;
  public int progress;
  public CharSequence subText;
  public int number;
  public int progressMax;
  public boolean progressIndeterminate;
  public boolean useChronometer;
  public Style style;

  /**
   * Starts empty; no method in this class adds to it.
   */
  public ArrayList<NotificationAction> actions = new ArrayList<NotificationAction>();

  /**
   * Wrapped Notification whose when, flags, icon, contentView and tickerText are written by the
   * setters below.
   */
  public Notification notification = new Notification();
  public boolean ongoing;
  public Context context;
  public RemoteViews contentView;
  public boolean autoCancel;

  public NotificationBuilder(final Context context) {

    this.context = context;
    
    // Set defaults to match the defaults of a Notification
    notification.when = System.currentTimeMillis();
    notification.audioStreamType = Notification.STREAM_DEFAULT;
    // Priority is held in the builder field, not in the Notification.
    priority = Notification.PRIORITY_DEFAULT;
  }
  
  public final NotificationBuilder setWhen(final long when) {
    notification.when = when;
    return this;
  }

  public final NotificationBuilder setAutoCancel() {
    // ORs the flag in, so any flags already set are kept.
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    return this;
  }

  public final NotificationBuilder setSmallIcon(int icon) {
    notification.icon = icon;
    return this;
  }

  public final NotificationBuilder setLargeIcon(Bitmap icon) {
    largeIcon = icon;
    return this;
  }

  public final NotificationBuilder setContent(RemoteViews views) {
    notification.contentView = views;
    return this;
  }

  public final NotificationBuilder setStyle(Style style) {

    // The identity check ends the mutual calls: setStyle(s) calls s.setBuilder(this), which calls
    // back setStyle(s), and that second call does nothing because this.style is already s.
    if (this.style != style) {
      this.style = style;
      // Passing null clears the field and makes no call on any style.
      if (this.style != null) {        
        this.style.setBuilder(this);
      }
    }
    
    return this;
  }

  public final NotificationBuilder setContentIntent(final PendingIntent intent) {
    this.contentIntent = intent;
    return this;
  }

  public final NotificationBuilder setTicker(CharSequence tickerText) {
    notification.tickerText = tickerText;
    return this;
  }

  public final NotificationBuilder setContentInfo(CharSequence info) {
    this.contentInfo = info;
    return this;
  }

  public final NotificationBuilder setProgress(int progress) {
    this.progress = progress;
    return this;
  }

  public final NotificationBuilder setSubText(CharSequence subText) {
    this.subText = subText;
    return this;
  }

  @Deprecated
  public final Notification build() {
    // Delegates to the factory that was picked once, at class load, by SDK level.
    return NotificationCompatImpl.impl.buildNotification(this);
  }
}
