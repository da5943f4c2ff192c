/*
 * Callback through which ThemeApplier reports why it declined to apply a theme.
 */
package com.callenor.sos.model.theme;

public interface PurchaseListener {
    public void onStatusChanged(PurchaseStatus status);
}
