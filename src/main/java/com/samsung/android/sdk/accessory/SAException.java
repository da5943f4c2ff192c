package com.samsung.android.sdk.accessory;

/**
 * Checked exception carrying an integer error code; the no-argument constructor leaves the code at
 * 0.
 */
public class SAException extends Exception {

    private int errorCode;

    public SAException() {
        super();
    }

    public SAException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * Returns the error code of this exception.
     *
     * @return the error code
     */
    public int getErrorCode() {
        return errorCode;
    }
}
