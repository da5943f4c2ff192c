/*
 * Lists the network states the connectivity tracker stores, starting from UNDEFIND.
 */
package com.callenor.sos.receiver;

public enum NetworkType {
    UNDEFIND, WIFI, MOBILE, NONE;
}
