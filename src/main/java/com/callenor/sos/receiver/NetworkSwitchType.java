/*
 * Names the kind of network transition. Only the two transitions between WIFI and mobile count as
 * crossing networks.
 */
package com.callenor.sos.receiver;

public enum  NetworkSwitchType {
        UNDEFIND, MOBILE2MOBILE, MOBILE2WIFI, WIFI2MOBILE, WIFI2WIFI;

    public final boolean isCrossNetwork() {
        boolean result = false;
        switch (this) {
            case MOBILE2WIFI:
            case WIFI2MOBILE:
                result = true;
                break;
        }

        return result;
    }
}
