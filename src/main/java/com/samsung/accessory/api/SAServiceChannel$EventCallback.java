package com.samsung.accessory.api;

/**
 * Callback interface to register for data, error and send timeout events
 * 
 */
public interface SAServiceChannel$EventCallback {

    /**
     * Callback method called on error.
     * 
     * @param error
     * @param code
     */
    public abstract int onError(String error, int code);

    /**
     * Callback method called on data received from the peer.
     * 
     * @param data
     */
    public abstract int onDataReceived(byte[] data);

    /**
     * Callback method called on a send timeout event.
     * 
     * @param timeout
     */
    public abstract void onSendTimeout(boolean timeout);
}
