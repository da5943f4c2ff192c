/*
 * Asks the push service to check this package's service status by starting it with an intent that
 * names the package; FLAG_INCLUDE_STOPPED_PACKAGES lets the intent reach stopped packages too.
 */
package com.callenor.sos.aom;

import android.content.Context;
import android.content.Intent;

import com.callenor.sos.log.Logger;

public final class AOMStatusChecker {
	public static void requestServiceStatus(Context context) {
		Intent intent = new Intent("com.skt.aom.intent.send.CHECK_STATUS_OF_SERVICE");
		intent.putExtra("package",context.getPackageName());
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		Logger.d(intent.toString());
		context.startService(intent);
	}
}
