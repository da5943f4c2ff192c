/*
 * Reasons a theme was not applied, each paired with a fixed integer code.
 */
package com.callenor.sos.model.theme;

public enum PurchaseStatus {
    NOT_PAID(0),
    UPDATE_AVAILABLE(1);

    private int code;

    PurchaseStatus(int code) {
        this.code = code;
    }

}
