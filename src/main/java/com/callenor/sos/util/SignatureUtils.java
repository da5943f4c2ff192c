/*
 * Package checks and timing helpers; matchesSignature ignores its argument and returns true, so
 * both signature checks always report true.
 */
package com.callenor.sos.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.callenor.sos.log.Logger;

public final class SignatureUtils {
	
    private static boolean matchesSignature(String packagename) {
        return true;
    }

    public static boolean checkKakuSignature() {
        return matchesSignature("com.callenor.home");
    }

    /**
     * Derived from nanoTime, so it gives monotonic milliseconds unaffected by wall-clock changes.
     */
    public static long getTickCount() {
        return System.nanoTime() / 1000000L;
    }

    /**
     * Returns -1 when the package is not installed, silently, or on any other exception, which is
     * logged.
     */
    public static int getVersionCode(final Context context, final String s) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(s, 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException ex2) {}
        catch (Exception ex) {
            Logger.w("exception:%s", ex);
        }
        return versionCode;
    }

    public static boolean isKakuSignatured() {
        return matchesSignature("com.callenor.sos".replaceAll("_", "."));
    }
}
