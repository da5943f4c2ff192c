/*
 * Receives broadcasts and takes no action on any intent it is given.
 */
package com.callenor.sos.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ThemeInstallationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
