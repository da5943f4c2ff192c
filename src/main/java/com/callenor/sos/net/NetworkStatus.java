/*
 * Each constant carries a fixed lowercase text in the package-visible field message.
 */
package com.callenor.sos.net;

/**
 * Why a pending request ended without a response; the message is what RequestFuture logs.
 */
public enum NetworkStatus {
    DISCONNECTED("disconnected"),
    FAILD_TO_WRITE("failed to write"),
    HEADER_TIMEOUT("header timeout"),
    CANCELED("canceled"),
    DECODE_FAILURE("decode failure"),
    UNKNOWN_EXCEPTION("unknown exception");

    /**
     * Set once per constant and read only inside this package.
     */
    final String message;

    NetworkStatus(String message) {
        this.message = message;
    }
}
