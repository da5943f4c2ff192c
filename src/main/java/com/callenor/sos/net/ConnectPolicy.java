/*
 * Plain constants for a connection rule; nothing here checks the network.
 */
package com.callenor.sos.net;

/**
 * When a connection may be opened: never, always, or on Wi-Fi only.
 */
public enum ConnectPolicy {
    NEVER,
    ALWAYS,
    WIFI
}
