/*
 * Reacts to locale broadcasts by reinitializing device-format data and posting a locale-changed
 * notification. It does so only when the default locale differs from the one this receiver last
 * recorded.
 */
package com.callenor.sos.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callenor.sos.manager.HwManager;
import com.callenor.sos.util.NotificationCenter;

import java.util.Locale;

public class LocaleReceiver extends BroadcastReceiver {

    private Locale currentLocale;

    public LocaleReceiver() {
        this.currentLocale = Locale.getDefault();
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Repeated broadcasts with an unchanged locale do nothing.
        if (!this.currentLocale.equals(Locale.getDefault())) {
            this.currentLocale = Locale.getDefault();
            HwManager.getInstance().getDeviceProduct();
            HwManager.getInstance().init24HourFormat();
            NotificationCenter.getInstance().notify("LocaleReceiver.NOTIFICATION_LOCALE_CHANGED");
        }
    }
}
