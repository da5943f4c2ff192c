/*
 * Picks the notification factory once, when the class loads, by SDK level: 16 and up gets
 * ExtendedNotificationFactory, 14 and 15 ProgressNotificationFactory, 11 to 13
 * BasicNotificationFactory, and anything lower LegacyNotificationFactory;
 * NotificationBuilder.build reads impl.
 */
package com.callenor.sos.compatibility;

import android.os.Build;

import unnamed.NotificationFactory;
import unnamed.LegacyNotificationFactory;
import unnamed.BasicNotificationFactory;
import unnamed.ProgressNotificationFactory;
import unnamed.ExtendedNotificationFactory;

public final class NotificationCompatImpl {

  static NotificationFactory impl;
      
  static {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      impl = new ExtendedNotificationFactory();
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      impl = new ProgressNotificationFactory();
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      impl = new BasicNotificationFactory();
    } else {
      impl = new LegacyNotificationFactory();
    }
  }
}
