/*
 * A location record for one user within one SOS event, stamped with the wall-clock time in
 * milliseconds when it is constructed.
 */
package com.callenor.sos.activity.chat;

public class LocationSyncInfo {
    public LocationSyncInfo(long uid, long sid, double la, double lo, String addr) {
        userId = uid;
        sosId = sid;
        latitude = la;
        longitude = lo;
        syncTime = System.currentTimeMillis();
        address = addr;
    }

    public long userId;
    public long sosId;
    public double latitude;
    public double longitude;
    public long syncTime;
    public String address;
}
