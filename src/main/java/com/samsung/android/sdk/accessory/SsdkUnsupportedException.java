package com.samsung.android.sdk.accessory;

/**
 * This exception is thrown when the Accessory SDK is not supported in that
 * particular environment.
 */
public class SsdkUnsupportedException extends Exception {

    /**
     * The vendor of the device installed with the application is not supported.
     */
    public static final int VENDOR_NOT_SUPPORTED = 0;

    /**
     * The device installed with the application is not supported.
     */
    public static final int DEVICE_NOT_SUPPORTED = 1;

    /**
     * Holds one of VENDOR_NOT_SUPPORTED or DEVICE_NOT_SUPPORTED, but the constructor accepts any
     * int without checking it.
     */
    private final int reason;

    public SsdkUnsupportedException(String msg, int reason) {
        super(msg);
        this.reason = reason;
    }
}
