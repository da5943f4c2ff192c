/*
 * Holds zip download events keyed by Long in a ConcurrentHashMap created by the constructor, with
 * downloaded and total counters that start at zero. dispose empties the map but leaves both
 * counters as they are.
 */
package com.callenor.sos.manager;

import com.callenor.sos.singleton.MiniProfileManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZipDownloadManager implements MyDisposable {
    private Map<Long, MiniProfileManager.ZipDownloadEvent> zipDownloadEvents = null;
    private int downloadedCount = 0;
    private int totalCount = 0;
    
    private ZipDownloadManager() {
        zipDownloadEvents = new ConcurrentHashMap<Long, MiniProfileManager.ZipDownloadEvent>();
    }
    
    public static ZipDownloadManager getInstance() {
        return Managers.getInstance(ZipDownloadManager.class);
    }

    @Override
    public final void dispose() {
        zipDownloadEvents.clear();
    }
}
