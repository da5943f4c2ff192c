/*
 * Stand-in for GCMRegistrar of the Google Cloud Messaging client library (served by no registry),
 * written from its caller (manager/GCMManager). The push server cannot be had: register() makes a
 * registration id on this machine and hands it, as the real flow does, through a REGISTRATION intent
 * to the app's GCMBaseIntentService subclass (<package>.GCMIntentService), whose onRegistered gets
 * it; unregister() hands the id back the same way (onUnregistered). The id is kept in the
 * "com.google.android.gcm" preferences.
 */
package com.google.android.gcm;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;

public final class GCMRegistrar {
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String PREFERENCES = "com.google.android.gcm";
    static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    public static void register(Context context, String... senderIds) {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        String registrationId = UUID.randomUUID().toString().replace("-", "");
        context.startService(serviceIntent(context).putExtra(EXTRA_REGISTRATION_ID, registrationId));
    }

    public static void unregister(Context context) {
        context.startService(serviceIntent(context).putExtra(EXTRA_UNREGISTERED, context.getPackageName()));
    }

    public static boolean isRegistered(Context context) {
        return getRegistrationId(context).length() > 0;
    }

    /**
     * The stored id is returned as it is; the real registrar gives an empty id once the app's
     * version code differs from the one saved with it.
     */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
    }

    static void setRegistrationId(Context context, String registrationId) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(PROPERTY_REG_ID, registrationId).commit();
    }

    private static Intent serviceIntent(Context context) {
        return new Intent(ACTION_REGISTRATION).setClassName(context, context.getPackageName() + ".GCMIntentService");
    }
}
