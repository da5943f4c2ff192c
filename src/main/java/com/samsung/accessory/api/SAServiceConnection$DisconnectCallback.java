package com.samsung.accessory.api;

/**
 * onDisconnected follows a requested disconnect, and onConnectionClosed follows a connection loss.
 */
public interface SAServiceConnection$DisconnectCallback {

    public abstract int onDisconnected();

    public abstract int onConnectionClosed();
}
