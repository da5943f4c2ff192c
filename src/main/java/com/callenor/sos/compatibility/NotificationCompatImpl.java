package com.callenor.sos.compatibility;

import android.os.Build;

import unnamed.NotificationBuilderImpl;
import unnamed.NotificationBuilderImplBase;
import unnamed.NotificationBuilderImplHoneycomb;
import unnamed.NotificationBuilderImplIceCreamSandwich;
import unnamed.NotificationBuilderImplJellybean;

public final class NotificationCompatImpl {

  /**
   * The builder is chosen once when the class is loaded, based on SDK_INT, newest level first.
   */
  static NotificationBuilderImpl impl;
      
  static {
    // These checks must keep their descending order so each device gets the most capable builder.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      impl = new NotificationBuilderImplJellybean();
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      impl = new NotificationBuilderImplIceCreamSandwich();
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      impl = new NotificationBuilderImplHoneycomb();
    } else {
      impl = new NotificationBuilderImplBase();
    }
  }
}
