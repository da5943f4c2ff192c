/*
 * Keeps an in-memory map from Wi-Fi SSID to AccessPoint, mirrored to a database through tasks
 * queued on IOTaskQueue. Records are loaded at creation, updated on each add and removed on each
 * eviction or removal. The current network is read from WifiManager, and cacheCurrent or
 * removeCurrent act on the entry for that SSID. Each add evicts one entry once the map exceeds 20.
 * The class is a lazily built singleton that dispose2 resets.
 */
package com.callenor.sos.net;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.callenor.sos.application.Disposable;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.db.model.AccessPoint;
import com.callenor.sos.db.model.ScannedAccessPoint;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.IOTaskQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import unnamed.LoadRecordsTask;
import unnamed.RecordRemoveTask;
import unnamed.RecordUpdateTask;

public class WifiCache implements Disposable {
    private static WifiCache instance = null;
    private Map<String, AccessPoint> cache = new HashMap();

    private WifiCache() {
        IOTaskQueue.getInstance();
        // The load task receives this instance before getInstance has published it.
        IOTaskQueue.submitDbTask(new LoadRecordsTask(this));
    }

    public static Map getCache(WifiCache wifiCache) {
        // Returns the live map rather than a copy, so callers change the cache directly.
        return wifiCache.cache;
    }

    private void addToCache(AccessPoint accessPoint) {
        // The timestamp is set before insertion, so re-adding an SSID replaces its entry with a
        // new timestamp.
        accessPoint.setTimestamp(System.currentTimeMillis());
        this.cache.put(accessPoint.getSsid(), accessPoint);
        IOTaskQueue.getInstance();
        IOTaskQueue.submitDbTask(new RecordUpdateTask(this, accessPoint));
        Map<String, AccessPoint> map = this.cache;
        SessionInfo last = null;
        // Once the map holds more than 20 entries, the values are sorted by AccessPoint's natural
        // order and the last one is evicted, which can be the entry just added. With 21 entries,
        // index 20 is removed, leaving 20.
        if (map.size() > 20) {
            List list = new ArrayList<>(map.values());
            Collections.sort(list);
            last = (SessionInfo) list.get(map.size() - 1);
        }
        AccessPoint evicted = (AccessPoint) last;
        if (evicted != null)
            removeFromCache(evicted);
    }

    private AccessPoint removeFromCache(AccessPoint accessPoint) {
        AccessPoint removed = this.cache.remove(accessPoint.getSsid());
        IOTaskQueue.getInstance();
        IOTaskQueue.submitDbTask(new RecordRemoveTask(this, accessPoint));
        return removed;
    }

    private static WifiInfo getCurrentWifiInfo() {
        WifiManager wifiManager = (WifiManager) GlobalApplication.getGlobalApplicationContext().getSystemService("wifi");
        WifiInfo wifiInfo = null;
        // Null when the service is unavailable or Wi-Fi is disabled; callers then do nothing.
        if ((wifiManager != null) && (wifiManager.isWifiEnabled()))
            wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo;
    }

    public static WifiCache getInstance() {
        // Checked again under the class lock, so two threads that both pass the first check do not
        // both construct an instance.
        if (instance == null) {
            synchronized (WifiCache.class) {
                if (instance == null)
                    instance = new WifiCache();
            }
        }
        return instance;
    }

    @Override
    public final void dispose2() {
        // Clears only the singleton reference and leaves the map untouched. The next getInstance
        // builds a fresh cache and queues another load.
        instance = null;
    }

    public final void removeCurrent() {
        WifiInfo wifiInfo = getCurrentWifiInfo();
        String ssid;
        String bssid;
        AccessPoint accessPoint;

        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
            bssid = wifiInfo.getBSSID();
            // Blank SSIDs are never looked up.
            if (StringUtils.isNotBlank(ssid)) {
                accessPoint = this.cache.get(ssid);
                if (accessPoint != null)
                    removeFromCache(accessPoint);
            }
        }
    }

    public final void cacheCurrent(AccessPoint accessPoint) {
        WifiInfo wifiInfo = getCurrentWifiInfo();
        String ssid;
        String bssid;
        AccessPoint cachedAccessPoint;

        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
            bssid = wifiInfo.getBSSID();
            Logger.d(LogTag.LOCO, "set cache SSID:%s, BSSID:%s, wifiCache:%s", new Object[]{
                    ssid,
                    bssid,
                    accessPoint
            });
            if (StringUtils.isNotBlank(ssid)) {
                cachedAccessPoint = cache.get(ssid);
                if (cachedAccessPoint != null) {

                    long id = cachedAccessPoint.getId();
                    if (id != accessPoint.getId()) {
                        cachedAccessPoint.setCacheId(accessPoint.getId());
                        if (StringUtils.isNotBlank(bssid)) {
                            ScannedAccessPoint scannedAccessPoint = new ScannedAccessPoint();
                            scannedAccessPoint.setCacheId(cachedAccessPoint.getCacheId());
                            scannedAccessPoint.setBssid(bssid);
                            scannedAccessPoint.setAddedAt(accessPoint.getId());
                            scannedAccessPoint.setEncType(accessPoint.getSslType());
                        }
                    }
                    // Both branches end in addToCache, so the timestamp, the database record and
                    // the 20-entry limit are all updated.
                    addToCache(cachedAccessPoint);
                } else {
                    AccessPoint newAccessPoint = new AccessPoint();
                    newAccessPoint.setSsid(ssid);
                    // The new entry takes its BSSID from the given AccessPoint's address, not from
                    // the live Wi-Fi BSSID.
                    newAccessPoint.setBssid(accessPoint.getAddress());
                    newAccessPoint.setCacheId(accessPoint.getId());
                    newAccessPoint.setEncType(accessPoint.getSslType());
                    addToCache(newAccessPoint);
                }
            }
        }
    }

    public final void clearCache() {
        // Clears memory and calls AccessPoint.clearAll directly instead of queuing a removal task
        // for each entry.
        this.cache.clear();
        AccessPoint.clearAll();
    }
}
