/*
 * Passes a file-transfer connection broadcast to the service registered for the sending peer: the
 * intent's peerId extra is the key for a class name in the AccessoryPreferences shared
 * preferences, and the same intent is started against that class. When no class name is stored, it
 * logs an error and starts nothing.
 */
package com.samsung.android.sdk.accessory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class IncomingFTRequestReceiver extends BroadcastReceiver {
    private String tag = IncomingFTRequestReceiver.class.getSimpleName();

    public void onReceive(Context context, Intent intent) {
        Log.d(this.tag, "Intent action is " + intent.getAction());
        if(intent.getAction().equalsIgnoreCase("com.samsung.accessory.ftconnection")) {
            // Mode 0 is Context.MODE_PRIVATE, so only this app reads these preferences.
            SharedPreferences sharedPref = context.getSharedPreferences("AccessoryPreferences", 0);
            String className = sharedPref.getString(intent.getStringExtra("peerId"), (String)null);
            if(className == null) {
                Log.e(this.tag, "Coundn\'t find the class name for peerId");
            } else {
                intent.setClassName(context, className);
                context.startService(intent);
            }
        }
    }
}
