/*
 * Holds one saved access point record (ssid, bssid, encryption type, port, timestamp and cache row
 * id) and exposes it through SessionInfo. All instances share one static Cache2 store. getAll and
 * clearAll work on the whole store, save writes this record, and removeFromCache deletes by
 * cacheId, so cacheId must be set before removal.
 */
package com.callenor.sos.db.model;

import com.callenor.sos.net.SessionInfo;
import com.callenor.sos.net.SslType;

import java.util.List;

import unnamed.WifiCacheRecord;

public final class AccessPoint implements SessionInfo, Comparable<Object> {

	private static Cache2<AccessPoint> cache = new WifiCacheRecord();
    private String ssid;
    private String bssid;
    private SslType encType;
    private int port;
    private long timestamp;
    private long cacheId;

    public AccessPoint() {
        super();
    }

    @Override
    public SslType getSslType() {
        return encType;
    }

    public void setEncType(SslType encType) {
        this.encType = encType;
    }

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	/**
	 * The SessionInfo address is the bssid, not the ssid.
	 */
	@Override
	public String getAddress() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}
	
    /**
     * The SessionInfo id is the port value.
     */
    @Override
    public int getId() {
        return port;
    }

    /**
     * A larger timestamp sorts first: 200 against 100 gives -1, and equal timestamps give 0. A
     * non-AccessPoint argument throws ClassCastException from the cast.
     */
    @Override
    public int compareTo(Object obj) {
        AccessPoint another = (AccessPoint) obj;
        return (timestamp - another.timestamp > 0)
                ? -1 : (timestamp == another.timestamp ? 0 : 1);
    }

	public void setPort(int port) {
		this.port = port;
	}
	
	public static List<AccessPoint> getAll() {
		return cache.getAll();
	}
	
	public void save() {
		cache.updateRecord(this);
	}
	
	public void removeFromCache() {
		cache.deleteById(cacheId);
	}
	
	public static void clearAll() {
		cache.clear();
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setCacheId(long cacheId) {
		this.cacheId = cacheId;
	}

	public long getCacheId() {
		return cacheId;
	}

	/**
	 * Only ssid, port and encType are printed, each followed by ", ", so the text ends with a
	 * trailing separator.
	 */
	@Override
	public String toString() {
		
		StringBuilder info = new StringBuilder();
		info.append("ssid : ").append(ssid).append(", ");
		info.append("port : ").append(port).append(", ");
		info.append("encType : ").append(encType).append(", ");
		return info.toString();
		
	}

}
