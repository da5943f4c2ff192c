/*
 * Contract for objects that turn a parsed request and the incoming Intent into the Intent to
 * launch.
 */
package com.callenor.sos.model.ModelThrow;

import android.content.Context;
import android.content.Intent;

public interface IntentProvider {
	public Intent createIntent(Context context, Intent original);
}
