package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * These are Samsung Device specific functions which can be accessed without an
 * instance of an SA object.
 */
public class SsdkVendorCheck {

    private static String TAG = "SsdkVendorCheck";

    /**
     * Build values are read once, when the class initializes, and are not refreshed afterwards.
     */
    private static String brand = Build.BRAND;

    private static String manufacturer = Build.MANUFACTURER;

    private static String samsungPackageName = "com.samsung.accessory";

    private SsdkVendorCheck() {

    }

    /**
     * Determines whether Samsung Accessory Service is installed or not.
     *
     * @param context context of the application
     * @return {@code true} if the Samsung Accessory Service is installed;
     *         {@code false} if not installed.
     */
    public static boolean isDeviceSupported(Context context) {
        boolean isPresent = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flag 0 asks for basic package info only; a missing package surfaces as
            // NameNotFoundException, not null.
            packageManager.getPackageInfo(samsungPackageName, 0);
            isPresent = true;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is the normal "not installed" result, yet its stack trace is still
            // printed.
            e.printStackTrace();
        }
        return isPresent;
    }

    /**
     * Determines whether the device is a Samsung device or not.
     *
     * @return {@code true} if the device is a Samsung device; {@code false} if
     *         not.
     */
    public static boolean isSamsungDevice() {
        // Both values must be non-null, so a null manufacturer yields false even when the brand
        // matches.
        if (brand != null && manufacturer != null) {
            if (brand.compareToIgnoreCase("Samsung") == 0) {
                return true;
            }
            if (manufacturer.compareToIgnoreCase("Samsung") == 0) {
                return true;
            }
        }
        return false;
    }
}
