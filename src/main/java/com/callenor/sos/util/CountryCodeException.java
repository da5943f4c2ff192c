/*
 * Checked exception that carries only a message string.
 */
package com.callenor.sos.util;

/** 国コードチェック例外 */
public final class CountryCodeException extends Exception {

    public CountryCodeException(String message) {
        super(message);
    }
}
