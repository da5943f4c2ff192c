/*
 * Plain holder for one notification action: icon id, title and pending intent.
 */
package com.callenor.sos.compatibility;

import android.app.PendingIntent;

public final class NotificationAction {

  public int icon;
  public CharSequence title;
  public PendingIntent actionIntent;
}
