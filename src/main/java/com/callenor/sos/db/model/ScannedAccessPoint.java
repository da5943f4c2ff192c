/*
 * Scanned access point record with bssid, ssid, encryption type, port, update and add times and a
 * cache row id, exposed through SessionInfo. Instances sort by updatedAt, newest first. One static
 * WifiCacheBssidRecord store is created for the whole class.
 */
package com.callenor.sos.db.model;

import com.callenor.sos.net.SessionInfo;
import com.callenor.sos.net.SslType;

import unnamed.WifiCacheBssidRecord;

public final class ScannedAccessPoint implements SessionInfo, Comparable<Object> {

    private static WifiCacheBssidRecord cache = new WifiCacheBssidRecord();
    private String bssid;
    private String ssid;
    private SslType encType;
    private int port;
    private long updatedAt;
    private long addedAt;
    private long cacheId;

    public ScannedAccessPoint() {
        super();
    }

    @Override
    public SslType getSslType() {
        return encType;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public String getAddress() {
        // Here the SessionInfo address is the ssid, while getBssid returns the bssid.
        return ssid;
    }

    @Override
    public int getId() {
        // The SessionInfo id is the port value.
        return port;
    }

    public void setEncType(SslType encType) {
        this.encType = encType;
    }

    @Override
    public int compareTo(Object obj) {
        ScannedAccessPoint another = (ScannedAccessPoint) obj;
        // A larger updatedAt gives -1 and sorts first, and equal values give 0.
        return (updatedAt - another.updatedAt > 0) ? -1 : (updatedAt == another.updatedAt ? 0 : 1);
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setAddedAt(long addedAt) {
        this.addedAt = addedAt;
    }

    public void setCacheId(long cacheId) {
        this.cacheId = cacheId;
    }

    public long getAddedAt() {
        return addedAt;
    }

    public long getCacheId() {
        return cacheId;
    }

    @Override
    public String toString() {
        // Prints cacheId, bssid and port, each followed by ", ". ssid and encType are left out.
        StringBuilder info = new StringBuilder();
        info.append("cacheId : ").append(cacheId).append(", ");
        info.append("bssid : ").append(bssid).append(", ");
        info.append("port : ").append(port).append(", ");
        return info.toString();
    }
}
