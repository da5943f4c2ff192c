package com.callenor.sos.util;

/**
 * Callback of a dialog: onConfirm when its positive button is pressed, onViewCreated once its
 * view is built.
 */
public interface DialogCallback {
    void onConfirm();

    default void onViewCreated() {
    }
}
