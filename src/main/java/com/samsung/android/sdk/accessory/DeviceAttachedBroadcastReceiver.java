/*
 * Passes accessory attach and detach broadcasts on to app services: for either action it retargets
 * the received intent to each IntentService class name that SAConfigUtil reports for the context
 * and starts it. The attach action is matched ignoring case, the detach action exactly, and any
 * other action starts nothing. Both branches do the same work and differ only in their log text.
 */
package com.samsung.android.sdk.accessory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class DeviceAttachedBroadcastReceiver extends BroadcastReceiver {
    private String tag = DeviceAttachedBroadcastReceiver.class.getSimpleName();

    public void onReceive(Context context, Intent intent) {
        Log.d(tag, "Intent action is " + intent.getAction());
        // The class list is read before the action is checked, even when the action is then
        // ignored; an empty list starts no service.
        List<String> consumerIntentServiceClasses = SAConfigUtil.getDefultInstance(context).getIntentServiceClassNames();
        Iterator iterator;
        String className;
        if(intent.getAction().equalsIgnoreCase("android.accessory.device.action.ATTACHED")) {
            iterator = consumerIntentServiceClasses.iterator();
            while(iterator.hasNext()) {
                className = (String)iterator.next();
                Log.d(tag, "Consumer IntentService class: " + className);
                // The same Intent object is reused, with only its component replaced on each pass,
                // so every service receives the original action and extras.
                intent.setClassName(context, className);
                context.startService(intent);
            }
        } else if(intent.getAction().equals("android.accessory.device.action.DETACHED")) {
            iterator = consumerIntentServiceClasses.iterator();
            while(iterator.hasNext()) {
                className = (String)iterator.next();
                Log.d(tag, "IntentService class: " + className);
                intent.setClassName(context, className);
                context.startService(intent);
            }
        }
    }
}
