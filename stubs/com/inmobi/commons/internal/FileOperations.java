/*
 * Plain stand-in for FileOperations of the InMobi commons SDK (an ad service's library, not served),
 * written from its caller (unnamed/GoalProcessor): writes a flag to a preferences file.
 */
package com.inmobi.commons.internal;

import android.content.Context;

public final class FileOperations {
    private FileOperations() {
    }

    public static void setPreferences(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
